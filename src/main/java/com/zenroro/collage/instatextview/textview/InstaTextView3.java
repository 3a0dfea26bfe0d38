/*
 * Edits one text at a time for the sticker canvas behind getShowTextView. addText opens the panel
 * on a blank drawer in the first font. editText opens it on an existing layer's drawer. Which of
 * the two is open is kept in TextEditState.editingIndex, where -1 means a new text. finishEdit
 * reads that index to add or update a layer, then close hides the panel and keyboard and resets
 * the index. Key events read the panel's visibility, so Back only closes the editor while it is
 * open. The listener hears each open and close.
 */
package com.zenroro.collage.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenroro.collage.instatextview.edit.TextDrawer;
import com.zenroro.collage.instatextview.edit.TextFixedView3;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;
import collage.adapter.FontPickerAdapter3;
import textedit.TextEditState;

/**
 * The text editor of the three editors: an input line and the font list (two fonts a row).
 * Done puts the text on the editor's sticker canvas through getShowTextView(); a tap on a
 * selected text layer opens it again; Back or Cancel close the editor only.
 */
public class InstaTextView3 extends FrameLayout {
    /**
     * Static, so every instance shares one font list, set through setTfList. addText falls back to
     * Typeface.DEFAULT while the list is empty.
     */
    private static List<Typeface> tfList = new ArrayList<>();

    public interface TextEditListener {
        void onEditStart();

        void onEditFinish();
    }

    private final ShowTextView showTextView;
    private final View editPanel;
    private final TextFixedView3 input;
    private final FontPickerAdapter3 fontAdapter;
    private TextEditListener listener;

    public InstaTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTextView = new ShowTextView(context);
        // The shown text view is handed this editor, which it needs in order to reopen a layer
        // through the package-private editText.
        showTextView.setEditor(this);
        LayoutInflater.from(context).inflate(LayoutIds.insta_text_view3, this, true);
        editPanel = findViewById(ViewIds.text_edit_panel);
        input = (TextFixedView3) findViewById(ViewIds.text_edit_input);
        findViewById(ViewIds.text_edit_cancel).setOnClickListener(v -> handleBack());
        findViewById(ViewIds.text_edit_done).setOnClickListener(v -> finishEdit());
        fontAdapter = new FontPickerAdapter3(context);
        fontAdapter.setTargetView(input);
        ((ListView) findViewById(ViewIds.text_font_list)).setAdapter(fontAdapter);
    }

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public ShowTextView getShowTextView() {
        return showTextView;
    }

    public void setFinishEditTextCall(TextEditListener listener) {
        this.listener = listener;
    }

    public boolean isEditing() {
        return editPanel.getVisibility() == VISIBLE;
    }

    /** Opens the editor for a new text, in the first font of the list. */
    public void addText() {
        TextEditState.editingIndex = -1;
        // Copies the input's drawer to get its text size without changing the input's own drawer.
        TextDrawer drawer = input.getTextDrawer().copy();
        drawer.setText("");
        drawer.setTypefaceIndex(0);
        drawer.setTypeface(tfList.isEmpty() ? Typeface.DEFAULT : tfList.get(0));
        open(drawer);
    }

    /** Opens the editor on the text of layer index. */
    void editText(int index) {
        TextEditState.editingIndex = index;
        open(showTextView.getDrawer(index));
    }

    private void open(TextDrawer drawer) {
        input.setText(drawer.getText());
        // Puts the caret after the existing text.
        input.setSelection(drawer.getText().length());
        input.setTextTypeface(drawer.getTypeface());
        // setTextTypeface sets only the typeface, so the index is set separately. That keeps the
        // drawer, the font list selection and the typeface in step.
        input.getTextDrawer().setTypefaceIndex(drawer.getTypefaceIndex());
        fontAdapter.setSelectedIndex(drawer.getTypefaceIndex());
        editPanel.setVisibility(VISIBLE);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
        if (listener != null) {
            listener.onEditStart();
        }
    }

    /** Done: an empty text adds nothing. */
    private void finishEdit() {
        String text = input.getText().toString();
        // A fresh copy gives each layer its own drawer, so later typing in the input line does not
        // change a stored text.
        TextDrawer drawer = input.getTextDrawer().copy();
        drawer.setText(text);
        // Whitespace-only text counts as empty. When editing an existing layer, clearing its text
        // leaves the layer unchanged rather than removing it.
        if (text.trim().length() > 0) {
            if (TextEditState.editingIndex < 0) {
                showTextView.addText(drawer);
            } else {
                showTextView.updateText(TextEditState.editingIndex, drawer);
            }
        }
        close();
    }

    private void close() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        input.clearFocus();
        editPanel.setVisibility(GONE);
        // Resetting the index here means a later open without addText or editText cannot update a
        // stale layer.
        TextEditState.editingIndex = -1;
        if (listener != null) {
            listener.onEditFinish();
        }
    }

    /** Closes the editor without change. False when it was not open. */
    public boolean handleBack() {
        if (!isEditing()) {
            return false;
        }
        close();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isEditing()) {
            // Both the down and up events of Back are consumed while editing, so the window does
            // not handle the key as well. Closing runs only on key-up, so one press closes the
            // editor once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                handleBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
