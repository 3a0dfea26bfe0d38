package sticker;

import layer.BaseLayer;

/**
 * Events of a StickerCanvasView: a layer is touched (onStart), selected, moved or scaled
 * (onUpdate), deleted through its corner handle, or the selection is dropped (onCancel). onDone
 * ends each touch.
 */
public interface StickerCallback {
    void onUpdate(BaseLayer layer);

    void onDelete();

    void onCancel();

    void onDone();

    void onSelect(BaseLayer layer);

    void onStart();
}
