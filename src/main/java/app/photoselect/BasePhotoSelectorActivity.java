package app.photoselect;

import android.net.Uri;
import android.view.View;

import java.util.List;

import media.PhotoItem;

/**
 * Photo picker whose screens take the photos one by one: in single mode a tap hands the tapped
 * photo on at once; otherwise Next on the choose bar hands on the first photo chosen.
 */
public abstract class BasePhotoSelectorActivity extends PhotoPickerActivity {
    private boolean singleMode = false;

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public abstract void onSelectorCallback();

    public abstract void showMessage(String message);

    /** A photo tapped in single mode. */
    public abstract void onPhotoSelected(Uri uri);

    /** The photo handed on from the choose bar; null when none was chosen. */
    public abstract void onPhotoPicked(Uri uri);

    @Override
    public void onPhotoClick(PhotoItem photoItem, View view) {
        if (singleMode) {
            onPhotoSelected(photoItem.getUri());
        } else {
            super.onPhotoClick(photoItem, view);
        }
    }

    @Override
    public void onPhotosSelected(List<Uri> photos) {
        onPhotoPicked(photos.isEmpty() ? null : photos.get(0));
    }

    @Override
    public void onSelectionCleared() {
        onSelectorCallback();
    }
}
