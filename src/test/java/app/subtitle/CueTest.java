/*
 * Tests Cue time formatting and difference annotation, first-match property lookup in
 * PropertyList, and case-insensitive style lookup in StyleList.
 */
package app.subtitle;

import static org.junit.Assert.*;

import org.junit.Test;

public class CueTest {

    @Test
    public void formatsTimesAndAnnotatesOnlyARealDifference() {
        Cue cue = new Cue();

        // 3723004 ms is 1 h 2 min 3 s 4 ms, written as 01:02:03.004. 90061001 ms shows that the
        // hours do not wrap at 24: it is written as 25:01:01.001.
        cue.setStartMillis(3723004);
        cue.setEndMillis(90061001);
        assertEquals("01:02:03.004", cue.getStartTime());
        assertEquals("25:01:01.001", cue.getEndTime());

        cue.setOriginal("Hello world");
        cue.setTranslation(" hello WORLD ");
        // A translation that differs only in case and surrounding spaces adds no annotation.
        cue.annotateDifference();
        assertTrue(cue.getAnnotation().isEmpty());

        cue.setTranslation("Bonjour le monde ");
        cue.annotateDifference();
        // The annotation holds the translation with its trailing space trimmed.
        assertEquals("Bonjour le monde", cue.getAnnotation().get(0).getText());
        assertFalse(cue.hasLines());
        assertFalse(cue.isSingleLine());
    }

    @Test
    public void findsFirstPropertyExactlyAndStyleIgnoringCase() {
        PropertyList properties = new PropertyList();

        properties.addProperty("Align", "left");
        properties.addProperty("Align", "right");
        assertEquals("left", properties.getProperty("Align").getValue());
        // Property names must match exactly, and the first of duplicate names wins. Style names
        // match in any case (850).
        assertNull(properties.getProperty("align"));

        StyleList styles = new StyleList();

        styles.add(new Style("Default"));
        assertSame(styles.get(0), styles.findByName("DEFAULT"));
        assertNull(styles.findByName("Other"));
    }
}
