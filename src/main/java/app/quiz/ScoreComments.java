package app.quiz;

import java.util.Map;
import java.util.TreeMap;

/**
 * Comments on a quiz score, each under the lowest score it is given for.
 */
public class ScoreComments extends TreeMap<Integer, String> {

    /**
     * The comment of the highest lowest score not above the score, or null.
     */
    public String getComment(int score) {
        Map.Entry<Integer, String> entry = floorEntry(score);
        return entry == null ? null : entry.getValue();
    }
}
