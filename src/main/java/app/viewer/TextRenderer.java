/*
 * Lays out styled text as wrapped lines, then draws it on a Canvas, measures its height or records
 * a bounding box for each word. Separately, it loads asset images through a memory-bounded bitmap
 * cache. Each public text call goes through layoutText, which may shrink the font and place the
 * block vertically, then through drawWrappedText, which breaks the text into lines and hands each
 * one to drawLine. A null canvas means nothing is painted, and a non-null box list asks for word
 * bounds. Words are numbered across the whole text, so a word's index picks its span color and
 * labels its box. layoutText writes the shrunk size and the aligned position back onto the
 * TextStyle it is given.
 */
package app.viewer;

import I0.ColorUtils;

import I0.FontSet;

import W0.SizeUnit;

import W0.TextStyle;

import W0.VerticalAlign;

import util.StringUtils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.collection.LruCache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextRenderer {
    /**
     * One wrapped line. offset is the index, counted over the whole text, of the line's first
     * word.
     */
    private static class Line {
        private final int offset;
        private final String text;

        public Line(String text, int offset) {
            this.text = text;
            this.offset = offset;
        }

        public int getOffset() {
            return this.offset;
        }

        public String getText() {
            return this.text;
        }
    }

    /**
     * One word within a line. start and end are character positions in that line, with end
     * exclusive, and index is the word's number in the whole text.
     */
    private static class Span {
        private final int end;
        private final int index;
        private final int start;

        public Span(int start, int end, int index) {
            this.start = start;
            this.end = end;
            this.index = index;
        }

        public int getEnd() {
            return this.end;
        }

        public int getStart() {
            return this.start;
        }

        public int getIndex() {
            return this.index;
        }
    }

    private final Context context;
    /**
     * Keyed by asset path, with sizes counted in kilobytes.
     */
    private final LruCache<String, Bitmap> imageCache;

    /**
     * Bounds of one word, not of a single character, tagged with the word's index; getLines
     * returns a list of these.
     */
    public static class CharBox {
        private final RectF bounds;
        private final int index;

        public CharBox(int index, RectF bounds) {
            this.index = index;
            this.bounds = bounds;
        }

        public RectF getBounds() {
            return this.bounds;
        }

        public int getIndex() {
            return this.index;
        }
    }

    public TextRenderer(Context context) {
        this.context = context;
        // The cache takes an eighth of the available memory, measured in kilobytes
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // For example, a 256 MB heap limit is 262144 KB, which gives a 32768 KB cache.
        int cacheSize = maxMemory / 8;
        Log.i("Images", "Creating image cache with size: " + StringUtils.formatSize(cacheSize * 1024L));
        this.imageCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in kilobytes to match the limit above, so least recently used bitmaps
                // are evicted once the total passes an eighth of the heap.
                return TextRenderer.this.getBitmapSizeKb(bitmap);
            }
        };
    }

    /**
     * Each box covers the word's measured width, starting from its aligned position. Vertically it
     * runs from the higher of lineHeight above the baseline and the font ascent, down to the lower
     * of the baseline and the font descent, so every box on a line shares the same top and bottom.
     */
    private void collectCharBounds(List boxes, Paint paint, String text, List spans, float x, int baseline, int lineHeight, boolean rtl) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baselineY = baseline;
        float top = Math.min(baselineY - lineHeight, baselineY + fontMetrics.ascent);
        float bottom = Math.max(baselineY, baselineY + fontMetrics.descent);
        Iterator it = spans.iterator();
        while (it.hasNext()) {
            Span span = (Span) it.next();
            float left = measureOffset(paint, text, span.getStart(), span.getEnd(), x, rtl);
            boxes.add(new CharBox(span.getIndex(), new RectF(left, top, paint.measureText(text, span.getStart(), span.getEnd()) + left, bottom)));
        }
    }

    /**
     * Counts runs of non-separator characters; a, two spaces, b gives 2.
     */
    private int countWords(String text) {
        return splitWords(text, 0).size();
    }

    /**
     * Called with a null canvas from measureHeight, this is a pure measurement that bypasses
     * layoutText, so measuring inside the shrink loop never shrinks or moves the text again.
     */
    private int drawTextWithoutBoxes(Canvas canvas, TextStyle textStyle, FontSet fontSet, String text, String suffix) {
        return drawWrappedText(canvas, textStyle, fontSet, text, suffix, null);
    }

    /**
     * Wraps greedily by measured pixel width, then places the lines down from the style's top. The
     * return value is the height used, including the suffix.
     */
    private int drawWrappedText(Canvas canvas, TextStyle textStyle, FontSet fontSet, String text, String suffix, List boxes) {
        drawBackground(canvas, textStyle);
        Paint paint = createPaint(textStyle, fontSet);
        int maxWidth = textStyle.toPx(textStyle.getBoxWidth());
        ArrayList lines = new ArrayList();
        Rect rect = new Rect();
        StringBuilder sb = new StringBuilder();
        int lineOffset = 0;
        int textHeight = 0;
        int wordCount = 0;
        // breakIndex is the buffer position of the last separator on the current line, and 0 means
        // there is no usable break.
        int breakIndex = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\n') {
                String current = sb.toString();
                paint.getTextBounds(current, 0, current.length(), rect);
                // textHeight keeps the tallest bounds seen on any line, and is later used to space
                // every line evenly.
                textHeight = Math.max(rect.height(), textHeight);
                lines.add(new Line(current, lineOffset));
                // The next line's first word index is this line's word count added to the running
                // total.
                lineOffset = countWords(current) + wordCount;
                sb.setLength(0);
                wordCount = lineOffset;
                breakIndex = 0;
            } else {
                if (isSeparator(ch)) {
                    // Recorded before appending, so it is the separator's own position in the
                    // buffer; a separator at position 0 cannot serve as a break.
                    breakIndex = sb.length();
                }
                sb.append(text.charAt(i));
                String current = sb.toString();
                paint.getTextBounds(current, 0, current.length(), rect);
                textHeight = Math.max(rect.height(), textHeight);
                // Overflow example: if the box fits the quick but not the quick b, the last
                // separator is at 9, so the line becomes the quick and b starts the next line.
                // With no separator, the whole buffer, including the overflowing character,
                // becomes the line.
                if (rect.right > maxWidth) {
                    sb.setLength(0);
                    if (breakIndex > 0) {
                        // Carry the text after the last separator over to the next line
                        sb.append(current.substring(breakIndex + 1));
                        // The separator itself is dropped from both lines.
                        current = current.substring(0, breakIndex);
                        breakIndex = 0;
                    }
                    lines.add(new Line(current, lineOffset));
                    lineOffset = countWords(current) + wordCount;
                    wordCount = lineOffset;
                }
            }
        }
        // Text that ends in a newline adds no empty last line.
        if (sb.length() > 0) {
            lines.add(new Line(sb.toString(), lineOffset));
        }
        int top = textStyle.getTop();
        int x;
        // x is the pixel anchor for the paint's alignment: the left edge, the box center or the
        // right edge. Any other alignment draws from 0.
        switch (textStyle.getAlignment()) {
            case CENTER:
                x = textStyle.toPx(textStyle.getLeft() + (textStyle.getBoxWidth() / 2.0f));
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            case LEFT:
                x = textStyle.toPx(textStyle.getLeft());
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case RIGHT:
                x = textStyle.toPx(textStyle.getLeft() + textStyle.getBoxWidth());
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                x = 0;
                break;
        }
        int lineSpacing = textStyle.getLineHeight(textHeight);
        // Direction is decided once for the whole text and applies to every line.
        boolean rtl = StringUtils.isRtl(text);
        Iterator it = lines.iterator();
        int y = top;
        int lineNumber = 0;
        while (it.hasNext()) {
            Line line = (Line) it.next();
            lineNumber++;
            // The last line allowed gets an ellipsis when more lines follow
            boolean ellipsize = lineNumber < lines.size() && textStyle.isMaxLinesEnabled() && lineNumber == textStyle.getMaxLines();
            int baseline = y + textHeight;
            // When only measuring, nothing is drawn, but y still advances.
            if (canvas != null || boxes != null) {
                String lineText = line.getText();
                if (ellipsize) {
                    lineText = lineText.trim() + "…";
                }
                drawLine(canvas, paint, textStyle, lineText, line.getOffset(), x, baseline, textHeight, rtl, boxes);
            }
            // Each line advances the position by textHeight plus lineSpacing.
            y = baseline + lineSpacing;
            if (ellipsize) {
                break;
            }
        }
        // The suffix is placed one and a half text heights below y, at the suffix percent of the
        // font size (50 percent of 24 gives 12), with its own bold and italic. Its drop counts
        // toward the returned height even when only measuring.
        if (textStyle.hasSuffix() && StringUtils.isNotEmpty(suffix)) {
            float fontSize = textStyle.getFontSize();
            paint.setTextSize((fontSize * textStyle.getSuffixPercent()) / 100);
            applyFont(fontSet, paint, textStyle.isSuffixBold(), textStyle.isSuffixItalic());
            y += (int) (textHeight * 1.5d);
            if (canvas != null) {
                canvas.drawText(suffix, x, y, paint);
            }
        }
        // Example: two lines with textHeight 20, lineSpacing 5 and no suffix return 50, trailing
        // spacing included.
        return y - top;
    }

    /**
     * Fills the whole style area, not just the text box. An unparseable color falls back to opaque
     * white.
     */
    private void drawBackground(Canvas canvas, TextStyle textStyle) {
        if (canvas == null || !textStyle.hasBackground()) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(ColorUtils.parseColorOrDefault(textStyle.getBackgroundColor(), Color.WHITE));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(0, 0, textStyle.getWidth(), textStyle.getHeight()), paint);
    }

    /**
     * Word spans are numbered from wordOffset, so indices continue across lines. Boxes are
     * collected before the canvas check, which lets getLines work without drawing.
     */
    private void drawLine(Canvas canvas, Paint paint, TextStyle textStyle, String text, int wordOffset, int x, int baseline, int lineHeight, boolean rtl, List boxes) {
        List<Span> spans = splitWords(text, wordOffset);
        float alignedX = getAlignedX(paint, text, x, textStyle);
        if (boxes != null) {
            collectCharBounds(boxes, paint, text, spans, alignedX, baseline, lineHeight, rtl);
        }
        if (canvas == null) {
            return;
        }
        // Without span styling, the whole line is drawn once, using the paint's alignment at x.
        if (!textStyle.hasSpans()) {
            canvas.drawText(text, x, baseline, paint);
            return;
        }
        Paint.Align textAlign = paint.getTextAlign();
        int color = paint.getColor();
        int alpha = paint.getAlpha();
        // Segments are placed from the computed left edge, so alignment is switched to LEFT while
        // they are drawn and restored afterwards for later lines and the suffix.
        paint.setTextAlign(Paint.Align.LEFT);
        int previousEnd = 0;
        for (Span span : spans) {
            // The gap before each word, made of its separators, is drawn in the base color.
            drawSegment(canvas, paint, text, previousEnd, span.getStart(), alignedX, baseline, rtl);
            String spanColor = textStyle.getSpanColor(span.getIndex());
            if (StringUtils.isNotEmpty(spanColor)) {
                paint.setColor(ColorUtils.parseColorOrDefault(spanColor, color));
                // Span alpha is a percentage, so 50 becomes 127.
                paint.setAlpha((textStyle.getSpanAlpha(span.getIndex()) * 255) / 100);
            }
            drawSegment(canvas, paint, text, span.getStart(), span.getEnd(), alignedX, baseline, rtl);
            // Restoring after each word keeps one span's color from spreading into the next gap or
            // word.
            paint.setColor(color);
            paint.setAlpha(alpha);
            previousEnd = span.getEnd();
        }
        drawSegment(canvas, paint, text, previousEnd, text.length(), alignedX, baseline, rtl);
        paint.setTextAlign(textAlign);
        paint.setColor(color);
        paint.setAlpha(alpha);
    }

    /**
     * The unit and value captured here are written back with setPosition only when the block is
     * vertical and vertically aligned. The shrunk size is not restored.
     */
    private int layoutText(Canvas canvas, TextStyle textStyle, FontSet fontSet, String text, String suffix, List boxes) {
        boolean restorePosition;
        SizeUnit sizeUnit = textStyle.getSizeUnit();
        float sizeValue = textStyle.getSizeValue();
        boolean autoShrink = textStyle.isAutoShrink();
        restorePosition = false;
        int height = 0;
        if (autoShrink) {
            // Clamped to at least 1 so the ratio below never divides by zero. Vertical blocks use
            // their available height and may fill all of it; others use the full height and may
            // fill at most 80 percent.
            int available = Math.max(1, textStyle.isVertical() ? textStyle.getAvailableHeight() : textStyle.getHeight());
            float maxPercent = textStyle.isVertical() ? 100.0f : 80.0f;
            height = measureHeight(textStyle, fontSet, text, suffix);
            float scaledHeight = height * 100.0f;
            float availableHeight = available;
            // Shrink the text step by step until it fits the allowed share of the height
            while (scaledHeight / availableHeight > maxPercent && canShrink(textStyle)) {
                if (textStyle.getShrinkUnit() == SizeUnit.PERCENT) {
                    // Percent sizes step down by 0.5 with a floor of 3, and pixel sizes step down
                    // by 1 with a floor of 1; canShrink ends the loop at those floors.
                    textStyle.setSize(SizeUnit.PERCENT, Math.max(3.0f, textStyle.getShrinkValue() - 0.5f));
                } else {
                    textStyle.setSize(SizeUnit.PIXELS, Math.max(1.0f, textStyle.getShrinkValue() - 1.0f));
                }
                height = measureHeight(textStyle, fontSet, text, suffix);
                scaledHeight = height * 100.0f;
            }
        }
        if (textStyle.getVerticalAlign() != VerticalAlign.NONE) {
            restorePosition = textStyle.isVertical();
            // Reuses the height from the shrink step when one was measured there.
            if (height == 0) {
                height = measureHeight(textStyle, fontSet, text, suffix);
            }
            int top = textStyle.isVertical() ? textStyle.getTop() : 0;
            int available = Math.max(1, textStyle.isVertical() ? textStyle.getAvailableHeight() : textStyle.getHeight());
            int position = 0;
            switch (textStyle.getVerticalAlign()) {
                case CENTER:
                    // Example for CENTER: top 100, available 300 and height 100 give 150 + 100 −
                    // 50 = 200.
                    position = available / 2 + top - height / 2;
                    break;
                case BOTTOM:
                    position = top + available - height;
                    break;
                case TOP:
                    position = top;
                    break;
                default:
                    break;
            }
            // Keeps the block between top and top + available − height. When the text is taller
            // than the space, the upper limit falls back to top, so a height of 400 in a space of
            // 300 starts at 100.
            int clamped = Math.max(top, Math.min(position, Math.max(top, (available + top) - height)));
            // The position is stored in the style's own unit, converted from pixels back to
            // percent when needed.
            if (textStyle.getSizeUnit() == SizeUnit.PERCENT) {
                textStyle.setPosition(SizeUnit.PERCENT, textStyle.toUnits(clamped));
            } else {
                textStyle.setPosition(SizeUnit.PIXELS, clamped);
            }
        }
        int drawnHeight = drawWrappedText(canvas, textStyle, fontSet, text, suffix, boxes);
        if (restorePosition) {
            textStyle.setPosition(sizeUnit, sizeValue);
        }
        return drawnHeight;
    }

    private void drawSegment(Canvas canvas, Paint paint, String text, int start, int end, float x, int baseline, boolean rtl) {
        // Empty ranges, such as the missing gap before a line's first word, are skipped.
        if (end > start) {
            canvas.drawText(text, start, end, measureOffset(paint, text, start, end, x, rtl), baseline, paint);
        }
    }

    private int getBitmapSizeKb(Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    /**
     * Returns the line's left edge from the alignment anchor; RIGHT with x 300 and width 120 gives
     * 180.
     */
    private float getAlignedX(Paint paint, String text, int x, TextStyle textStyle) {
        float textWidth = paint.measureText(text);
        switch (textStyle.getAlignment()) {
            case CENTER:
                return x - (textWidth / 2.0f);
            case RIGHT:
                return x - textWidth;
            default:
                return x;
        }
    }

    private Paint createPaint(TextStyle textStyle, FontSet fontSet) {
        // An unparseable color falls back to opaque white, and alpha is a percentage scaled to
        // 0-255.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ColorUtils.parseColorOrDefault(textStyle.getColor(), Color.WHITE));
        paint.setAlpha((textStyle.getAlpha() * 255) / 100);
        applyFont(fontSet, paint, textStyle.isBold(), textStyle.isItalic());
        float fontSize = textStyle.getFontSize();
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        if (isLetterSpacingSupported()) {
            paint.setLetterSpacing(textStyle.getLetterSpacing());
        }
        paint.setStyle(Paint.Style.FILL);
        // SHADOW moves the shadow down and right by its own radius. GLOW uses twice the radius
        // with no offset, giving a black halo. Both scale with the font size.
        switch (textStyle.getShadowType()) {
            case SHADOW: {
                float shadowRadius = fontSize * textStyle.getShadowRadius();
                paint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, Color.BLACK);
                break;
            }
            case GLOW:
                paint.setShadowLayer(fontSize * textStyle.getShadowRadius() * 2.0f, 0.0f, 0.0f, Color.BLACK);
                break;
            default:
                break;
        }
        return paint;
    }

    /**
     * Left to right, this is x plus the width of the text before start. Right to left mirrors it:
     * x plus the width after end, so earlier characters sit further right; a total width of 100, a
     * width up to end of 30 and x 10 give 80.
     */
    private float measureOffset(Paint paint, String text, int start, int end, float x, boolean rtl) {
        return rtl ? x + paint.measureText(text) - paint.measureText(text, 0, end) : x + paint.measureText(text, 0, start);
    }

    /**
     * Collects runs of non-separator characters and numbers them from index; repeated separators
     * produce no empty words. Example: a, two spaces, bc with index 5 gives span 0–1 as 5 and span
     * 3–5 as 6.
     */
    private List splitWords(String text, int index) {
        ArrayList spans = new ArrayList();
        int wordStart = -1;
        int i = 0;
        while (i < text.length()) {
            if (isSeparator(text.charAt(i))) {
                if (wordStart >= 0) {
                    spans.add(new Span(wordStart, i, index));
                    index++;
                    wordStart = -1;
                }
            } else if (wordStart < 0) {
                wordStart = i;
            }
            i++;
        }
        if (wordStart >= 0) {
            spans.add(new Span(wordStart, text.length(), index));
        }
        return spans;
    }

    private boolean canShrink(TextStyle textStyle) {
        // The floors match the shrink steps: 3 for percent sizes and 1 for pixel sizes.
        return textStyle.getShrinkUnit() == SizeUnit.PERCENT ? textStyle.getShrinkValue() > 3.0f : textStyle.getShrinkValue() > 1.0f;
    }

    private boolean isSeparator(char c) {
        // Space and zero-width space are the only break points; other whitespace, such as tabs,
        // counts as part of a word.
        return c == ' ' || c == '\u200B';
    }

    /**
     * Falls back to synthetic styles when a face is missing: fake bold for bold, a −0.25 skew for
     * italic, and both over the regular face for bold italic. Skew and fake bold are reset first,
     * because one paint is reused for both the text and the suffix.
     */
    private void applyFont(FontSet fontSet, Paint paint, boolean bold, boolean italic) {
        paint.setTextSkewX(0.0f);
        paint.setFakeBoldText(false);
        if (!bold && !italic) {
            paint.setTypeface(fontSet.getRegular());
            return;
        }
        if (!bold || !italic) {
            if (bold) {
                if (fontSet.hasBold()) {
                    paint.setTypeface(fontSet.getBold());
                    return;
                } else {
                    paint.setTypeface(fontSet.getRegular());
                    paint.setFakeBoldText(true);
                    return;
                }
            }
            if (fontSet.hasItalic()) {
                paint.setTypeface(fontSet.getItalic());
                return;
            } else {
                paint.setTypeface(fontSet.getRegular());
                paint.setTextSkewX(-0.25f);
                return;
            }
        }
        if (fontSet.hasBoldItalic()) {
            paint.setTypeface(fontSet.getBoldItalic());
            return;
        }
        if (fontSet.hasBold()) {
            paint.setTypeface(fontSet.getBold());
            paint.setTextSkewX(-0.25f);
        } else {
            paint.setTypeface(fontSet.getRegular());
            paint.setFakeBoldText(true);
            paint.setTextSkewX(-0.25f);
        }
    }

    /**
     * Always true here; a subclass can return false to skip setLetterSpacing.
     */
    public boolean isLetterSpacingSupported() {
        return true;
    }

    public int drawTextBlock(Canvas canvas, TextStyle textStyle, FontSet fontSet, String text, String suffix) {
        return layoutText(canvas, textStyle, fontSet, text, suffix, null);
    }

    /**
     * Runs the full layout, including shrinking and alignment, without drawing, and returns one
     * CharBox for each word laid out.
     */
    public List getLines(TextStyle textStyle, FontSet fontSet, String text, String suffix) {
        ArrayList boxes = new ArrayList();
        layoutText(null, textStyle, fontSet, text, suffix, boxes);
        return boxes;
    }

    public int measureHeight(TextStyle textStyle, FontSet fontSet, String text, String suffix) {
        return drawTextWithoutBoxes(null, textStyle, fontSet, text, suffix);
    }

    /**
     * Cached bitmaps are reused by path. A missing asset throws IOException to the caller. A
     * bitmap that fails to decode is not cached, and the drawable then wraps a null bitmap.
     */
    public Drawable loadImage(String path) throws IOException {
        Bitmap bitmap = this.imageCache.get(path);
        if (bitmap == null) {
            AssetManager assets = this.context.getAssets();
            Bitmap decodedBitmap;
            // try-with-resources closes the stream even if decoding throws.
            try (InputStream stream = new BufferedInputStream(assets.open(path))) {
                decodedBitmap = BitmapFactory.decodeStream(stream);
            }
            if (decodedBitmap != null) {
                this.imageCache.put(path, decodedBitmap);
            }
            bitmap = decodedBitmap;
        }
        return new BitmapDrawable(this.context.getResources(), bitmap);
    }
}
