package output;

/**
 * The part of the program a page belongs to; its name is the page body's class.
 */
public enum Section {
    APP
}
