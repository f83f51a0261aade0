package style;

/**
 * The role of a text style in the Bible text.
 */
public enum ElementStyle {
    SECTION_HEADING,
    COMMENT,
    VERSE_NUMBER
}
