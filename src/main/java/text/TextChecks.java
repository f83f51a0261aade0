package text;

public class TextChecks {

    /**
     * True for null and for text of white space alone.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
