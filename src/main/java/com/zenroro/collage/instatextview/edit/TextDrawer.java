/*
 * Holds the words, typeface and font-list index of one text, and draws them in white at a fixed
 * size of 40 dp into a new transparent bitmap. copy carries all four fields into a new drawer.
 * This lets the editor hand each text its own object while the input line keeps its own drawer.
 */
package com.zenroro.collage.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The style of one text (words, typeface and its index in the font list) and its drawing, in
 * white, into a bitmap, which becomes the text's layer on the sticker canvas.
 */
public class TextDrawer {
    private String text = "";
    private Typeface typeface = Typeface.DEFAULT;
    private int typefaceIndex = 0;
    private final float textSize;

    public TextDrawer(Context context) {
        this.textSize = 40 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Used only by copy, so a copy keeps the same text size without needing a Context.
     */
    private TextDrawer(float textSize) {
        this.textSize = textSize;
    }

    public TextDrawer copy() {
        TextDrawer drawer = new TextDrawer(textSize);
        drawer.text = text;
        drawer.typeface = typeface;
        drawer.typefaceIndex = typefaceIndex;
        return drawer;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getTypefaceIndex() {
        return typefaceIndex;
    }

    public void setTypefaceIndex(int typefaceIndex) {
        this.typefaceIndex = typefaceIndex;
    }

    /** The text, line by line and centred, on a transparent bitmap with a small margin. */
    public Bitmap createBitmap() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // split drops trailing empty strings, so trailing newlines add no rows. Empty text still
        // gives one empty row with width 0.
        String[] lines = text.split("\n");
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // The margin is a quarter of the text size, for example 10 px at size 40. Math.max keeps
        // both sides at least 1, because createBitmap rejects a size of 0.
        int pad = (int) (textSize / 4);
        int w = Math.max((int) Math.ceil(width) + pad * 2, 1);
        int h = Math.max((int) Math.ceil(lineHeight * lines.length) + pad * 2, 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // The ascent is negative, so pad minus ascent puts the first baseline one ascent below
            // the top margin. Each following line sits one descent-to-ascent height lower.
            canvas.drawText(lines[i], w / 2f, pad + i * lineHeight - fm.ascent, paint);
        }
        return bitmap;
    }
}
