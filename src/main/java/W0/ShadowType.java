package W0;

/**
 * The shade drawn behind text: none, a shadow to the lower right, or a glow all around.
 */
public enum ShadowType {
    NONE,
    SHADOW,
    GLOW
}
