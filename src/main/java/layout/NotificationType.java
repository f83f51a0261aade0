package layout;

/**
 * How a notification shows: big text, text drawn as an image, a picture, or progress.
 */
public enum NotificationType {
    DEFAULT,
    CUSTOM,
    PICTURE,
    PROGRESS
}
