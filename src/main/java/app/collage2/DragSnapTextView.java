/*
 * TextView subclass that keeps a text background colour, a text colour and a text size in its own
 * fields, read and written only through the getters and setters shown.
 */
package app.collage2;

import android.widget.TextView;

public class DragSnapTextView extends TextView {

    private int textBackgroundColor;
    private int textColor;
    /**
     * Holds the value passed to setmTextSize, with no unit conversion.
     */
    private float textSize;

    public int getDragSnapTextViewTextBackgroundColor() {

        return textBackgroundColor;

    }

    public int getDragSnapTextViewTextColor() {

        return textColor;

    }

    public float getmTextSize() {

        return textSize;

    }

    public void setDragSnapTextViewTextBackgroundColor(int textBackgroundColor) {

        this.textBackgroundColor = textBackgroundColor;

    }

    public void setDragSnapTextViewTextColor(int textColor) {

        this.textColor = textColor;

    }

    public void setmTextSize(float textSize) {

        this.textSize = textSize;

    }

    protected DragSnapTextView() {
        super(null);
    }
}
