/*
 * Holds one subtitle cue: start and end times in milliseconds, source and translated text, lazily
 * created lines, an annotation and styling. Both times start at -1 until they are set, and they
 * are formatted as hours, minutes, seconds and milliseconds. annotateDifference compares the
 * normalized original with the normalized translation. When they differ by more than letter case,
 * it adds the translation to the annotation.
 */
package app.subtitle;

import java.util.concurrent.TimeUnit;

import util.StringUtils;

public class Cue {

    private int endMillis;
    private String identifier;
    private String translation;
    private LineList lines;
    private String original;
    private int startMillis;
    private Annotation annotation;
    private final Styling styling;

    public Cue() {
        endMillis = -1;
        startMillis = -1;
        annotation = new Annotation();
        styling = new Styling();
    }

    private String formatTime(long timeValue) {
        // For example, 3723004 ms gives 01:02:03.004: 1 hour, 62 minus 60 minutes, 3723 minus 3720
        // seconds, and 3723004 minus 3723000 ms.
        return String.format("%02d:%02d:%02d.%03d",
                TimeUnit.MILLISECONDS.toHours(timeValue),
                TimeUnit.MILLISECONDS.toMinutes(timeValue) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeValue)),
                TimeUnit.MILLISECONDS.toSeconds(timeValue) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeValue)),
                timeValue - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(timeValue)));
    }

    public String getStartTime() {

        return formatTime(startMillis);
    }

    public int getStartMillis() {

        return startMillis;
    }

    public LineList getLines() {
        // An empty list is created on the first call; hasLines and isSingleLine never create one.
        if (lines == null) {
            lines = new LineList();
        }

        return lines;
    }

    public String getOriginal() {

        return original;
    }

    public Annotation getAnnotation() {

        return annotation;
    }

    public String getTranslation() {

        return translation;
    }

    public String getEndTime() {

        return formatTime(endMillis);
    }

    public int getEndMillis() {

        return endMillis;
    }

    public Styling getStyling() {

        return styling;
    }


    public boolean hasLines() {

        return lines != null && !lines.isEmpty();
    }

    public boolean hasOriginal() {

        return StringUtils.isNotEmpty(original);
    }

    public boolean hasTranslation() {

        return StringUtils.isNotEmpty(translation);
    }

    public boolean isSingleLine() {

        return hasLines() && lines.size() == 1;
    }

    public void annotateDifference() {

        if (hasOriginal() && hasTranslation()) {
            // Both texts are normalized into locals, so the stored fields stay unchanged, and the
            // annotation receives the normalized translation.
            String original = StringUtils.normalize(getOriginal());
            String translation = StringUtils.normalize(getTranslation());

            // A difference in letter case alone adds no entry.
            if (original.compareToIgnoreCase(translation) != 0) {
                getAnnotation().addEntry(Annotation.fromText(translation));
            }
        }
    }

    public void setEndMillis(int time) {

        endMillis = time;
    }

    public void setIdentifier(String id) {

        identifier = id;
    }

    public void setStartMillis(int time) {

        startMillis = time;
    }

    public void setOriginal(String content) {

        original = content;
    }

    public void setTranslation(String content) {

        translation = content;
    }
}
