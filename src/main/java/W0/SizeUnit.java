package W0;

/**
 * Units of text sizes and positions: pixels, or percent of the image.
 */
public enum SizeUnit {
    PIXELS,
    PERCENT
}
