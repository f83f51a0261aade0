package app.subtitle;

/**
 * The styling of a cue; a cue holds no style settings yet.
 */
public class Styling {
}
