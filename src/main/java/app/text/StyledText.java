package app.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import background.BackgroundParams;
import res.Dimens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Layout state (lines, charBounds, textBounds, lineBounds) is derived from text and the paint
 * settings, and is rebuilt only when refreshLayout runs, so setters that skip refreshLayout take
 * effect on the next refresh.
 */
public class StyledText {
    public int paddingRight, paddingBottom;
    public int paddingLeft, paddingTop;

    public enum Alignment {
        LEFT, RIGHT, CENTER
    }

    public enum ShadowPosition {
        NONE, LEFT_TOP, LEFT_BOTTOM, BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, TOP
    }

    private Alignment alignment = Alignment.LEFT;
    private final Context context;
    private final Paint paint;
    private Typeface typeface;
    private int textColor;
    private Bitmap shaderBitmap = null;
    private Rect textBounds;
    /**
     * Per-line layout (splitting on '\n' and stacking the lines) happens only when this is false
     * and the text contains a newline; otherwise the whole text is measured as one run.
     */
    private boolean multiLine;
    private boolean highlighted;
    private final Decorator decorator;
    private final Frame frame;
    private final TextPaint outlinePaint;
    private final int strokeWidth;
    private int lineGap = 0;
    private int letterSpacing = 0;
    private int tint;
    private int extraSpacing;
    private boolean underlined;
    /**
     * Both limit and maxLines default to -1 and are only stored and returned here.
     */
    private int limit = -1;
    private Rect[] charBounds;
    private String[] lines;
    private Rect[] lineBounds;
    private int maxLines = -1;
    public Drawable background = null;
    public boolean hasBackground = false;
    private ShadowPosition shadowPosition = ShadowPosition.NONE;
    /**
     * Read once from dimension resources in the constructor and truncated to whole pixels;
     * setShadowPosition reuses them for every direction.
     */
    private final int shadowRadius, shadowDx, shadowDy;

    /**
     * Any lines value of zero or more turns multiLine off, so the two-argument constructor, which
     * passes 2, also starts with per-line layout enabled.
     */
    public StyledText(Context context, String text, int lines) {
        this.context = context;
        this.text = text;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.typeface = Typeface.DEFAULT;
        this.textColor = 0xFFFFFFFF;
        this.paint.setColor(textColor);
        this.paint.setTypeface(typeface);
        this.textBounds = new Rect();
        this.multiLine = true;
        this.highlighted = false;

        if (lines >= 0) this.multiLine = false;

        // The outline paint is a black, fake-bold stroke whose width comes from a dimension
        // resource; it only gets the text size and typeface through setTextSize and setTypeface.
        this.strokeWidth = (int) context.getResources().getDimension(Dimens.textStrokeWidth);
        this.outlinePaint = new TextPaint();
        this.outlinePaint.setFakeBoldText(true);
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setColor(0xFF000000);
        this.outlinePaint.setStrokeWidth((float) strokeWidth);
        this.lineGap = 0;
        this.letterSpacing = 0;
        this.tint = 0;

        this.decorator = new Decorator(this);
        this.background = null;

        this.frame = new Frame(this);

        this.shadowRadius = (int) context.getResources().getDimension(Dimens.textShadowRadius);
        this.shadowDx = (int) context.getResources().getDimension(Dimens.textShadowDx);
        this.shadowDy = (int) context.getResources().getDimension(Dimens.textShadowDy);

        // This must run last, because refreshLayout calls frame.update() and so needs the frame,
        // the paint and the text to be set already.
        refreshLayout();
    }

    public StyledText(Context context, String text) {
        this(context, text, 2);
    }

    /**
     * Each rect is the raw glyph bound relative to its own origin, with no line offset, alignment
     * or letter spacing applied; lines are simply appended in order.
     */
    private Rect[] splitLineRects() {
        List<Rect> result = new ArrayList<>();

        if (this.text.contains("\n") && !this.multiLine) {
            String[] lines = this.text.split("\n");
            for (String line : lines) {
                Rect[] arr = this.measureChars(line);
                Collections.addAll(result, arr);
            }
        } else {
            Rect[] arr = this.measureChars(this.text);
            result.addAll(Arrays.asList(arr));
        }

        return result.toArray(new Rect[0]);
    }

