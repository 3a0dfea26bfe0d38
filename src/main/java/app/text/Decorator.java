/*
 * Reads every setting from the host at each draw call, so changes to the StyledText show on the
 * next draw without the Decorator being told.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the words of a StyledText with its top-left at (left, top): line by line, aligned in the
 * text bounds, with letter spacing and line gap, outlined when highlighted, underlined when
 * underlined.
 */
public class Decorator {
    private final StyledText host;

    public Decorator(StyledText host) {
        this.host = host;
    }

    public void draw(Canvas canvas, int left, int top) {
        Paint paint = host.getPaint();
        String[] lines = host.getLines();
        int width = host.getTextBounds().width();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Sets the step between lines: for example, a font spacing of 37.5 and a gap of 4 give 41,
        // because the spacing is cut to an int before the gap is added.
        int lineHeight = (int) paint.getFontSpacing() + host.getLineGap();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            float baseline;
            if (lines.length == 1) {
                Rect tight = new Rect();
                paint.getTextBounds(line, 0, line.length(), tight);
                // A single line is placed by its ink: tight.top is negative, so tight.top -28 with
                // top 10 puts the baseline at 38 and the highest glyph touches top. Several lines
                // use the font ascent instead, so every line gets the same step.
                baseline = top - tight.top;
            } else {
                baseline = top + i * lineHeight - fm.ascent;
            }
            // Spacing is added only between letters: "abc" measuring 30 with spacing 2 comes to 34
            // wide, and an empty line gets no extra spacing.
            float lineWidth = paint.measureText(line) + host.getLetterSpacing() * Math.max(line.length() - 1, 0);
            float x = left;
            if (host.getAlignment() == StyledText.Alignment.CENTER) {
                x += (width - lineWidth) / 2;
            } else if (host.getAlignment() == StyledText.Alignment.RIGHT) {
                x += width - lineWidth;
            }
            // The outline is drawn first so that the fill is painted over it.
            if (host.isHighlighted()) {
                drawLine(canvas, line, x, baseline, host.getOutlinePaint());
            }
            drawLine(canvas, line, x, baseline, paint);
            if (host.isUnderlined()) {
                canvas.drawLine(x, baseline + fm.descent / 2, x + lineWidth, baseline + fm.descent / 2, paint);
            }
        }
    }

    private void drawLine(Canvas canvas, String line, float x, float baseline, Paint paint) {
        if (host.getLetterSpacing() == 0) {
            canvas.drawText(line, x, baseline, paint);
            return;
        }
        for (int i = 0; i < line.length(); i++) {
            String c = line.substring(i, i + 1);
            canvas.drawText(c, x, baseline, paint);
            x += paint.measureText(c) + host.getLetterSpacing();
        }
    }
}
