/*
 * The three horizontal alignments of a line of text.
 */
package layout;

public enum TextAlignment {
    LEFT,
    CENTER,
    RIGHT
}