    /**
     * Unlike splitLineRects, the rects returned here are placed: shifted by letter spacing, by
     * alignment within the widest line, and down by line.
     */
    private Rect[] buildCharRects() {
        List<Rect> result = new ArrayList<>();

        if (this.text.contains("\n") && !this.multiLine) {
            String[] lines = this.text.split("\n");

            // Every alignment branch moves line n down by n times (fontSpacing truncated to int
            // plus lineGap); with fontSpacing 23.4 and gap 2, the third line starts at y 50.
            if (alignment == Alignment.LEFT) {
                Rect[][] ps = new Rect[lines.length][];

                for (int j = 0; j < lines.length; j++) {
                    String line = lines[j];
                    ps[j] = measureLine(line);
                }
                int top = 0;
                for (Rect[] layer : ps) {
                    for (Rect r : layer) {
                        r.top += top;
                        r.bottom += top;
                        result.add(r);
                    }
                    // Because text.split drops trailing empty strings, trailing newlines add no
                    // rows here, although splitLines counts them.
                    top += (int) paint.getFontSpacing() + getLineGap();
                }
            } else if (alignment == Alignment.CENTER) {
                int i = 0;
                Rect[][] ps = new Rect[lines.length][];
                int[] lineWidths = new int[lines.length];
                int maxWidth = 0;
                for (String line : lines) {
                    Rect bounds = new Rect();
                    paint.getTextBounds(line, 0, line.length(), bounds);
                    // The width is the ink width plus letterSpacing times the character count,
                    // minus one; for example 40 + 2 * 5 - 1 = 49 for a five-character line.
                    int w = bounds.right - bounds.left +
                            (getLetterSpacing() * line.length() - 1);
                    lineWidths[i] = w;

                    if (maxWidth < w) maxWidth = w;
                    i++;
                }

                for (int j = 0; j < lines.length; j++) {
                    String line = lines[j];
                    ps[j] = measureLine(line);
                }
                int top = 0;
                for (i = 0; i < ps.length; i++) {
                    Rect[] layer = ps[i];
                    // Each line is shifted right by half of its gap to the widest line; with
                    // maxWidth 100 and a line width of 60 the shift is 20.
                    int l = (maxWidth - lineWidths[i]) / 2;

                    for (Rect r : layer) {
                        r.left += l;
                        r.right += l;
                        r.top += top;
                        r.bottom += top;
                        result.add(r);
                    }
                    top += (int) paint.getFontSpacing() + getLineGap();
                }
            } else if (alignment == Alignment.RIGHT) {
                int i = 0;
                Rect[][] ps = new Rect[lines.length][];
                int[] lineWidths = new int[lines.length];
                int maxWidth = 0;
                for (String line : lines) {
                    Rect bounds = new Rect();
                    paint.getTextBounds(line, 0, line.length(), bounds);
                    int w = bounds.right - bounds.left + (
                            getLetterSpacing() * line.length() - 1);
                    lineWidths[i] = w;
                    if (maxWidth < w) maxWidth = w;
                    i++;
                }

                for (int j = 0; j < lines.length; j++) {
                    String line = lines[j];
                    ps[j] = measureLine(line);
                }
                int top = 0;
                for (i = 0; i < ps.length; i++) {
                    Rect[] layer = ps[i];
                    // Right alignment shifts by the whole gap, so the same 100 and 60 widths give
                    // a shift of 40 and every line ends at the same right edge.
                    int l = maxWidth - lineWidths[i];

                    for (Rect r : layer) {
                        r.left += l;
                        r.right += l;
                        r.top += top;
                        r.bottom += top;
                        result.add(r);
                    }
                    top += (int) paint.getFontSpacing() + getLineGap();
                }
            }
        } else {
            // A single run keeps the positions from measureLine, without any vertical stacking.
            Rect[] bounds = this.measureLine(this.text);
            Collections.addAll(result, bounds);
        }

        Rect[] arr = result.toArray(new Rect[result.size()]);
        return arr;
    }

