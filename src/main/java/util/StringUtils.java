package util;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * String helpers shared by every part of the program.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * True when the text holds at least one character that is not white space.
     */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * "true" and "false" in any case convert; anything else gives the default.
     */
    public static boolean parseBoolean(String text, boolean defaultValue) {
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        return defaultValue;
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Canonical Unicode composition (NFC) without surrounding white space.
     */
    public static String normalize(String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFC).trim();
    }

    /**
     * Lines split at "\n"; empty lines are kept.
     */
    public static List<String> splitIntoLines(String text) {
        return Arrays.asList(emptyIfNull(text).split("\n", -1));
    }

    /**
     * "12345" in groups of 2 gives "12 34 5".
     */
    public static String formatInGroups(String text, int groupSize) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i += groupSize) {
            if (i > 0) {
                result.append(' ');
            }
            result.append(text, i, Math.min(text.length(), i + groupSize));
        }
        return result.toString();
    }

    /**
     * True when the text is not made of digits alone.
     */
    public static boolean isNonNumeric(String text) {
        return isEmpty(text) || !text.chars().allMatch(Character::isDigit);
    }

    /**
     * The number the text starts with, 0 when it starts with no digit.
     */
    public static int sortKey(String text) {
        int end = 0;
        while (end < text.length() && end < 9 && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
    }

    /**
     * A byte count in B, KB, MB or GB, e.g. 1536 gives "1.5 KB".
     */
    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * True when the first strongly directional character is right-to-left.
     */
    public static boolean isRtl(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            byte direction = Character.getDirectionality(text.charAt(i));
            if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return true;
            }
            if (direction == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                return false;
            }
        }
        return false;
    }
}
