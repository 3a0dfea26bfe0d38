package com.zenroro.collage.instatextview.edit;

import android.content.Context;
import android.util.AttributeSet;

/** The input line of InstaTextView3; FontPickerAdapter3 sets its font. */
public class TextFixedView3 extends TextFixedView {
    public TextFixedView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
