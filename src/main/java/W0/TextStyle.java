package W0;

import layout.Hyphenation;
import layout.TextAlignment;

import java.util.HashMap;
import java.util.Map;

/**
 * How a text block is drawn on an image of a given width and height. Positions and the box width
 * are in the style's size unit, pixels or percent of the image width; the position's top in
 * percent is of the image height. Text sizes in percent are of the image height.
 */
public class TextStyle {

    private int width;
    private int height;
    private SizeUnit sizeUnit = SizeUnit.PIXELS;
    private float left;
    private float sizeValue;
    private float boxWidth = -1;
    private float boxHeight;
    private int offsetY;
    private SizeUnit fontUnit = SizeUnit.PIXELS;
    private float fontValue = 15;
    private int textScale = 100;
    private SizeUnit lineSpacingUnit = SizeUnit.PIXELS;
    private float lineSpacing;
    private String color = "#000000";
    private int alpha = 100;
    private String backgroundColor;
    private TextAlignment alignment = TextAlignment.LEFT;
    private VerticalAlign verticalAlign = VerticalAlign.NONE;
    private Hyphenation hyphenation = Hyphenation.NONE;
    private float letterSpacing;
    private boolean bold;
    private boolean italic;
    private int maxLines;
    private int suffixPercent;
    private boolean suffixBold;
    private boolean suffixItalic;
    private boolean autoShrink;
    private ShadowType shadowType = ShadowType.NONE;
    private float shadowRadius;
    private final Map<Integer, String> spanColors = new HashMap<>();
    private final Map<Integer, Integer> spanAlphas = new HashMap<>();

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Pixels of a length in the style's size unit.
     */
    public int toPx(float units) {
        return Math.round(sizeUnit == SizeUnit.PERCENT ? units * width / 100f : units);
    }

    /**
     * A vertical position in pixels in the style's size unit, as getTop() reads it.
     */
    public float toUnits(int px) {
        return sizeUnit == SizeUnit.PERCENT && height > 0 ? px * 100f / height : px;
    }

    public SizeUnit getSizeUnit() {
        return sizeUnit;
    }

    /**
     * The top of the text in the size unit.
     */
    public float getSizeValue() {
        return sizeValue;
    }

    public void setPosition(SizeUnit unit, float top) {
        sizeUnit = unit;
        sizeValue = top;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    /**
     * The width the text wraps in; the whole image width when none is set.
     */
    public float getBoxWidth() {
        return boxWidth >= 0 ? boxWidth : sizeUnit == SizeUnit.PERCENT ? 100 : width;
    }

    public void setBoxWidth(float boxWidth) {
        this.boxWidth = boxWidth;
    }

    /**
     * Text is laid out in a box of its own height, rather than the image's, when one is set.
     */
    public boolean isVertical() {
        return boxHeight > 0;
    }

    public int getAvailableHeight() {
        return Math.round(sizeUnit == SizeUnit.PERCENT ? boxHeight * height / 100f : boxHeight);
    }

    public void setBoxHeight(float boxHeight) {
        this.boxHeight = boxHeight;
    }

    /**
     * The top of the text in pixels, moved down by the offset.
     */
    public int getTop() {
        return Math.round(sizeUnit == SizeUnit.PERCENT ? sizeValue * height / 100f : sizeValue) + offsetY;
    }

    public void setOffsetY(SizeUnit unit, float offset) {
        offsetY = Math.round(unit == SizeUnit.PERCENT ? offset * height / 100f : offset);
    }

    public void setSize(SizeUnit unit, float size) {
        fontUnit = unit;
        fontValue = size;
    }

    public void setTextSize(SizeUnit unit, float size) {
        setSize(unit, size);
    }

    public SizeUnit getShrinkUnit() {
        return fontUnit;
    }

    public float getShrinkValue() {
        return fontValue;
    }

    public float getTextSize() {
        return fontValue;
    }

    /**
     * The text size in pixels, scaled by the text scale.
     */
    public float getFontSize() {
        float px = fontUnit == SizeUnit.PERCENT ? fontValue * height / 100f : fontValue;
        return px * textScale / 100f;
    }

    public void setTextScale(int percent) {
        textScale = percent;
    }

    public boolean isAutoShrink() {
        return autoShrink;
    }

    public void setAutoShrink(boolean autoShrink) {
        this.autoShrink = autoShrink;
    }

    public void setLineSpacing(SizeUnit unit, float spacing) {
        lineSpacingUnit = unit;
        lineSpacing = spacing;
    }

    /**
     * The space between lines: pixels, or percent of the text height.
     */
    public int getLineHeight(int textHeight) {
        return Math.round(lineSpacingUnit == SizeUnit.PERCENT ? textHeight * lineSpacing / 100f : lineSpacing);
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTextColor(int color) {
        this.color = String.format("#%08X", color);
    }

    /**
     * Opacity in percent.
     */
    public int getAlpha() {
        return alpha;
    }

    public boolean hasBackground() {
        return backgroundColor != null;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public TextAlignment getAlignment() {
        return alignment;
    }

    public void setAlignment(TextAlignment alignment) {
        this.alignment = alignment;
    }

    public VerticalAlign getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(VerticalAlign verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public void setHyphenation(Hyphenation hyphenation) {
        this.hyphenation = hyphenation;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    /**
     * Lines beyond the maximum are left out, and the last one shown ends with an ellipsis; 0
     * shows all lines.
     */
    public boolean isMaxLinesEnabled() {
        return maxLines > 0;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * A suffix, such as a reference, is drawn below the text at a percentage of its size.
     */
    public boolean hasSuffix() {
        return suffixPercent > 0;
    }

    public int getSuffixPercent() {
        return suffixPercent;
    }

    public boolean isSuffixBold() {
        return suffixBold;
    }

    public boolean isSuffixItalic() {
        return suffixItalic;
    }

    public void setSuffix(int percent, boolean bold, boolean italic) {
        suffixPercent = percent;
        suffixBold = bold;
        suffixItalic = italic;
    }

    public ShadowType getShadowType() {
        return shadowType;
    }

    /**
     * The shadow's radius as a part of the text size.
     */
    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadow(ShadowType type, float radius) {
        shadowType = type;
        shadowRadius = radius;
    }

    public boolean hasSpans() {
        return !spanColors.isEmpty();
    }

    /**
     * The colour of the word with the index, or null.
     */
    public String getSpanColor(int index) {
        return spanColors.get(index);
    }

    public int getSpanAlpha(int index) {
        return spanAlphas.getOrDefault(index, 100);
    }

    public void setSpan(int index, String color, int alpha) {
        spanColors.put(index, color);
        spanAlphas.put(index, alpha);
    }
}
