package model;

/**
 * How users register; without a mode no device code is asked for.
 */
public enum RegistrationMode {
    CODE_REQUIRED
}