    /**
     * Returns a rect anchored at (0,0) whose size is the whole text block, which getContentSize
     * later uses.
     */
    private Rect computeBounds() {
        Rect bound = new Rect();
        if (this.text.contains("\n") && !this.multiLine) {
            // Uses the lines array from splitLines, so refreshLayout must compute lines before
            // calling this, and trailing newlines each add an empty row to the height.
            String[] lines = this.getLines();
            int maxWidth = 0;
            int maxHeight = 0;

            for (String line : lines) {
                Rect bounds = new Rect();
                this.paint.getTextBounds(line, 0, line.length(), bounds);
                int w = bounds.right - bounds.left + getLetterSpacing() * (line.length() - 1);

                if (maxWidth < w) maxWidth = w;
                // The sum is truncated to int at every step, so three rows at a spacing of 23.4
                // plus a gap of 2 give 25, 50 and then 75.
                maxHeight = (int) (maxHeight + (this.paint.getFontSpacing() + getLineGap()));
            }

            bound.set(0, 0, maxWidth, maxHeight);
        } else {
            Rect r = new Rect();
            this.paint.getTextBounds(this.text, 0, this.text.length(), r);

            // The single-run height is only the ink height of the glyphs, not a multiple of the
            // font spacing as in the per-line branch.
            bound.set(0, 0, r.right - r.left + getLetterSpacing() *
                    (this.text.length() - 1), r.height());
        }
        return bound;
    }

    /**
     * Measures each char on its own, so kerning between neighbours is ignored and surrogate pairs
     * come out as two separate rects.
     */
    private Rect[] measureChars(String text) {
        List<Rect> arr = new ArrayList<>();
        for (char c : text.toCharArray()) {
            Rect bounds = new Rect();
            this.paint.getTextBounds("" + c, 0, 1, bounds);
            arr.add(bounds);
        }

        return arr.toArray(new Rect[arr.size()]);
    }

    private Rect[] measureLine(String line) {
        Rect bound = new Rect();

        Rect textBounds = new Rect();
        // The origin comes from the bounds of the whole text, not of this line, so every line of a
        // block shares the same left and top shift.
        this.getPaint().getTextBounds(this.getText(), 0, this.getText().length(), textBounds);
        // Negating the bounds moves the top of the tallest ink to y 0 and the leftmost ink to x 0,
        // since getTextBounds reports the rect relative to the baseline origin.
        float baseLeft = -textBounds.left;
        float baseTop = -textBounds.top;

        int x =
                (int) baseLeft;
        float y = baseTop;

        char[] cs = line.toCharArray();
        Rect[] ps = new Rect[cs.length];
        for (int i = 0; i < cs.length; i++) {
            char c = cs[i];
            this.paint.getTextBounds("" + c, 0, 1, bound);
            ps[i] = new Rect(
                    bound.left + x,
                    bound.top + (int) y,
                    bound.left + x + bound.width(),
                    (int) y + bound.bottom
            );
            // The next char's x is the advance of the prefix through that char minus that char's
            // own advance; for "AB", B starts at baseLeft + width("AB") - width("B"), which keeps
            // any kerning between the pair.
            if (i + 1 < cs.length) {
                int wholeTextWidth = (
                        (int) this.paint.measureText
                                (line, 0, i + 2)
                );
                int leftTextWidth = (
                        (int) this.paint.measureText
                                (line, i + 1, i + 2)
                );
                // The cast truncates each advance to int before the subtraction, so positions can
                // be off by up to a pixel.
                x = ((int) baseLeft) + wholeTextWidth - leftTextWidth;
            }
        }

        // Spacing builds up along the line, so with letterSpacing 3 the chars are shifted by 0, 3,
        // 6 and so on; an empty line returns an empty array.
        int letterSpace = 0;
        for (int i = 0; i < ps.length; i++) {
            Rect p = ps[i];
            p.left += letterSpace;
            p.right += letterSpace;

            letterSpace += getLetterSpacing();
        }

        return ps;
    }

    /**
     * String.split drops trailing empty strings, so the trailing newlines are counted and added
     * back as empty lines; "a\nb\n\n" becomes ["a", "b", "", ""].
     */
    private String[] splitLines() {
        String[] p = this.getText().split("\n");

        char[] cs = this.getText().toCharArray();
        int trailingNewLines = 0;

        for (int i = cs.length - 1; i >= 0 && cs[i] == '\n'; --i) {
            ++trailingNewLines;
        }

        // Arrays.copyOf pads with null, and the loop below replaces those nulls with empty strings
        // so callers never see null lines.
        p = Arrays.copyOf(p, p.length + trailingNewLines);
        for (int i = 0; i < p.length; i++) {
            if (p[i] == null) p[i] = "";
        }

        return p;
    }

    public Rect getTextBounds() {
        return textBounds;
    }

