package app.subtitle;

import java.util.ArrayList;

/**
 * The text lines of a cue.
 */
public class LineList extends ArrayList<String> {
}
