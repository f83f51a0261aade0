package layout;

/**
 * Whether long words are broken with hyphens; text is broken at spaces alone.
 */
public enum Hyphenation {
    NONE
}
