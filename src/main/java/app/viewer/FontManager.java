/*
 * Turns the font-family, font-weight and font-style attributes of a form's style details into
 * Android typefaces, and applies them with size and color to TextViews. A lookup asks the form's
 * font registry for a matching face, then loads that face's file from the fonts path. Loaded
 * typefaces are kept in a cache held by the single enum instance, so a later request for the same
 * face skips loading. A family that is empty or named system gives null, and applying null leaves
 * the TextView on the platform default font in the requested style.
 */
package app.viewer;

import U0.FieldList;

import U0.FormField;

import Z0.FontFace;

import Z0.FontRegistry;

import I0.FontLoader;

import I0.FontPaths;

import I0.FontSet;

import style.AttributeMap;

import util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A single enum constant, so every caller of INSTANCE shares the cache below.
 */
public enum FontManager {
    INSTANCE;
    /**
     * Keys are the face's family name joined directly to its file name, and values are loaded
     * typefaces; only successful loads are stored.
     */
    private final Map cache = new HashMap();
    private Typeface getCachedTypeface(FontFace fontFace) {
        return (Typeface) cache.get(fontFace.getFamily() + fontFace.getFile());
    }
    private void cacheTypeface(FontFace fontFace, Typeface typeface) {
        cache.put(fontFace.getFamily() + fontFace.getFile(), typeface);
    }
    public String resolveFontPath(Context context, String fontFile) {
        return FontPaths.resolvePath(context, fontFile, "fonts");
    }
    /**
     * Only the literal value bold, in any letter case, maps to Typeface.BOLD. A null detail, an
     * empty value or any other weight, such as a number, gives Typeface.NORMAL.
     */
    public int getFontWeight(FormField form, AttributeMap detail) {
        int fontWeight = Typeface.NORMAL;
        if (detail != null) {
            String fontWeightValue = detail.getString("font-weight");
            if (StringUtils.isNotEmpty(fontWeightValue)) {
                fontWeight = fontWeightValue.equalsIgnoreCase("bold") ? Typeface.BOLD : Typeface.NORMAL;
            }
        }
        return fontWeight;
    }
    public Typeface resolveTypeface(FormField form, String tag, Context context) {
        return getTypefaceForStyle(context, form, form.getForm().getDetail(tag));
    }
    /**
     * A null detail becomes three empty strings, and findTypeface then returns null because the
     * family is empty.
     */
    public Typeface getTypefaceForStyle(Context context, FormField form, AttributeMap detail) {
        String fontFamily = detail != null ? detail.getString("font-family") : "";
        String fontWeight = detail != null ? detail.getString("font-weight") : "";
        String fontStyle = detail != null ? detail.getString("font-style") : "";
        return findTypeface(context, form, fontFamily, fontWeight, fontStyle);
    }
    /**
     * fontFamily is used here as a key into the form's lookup to fetch a style detail, not as a
     * family name. The detail's own font-family decides the face.
     */
    public Typeface getTypefaceForFamily(Context context, FormField form, String fontFamily) {
        return getTypefaceForStyle(context, form, form.getForm().getLookup().find(fontFamily));
    }
    public Typeface findTypeface(Context context, FormField form, String fontFamily, String fontWeight, String fontStyle) {
        FieldList forms = form.getForm();
        // Empty and system families skip the registry and fall through to return null, as does a
        // family the registry has no face for.
        if (!StringUtils.isEmpty(fontFamily) && !fontFamily.equalsIgnoreCase("system")) {
            FontFace fontFace = forms.getFontRegistry().findFace(fontFamily, fontWeight, fontStyle);
            if (fontFace != null) {
                // The path is resolved before the cache is checked, so it is computed even on a
                // cache hit.
                String fontPath = resolveFontPath(context, fontFace.getFile());
                Typeface typeface = getCachedTypeface(fontFace);
                if (typeface == null) {
                    Typeface newTypeface = FontLoader.loadTypeface(context, fontPath);
                    // A failed load is not cached, so the next request for this face tries to load
                    // it again.
                    if (newTypeface != null) {
                        cacheTypeface(fontFace, newTypeface);
                    }
                    return newTypeface;
                }
                return typeface;
            }
        }
        return null;
    }
    /**
     * The regular face is always requested. The bold, italic and bold-italic slots are set only
     * when the registry declares that combination, and are otherwise left as the new FontSet has
     * them.
     */
    public FontSet loadFontFamily(Context context, FormField form, String fontFamily) {
        FontSet set = new FontSet();
        FontRegistry fontRegistry = form.getForm().getFontRegistry();
        Typeface regular = findTypeface(context, form, fontFamily, "normal", "normal");
        set.setRegular(regular);
        if (fontRegistry.hasFace(fontFamily, "bold", "normal")) {
            Typeface bold = findTypeface(context, form, fontFamily, "bold", "normal");
            set.setBold(bold);
        }
        if (fontRegistry.hasFace(fontFamily, "normal", "italic")) {
            Typeface italic = findTypeface(context, form, fontFamily, "normal", "italic");
            set.setItalic(italic);
        }
        if (fontRegistry.hasFace(fontFamily, "bold", "italic")) {
            Typeface boldItalic = findTypeface(context, form, fontFamily, "bold", "italic");
            set.setBoldItalic(boldItalic);
        }
        return set;
    }
    public void applyStyle(FormField form, TextView view, AttributeMap detail, Context context) {
        applyTypeface(form, view, detail, getTypefaceForStyle(context, form, detail));
    }
    public void applyTypeface(FormField form, TextView view, AttributeMap detail, Typeface typeface) {
        if (view != null) {
            // The style comes from the font-weight attribute. With a null typeface the TextView
            // uses the default font in that style.
            view.setTypeface(typeface, getFontWeight(form, detail));
            int fontSize = 0;
            if (detail != null) {
                fontSize = detail.getInt("font-size");
            }
            // A size of zero or below leaves the view's current size. A positive value is set in
            // scaled pixels, so 18 becomes 18sp.
            if (fontSize > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }
            String color = form.getForm().getStyleValue(detail, "color");
            if (StringUtils.isNotEmpty(color)) {
                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB, and throws
                // IllegalArgumentException for text it cannot parse.
                view.setTextColor(Color.parseColor(color));
            }
        }
    }
    /**
     * The tag is used twice: as the lookup key for the typeface here, and in
     * applyFontFamilyTypeface as the key for the size and color detail.
     */
    public void applyFontFamily(FormField form, TextView view, String tag, Context context) {
        applyFontFamilyTypeface(form, view, tag, getTypefaceForFamily(context, form, tag));
    }
    public void applyFontFamilyTypeface(FormField form, TextView view, String tag, Typeface typeface) {
        applyTypeface(form, view, form.getForm().getLookup().find(tag), typeface);
    }
}
