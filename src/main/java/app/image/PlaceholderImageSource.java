/*
 * Image item whose loadBitmap returns the placeholder field when it is set, and otherwise a newly
 * made blank 100×100 RGB_565 bitmap. It also keeps a second source-type value through its own
 * getter and setter.
 */
package app.image;

import android.graphics.Bitmap;

import app.collage.item.ImageItem;

public class PlaceholderImageSource extends ImageItem {
    private ImageItem.SourceType sourceType2;
    private Bitmap placeholder;

    public ImageItem.SourceType getSourceType2() {
        return sourceType2;
    }

    public void setSourceType2(ImageItem.SourceType sourceType2) {
        this.sourceType2 = sourceType2;
    }

    public void setUrl(String url) {
    }

    @Override
    public Bitmap loadBitmap() {
        // With no placeholder, each call creates a separate bitmap that the caller owns.
        return (placeholder == null ? Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565) : placeholder);
    }

    public void setSampleSize(int sampleSize) {
    }
}
