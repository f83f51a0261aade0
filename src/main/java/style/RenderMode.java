package style;

/**
 * How CSS is laid out: SINGLE_LINE puts a whole rule on one line.
 */
public enum RenderMode {
    SINGLE_LINE
}