    public String[] getLines() {
        return lines;
    }

    public float getTextSize() {
        return this.paint.getTextSize();
    }

    public int getLetterSpacing() {
        return this.letterSpacing;
    }

    // 文字列
    private String text = "";

    public String getText() {
        return this.text;
    }

    public int getExtraSpacing() {
        return extraSpacing;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public boolean hasBackground() {
        return this.hasBackground;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public void setFrameWidth(int width) {
        this.frame.setWidth(width);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        this.paint.setColor(this.textColor);
    }

    public BackgroundParams backgroundParams = null;
    public int backgroundWidth = 0;
    public int backgroundHeight = 0;

    /**
     * A null drawable turns hasBackground off but still stores the size and padding, and while
     * hasBackground is true getWidth and getHeight report width and height instead of the measured
     * content.
     */
    public void setBackground(Drawable d, BackgroundParams params, int width, int height, int px, int py, int px2, int py2) {
        this.hasBackground = (d != null);
        this.backgroundParams = params;
        this.background = d;
        this.backgroundWidth = width;
        this.backgroundHeight = height;
        this.paddingLeft = px;
        this.paddingTop = py;
        this.paddingRight = px2;
        this.paddingBottom = py2;
    }

    /**
     * This does not call refreshLayout, so the line split and the char rects keep the old mode
     * until a setter that does refresh runs.
     */
    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    public void setFrameShape(Frame.FrameShape shape) {
        this.frame.setShape(shape);
        this.refreshLayout();
    }

    public void setFrameLayout(Frame.FrameSize size, Frame.FramePosition position, Frame.FrameAnchor anchor, Frame.FrameOffset offset, Frame.FrameBorder border) {
        this.frame.setLayout(size, position, anchor, offset, border);
        this.refreshLayout();
    }

    public enum LineStyle {
        NONE, SINGLE, DOUBLE, DASHED, POINT_DASHED
    }

    private LineStyle lineStyle = LineStyle.NONE;

    public void setLineGap(int lineGap) {
        this.lineGap = lineGap;
        this.refreshLayout();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * The shadow is set only on the main paint, always in opaque black; a left or top direction
     * negates the matching offset.
     */
    public void setShadowPosition(ShadowPosition position) {
        this.shadowPosition = position;
        switch (position) {
            case NONE:
                // A radius of zero removes the shadow layer.
                this.paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                break;
            case LEFT_TOP:
                this.paint.setShadowLayer(this.shadowRadius, -this.shadowDx, -this.shadowDy, 0xFF000000);
                break;
            case LEFT_BOTTOM:
                this.paint.setShadowLayer(this.shadowRadius, -this.shadowDx, this.shadowDy, 0xFF000000);
                break;
            case BOTTOM:
                this.paint.setShadowLayer(this.shadowRadius, 0, this.shadowDy, 0xFF000000);
                break;
            case RIGHT_TOP:
                this.paint.setShadowLayer(this.shadowRadius, this.shadowDx, -this.shadowDy, 0xFF000000);
                break;
            case RIGHT_BOTTOM:
                this.paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, 0xFF000000);
                break;
            case TOP:
                this.paint.setShadowLayer(this.shadowRadius, 0, -this.shadowDy, 0xFF000000);
                break;
        }
    }

    /**
     * The previous bitmap is recycled here, so a caller must not reuse a bitmap once it has been
     * replaced or cleared.
     */
    public void setShaderBitmap(Bitmap bitmap) {
        this.paint.setShader(null);
        if (this.shaderBitmap != null) {
            this.shaderBitmap.recycle();
            this.shaderBitmap = null;
        }
        this.shaderBitmap = bitmap;
        // Passing null leaves the paint without a shader and returns before refreshLayout runs.
        if (this.shaderBitmap == null) return;
        // MIRROR tiling reflects the bitmap on both axes when the text is larger than the bitmap.
        this.paint.setShader(new BitmapShader(this.shaderBitmap,
                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));

        this.refreshLayout();
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setOutlineColor(int color) {
        this.outlinePaint.setColor(color);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setText(String text) {
        this.text = text;

        this.refreshLayout();
    }

    public void setTint(int tint) {
        this.tint = tint;
    }

    public void reset() {
        this.frame.reset();
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        this.refreshLayout();
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    // テキストの大きさを設定する
    public void setTextSize(float size) {
        // Both paints get the same size so that the outline stroke lines up with the filled
        // glyphs.
        this.paint.setTextSize(size);
        this.outlinePaint.setTextSize(size);
        this.refreshLayout();
    }

    public void setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
        this.refreshLayout();
    }

    /**
     * Painting goes in order: background, then frame, then decorator, so each later layer covers
     * the earlier ones.
     */
    public void draw(Canvas canvas, int left, int top) {
        if (this.background != null) {
            if (background instanceof BitmapDrawable) {
                // A BitmapDrawable whose bitmap has been recycled is skipped, because a Canvas
                // throws when it is asked to draw a recycled bitmap.
                if (!((BitmapDrawable) background).getBitmap().isRecycled()) {
                    // The background draws at its own bounds; left and top are passed only to the
                    // frame and the decorator.
                    this.background.draw(canvas);
                }
            } else {
                this.background.draw(canvas);
            }
        }

        this.frame.draw(canvas, left, top);
        this.decorator.draw(canvas, left, top);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        // ペイントにタイプfaceを設定
        this.paint.setTypeface(this.typeface);
        this.outlinePaint.setTypeface(this.typeface);
        this.refreshLayout();
    }

    public int getHeight() {
        if (this.hasBackground) return this.backgroundHeight;
        else return this.getContentSize().height();
    }

    public void setExtraSpacing(int extraSpacing) {
        this.extraSpacing = extraSpacing;
    }

    public int getWidth() {
        if (this.hasBackground) return this.backgroundWidth;
        else return this.getContentSize().width();
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    public int getFrameIndex() {
        return this.frame.getIndex();
    }

    // 文字列レイアウトを更新する
    public void refreshLayout() {
        // The order matters: computeBounds reads the lines made here, and frame.update runs last
        // so it sees the new bounds.
        this.lines = this.splitLines();
        this.charBounds = this.buildCharRects();
        this.textBounds = this.computeBounds();
        this.lineBounds = this.splitLineRects();
        this.frame.update();
    }

    public Rect[] getLineBounds() {
        return this.lineBounds;
    }

    // 文字列の幅と高さ
    public Rect getContentSize() {
        // The padding terms cancel out, so the width is backgroundWidth plus the text width; for
        // example 200 + 80 gives 280.
        if (this.background != null) {
            return new Rect(
                    0, 0,
                    (this.paddingLeft + (this.backgroundWidth -
                            this.paddingLeft - this.paddingRight)) +
                            this.textBounds.width(),
                    (this.paddingTop + (this.backgroundHeight -
                            this.paddingTop - this.paddingBottom)) +
                            this.textBounds.height()
            );
        } else {
            // L and T are the frame's overhang past the text's left and top edges, and R and B are
            // the overhang past its right and bottom edges; a negative value means the frame
            // sticks out past the text on that side.
            int L = this.frame.getBounds().left;
            int T = this.frame.getBounds().top;
            int R = this.textBounds.right - this.frame.getBounds().right;
            int B = this.textBounds.bottom - this.frame.getBounds().bottom;
            int minX = Math.min(L, R);
            int minY = Math.min(T, B);

            int additionalWidth = this.textBounds.width();
            int additionalHeight = this.textBounds.height();
            // The larger overhang is added on both sides so that the text stays centered; with a
            // text width of 100, a frame left of -10 and a frame right of 105, minX is -10 and the
            // width becomes 120.
            if (minX < 0) additionalWidth += minX * -2;
            if (minY < 0) additionalHeight += minY * -2;

            return new Rect(0, 0, additionalWidth, additionalHeight);
        }
    }

    public Context getContext() {
        return this.context;
    }

    public Rect[] getCharBounds() {
        return charBounds;
    }

    public int getLineGap() {
        return lineGap;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getMaxLines() {
        return this.maxLines;
    }

    public ShadowPosition getShadowPosition() {
        return this.shadowPosition;
    }

    public ShadowPosition getCurrentShadowPosition() {
        return shadowPosition;
    }

    public int getLimit() {
        return limit;
    }

    public Paint getOutlinePaint() {
        return outlinePaint;
    }

    public int getTint() {
        return tint;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getAlpha() {
        return this.paint.getAlpha();
    }

    public int getTextColor() {
        if (this.paint != null)
            return textColor;
        return 0xFFFFFFFF;
    }
}
