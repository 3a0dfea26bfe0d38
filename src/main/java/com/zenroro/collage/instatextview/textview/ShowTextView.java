package com.zenroro.collage.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.zenroro.collage.drawonview.StickerCanvasView;
import com.zenroro.collage.instatextview.edit.TextDrawer;

import java.util.ArrayList;
import java.util.List;

import layer.BaseLayer;

/**
 * Puts the finished texts on the editor's sticker canvas, one layer each, so they move, scale,
 * delete and save like stickers. A tap on a selected text layer opens it in the editor again.
 * The view itself draws nothing and takes no touches.
 */
public class ShowTextView extends View {
    private StickerCanvasView canvasView;
    private final List<BaseLayer> textLayers = new ArrayList<>();
    private final List<TextDrawer> drawers = new ArrayList<>();
    private InstaTextView3 editor;

    public ShowTextView(Context context) {
        super(context);
        setWillNotDraw(true);
    }

    void setEditor(InstaTextView3 editor) {
        this.editor = editor;
    }

    public void setStickerCanvasView(StickerCanvasView canvasView) {
        this.canvasView = canvasView;
        canvasView.setOnLayerTapListener(layer -> {
            int index = textLayers.indexOf(layer);
            if (index >= 0 && editor != null) {
                editor.editText(index);
            }
        });
    }

    public StickerCanvasView getStickerCanvasView() {
        return canvasView;
    }

    TextDrawer getDrawer(int index) {
        return drawers.get(index);
    }

    /** Adds the text as a new layer in the middle of the canvas, at most 4/5 of its width. */
    void addText(TextDrawer drawer) {
        if (canvasView == null) {
            return;
        }
        Bitmap bitmap = drawer.createBitmap();
        BaseLayer layer = new BaseLayer(canvasView.getWidth());
        layer.setBitmap(bitmap);
        float s = 1f;
        if (canvasView.getWidth() > 0 && bitmap.getWidth() > canvasView.getWidth() * 0.8f) {
            s = canvasView.getWidth() * 0.8f / bitmap.getWidth();
        }
        Matrix size = new Matrix();
        size.postScale(s, s);
        Matrix move = new Matrix();
        move.postTranslate((canvasView.getWidth() - bitmap.getWidth() * s) / 2f,
                (canvasView.getHeight() - bitmap.getHeight() * s) / 2f);
        textLayers.add(layer);
        drawers.add(drawer);
        canvasView.addLayer(layer, new Matrix(), move, size);
        canvasView.notifyLayerAdded();
        canvasView.invalidate();
    }

    /** Redraws the layer of text index with the new style; its place on the canvas stays. */
    void updateText(int index, TextDrawer drawer) {
        BaseLayer layer = textLayers.get(index);
        Bitmap old = layer.getBitmap();
        layer.setBitmap(drawer.createBitmap());
        drawers.set(index, drawer);
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
        if (canvasView != null) {
            canvasView.invalidate();
        }
    }
}
