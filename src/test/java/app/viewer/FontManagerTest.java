/*
 * Robolectric tests, run with native graphics, of FontManager and TextRenderer. The first test
 * registers font faces, loads a family, and applies a style's family, weight, size and colour to a
 * TextView. The rest lay out one bottom-aligned line and check that a position of 0 ends at the
 * same bottom in pixels and in percent.
 */
package app.viewer;

import static org.junit.Assert.*;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import I0.FontSet;
import U0.FieldList;
import U0.FormField;
import W0.SizeUnit;
import W0.TextStyle;
import W0.VerticalAlign;
import Z0.FontFace;
import style.AttributeMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsAFamilyFromTheFontsAndAppliesAStyleToAView() {
        FieldList styles = new FieldList(new FontFace("system", "normal", "normal", null));
        AttributeMap title = new AttributeMap();
        FormField settings = new FormField(styles);

        styles.getFontRegistry().add(new FontFace("Tagalog", "normal", "normal", "NotoSansTagalog-Regular.ttf"));
        // Its file does not exist, so loading this family gives a FontSet whose regular face is
        // null (910).
        styles.getFontRegistry().add(new FontFace("Broken", "normal", "normal", "missing.ttf"));
        title.put("font-family", "Tagalog");
        title.put("font-weight", "bold");
        // A size with no unit is applied as sp, so the view's size is 20 × scaledDensity pixels.
        title.put("font-size", "20");
        title.put("color", "#ff0000");
        styles.put("title", title);

        // "Tagalog" is looked up in the style sheet's font registry, so its regular face is built
        // from the registered file.
        FontSet family = FontManager.INSTANCE.loadFontFamily(context, settings, "Tagalog");
        TextView view = new TextView(context);

        assertNotNull(family.getRegular());
        assertNotEquals(Typeface.DEFAULT, family.getRegular());
        FontManager.INSTANCE.applyStyle(settings, view, styles.getDetail("title"), context);
        assertTrue(view.getTypeface().isBold());
        assertEquals(20 * context.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01f);
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertNull(FontManager.INSTANCE.loadFontFamily(context, settings, "Broken").getRegular());
        // Asking for "System" with a capital S gives null, even though the default face is named
        // "system".
        assertNull(FontManager.INSTANCE.findTypeface(context, settings, "System", "normal", "normal"));
    }

    /**
     * Lays out the single word "Bottom" in a 400×200 box, bottom-aligned at position 0 in the
     * given unit. It gives the bottom edge of the first character box.
     */
    private float bottomOfOneLine(SizeUnit unit) {
        TextStyle style = new TextStyle();
        FontSet fonts = new FontSet();

        style.setWidth(400);
        style.setHeight(200);
        style.setPosition(unit, 0);
        style.setVerticalAlign(VerticalAlign.BOTTOM);
        fonts.setRegular(Typeface.DEFAULT);
        List lines = new TextRenderer(context).getLines(style, fonts, "Bottom", null);
        return ((TextRenderer.CharBox) lines.get(0)).getBounds().bottom;
    }

    @Test
    public void bottomAlignmentInPercentEndsWhereItDoesInPixels() {
        float bottom = bottomOfOneLine(SizeUnit.PIXELS);

        // A bottom edge past 150 of a 200-high box shows the line sits at the bottom. Percent and
        // pixels are expected to agree within 1.5 px, since position 0 means the same in both
        // units.
        assertTrue(bottom > 150);
        assertEquals(bottom, bottomOfOneLine(SizeUnit.PERCENT), 1.5f);
    }
}
