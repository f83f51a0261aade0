package style;

/**
 * How CSS rules are written: one property a line, or a whole rule on one line.
 */
public enum TextFormat {
    MULTI_LINE,
    SINGLE_LINE
}
