/*
 * Image item that stores a file path, a URL and its own source-type value. loadBitmap returns the
 * placeholder field when it is set, and otherwise a new blank 100×100 RGB_565 bitmap on every
 * call.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.File;

import app.collage.item.ImageItem;

public class FileImageSource extends ImageItem {
    private ImageItem.SourceType sourceType3;
    private String filePath;
    private String url;
    private Bitmap placeholder;

    public boolean hasFile() {
        File file = null;
        // True only for a non-null path that names an existing file; a null path returns false
        // before any File is created.
        return (filePath != null && (file = new File(filePath)) != null && file.exists());
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public ImageItem.SourceType getSourceType3() {
        return sourceType3;
    }

    public void setSourceType3(ImageItem.SourceType sourceType3) {
        this.sourceType3 = sourceType3;
    }

    @Override
    public Bitmap loadBitmap() {
        // When no placeholder is held, each call allocates a fresh bitmap that the caller owns.
        return (placeholder == null ? Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565) : placeholder);
    }

    public void setSampleSize(int sampleSize) {
    }
}
