package widget;

import android.content.Context;

import media.PhotoItem;

/**
 * Square grid cell of the collage and template pickers: the picker cell with the check mark of
 * its layout instead of the count badge.
 */
public class PhotoItemView extends photopicker.PhotoItemView {
    private PhotoItem photo;
    private int width;
    private int visibleCount;

    public PhotoItemView(Context context) {
        super(context);
    }

    public void setPhoto(PhotoItem photo, int width, int visibleCount) {
        this.photo = photo;
        this.width = width;
        this.visibleCount = visibleCount;
        bind(photo, width, visibleCount);
    }

    public void reset() {
        clearImage();
    }

    public void pause() {
        cancelLoad();
    }

    /** Loads the last photo set again, after reset cleared it. */
    public void resume() {
        if (photo != null) {
            bind(photo, width, visibleCount);
        }
    }
}
