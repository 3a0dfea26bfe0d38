package com.zenroro.collage.instatextview.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/** The input line of the text editor. It shows the text in the picked font. */
public class TextFixedView extends EditText {
    private final TextDrawer textDrawer;

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textDrawer = new TextDrawer(context);
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    public void setTextTypeface(Typeface typeface) {
        setTypeface(typeface);
        textDrawer.setTypeface(typeface);
    }
}
