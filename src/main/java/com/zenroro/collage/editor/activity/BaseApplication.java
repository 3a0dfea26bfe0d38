/*
 * Sorts the device's per-app memory class into three levels when the application starts, and maps
 * a level and a requested image quality to a pixel size through a fixed table. onCreate must run
 * before getMemoryLevel reports the detected level; until then, or with no instance, it falls back
 * to the medium level.
 */
package com.zenroro.collage.editor.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

public abstract class BaseApplication extends Application {
    private static BaseApplication instance;
    public enum MemoryLevel {
        ML_LOW,
        ML_MEDIUM,
        ML_LARGE,
    }

    private void detectMemoryLevel() {
        int memoryClass = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // A class of 32 or less is low, 33 to 63 is medium, and 64 and up is large; for example, a
        // class of 48 gives ML_MEDIUM.
        if (memoryClass <= 32) {
            memoryLevel = MemoryLevel.ML_LOW;
        } else if (memoryClass < 64) {
            memoryLevel = MemoryLevel.ML_MEDIUM;
        } else {
            memoryLevel = MemoryLevel.ML_LARGE;
        }
    }

    public static MemoryLevel getMemoryLevel() {
        return instance != null ? instance.memoryLevel : MemoryLevel.ML_MEDIUM;
    }

    private MemoryLevel memoryLevel;

    public enum ImageQuality {
        IQ_LOW,
        IQ_MEDIUM,
        IQ_HIGH,
    }


    private static int resolveImageSizeArray(MemoryLevel memoryLevel, ImageQuality imageQuality) {
        int[][] imageSizeArray = new int[][]{
                {480, 600, 800}, // ML_LOW
                {600, 800, 960}, // ML_MEDIUM
                {720, 960, 1280}, // ML_LARGE
        };
        // Rows follow MemoryLevel order and columns follow ImageQuality order, so ML_LARGE with
        // IQ_MEDIUM returns 960.
        return imageSizeArray[memoryLevel.ordinal()][imageQuality.ordinal()];
    }

    public static int getImageSize(ImageQuality imageQuality) {
        return resolveImageSizeArray(getMemoryLevel(), imageQuality);
    }

    private static ImageQuality imageQuality = ImageQuality.IQ_MEDIUM;

    /** The quality a screen asks for its images (ThemeActivity asks for IQ_HIGH). */
    public static void setImageQuality(ImageQuality quality) {
        imageQuality = quality;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        detectMemoryLevel();
    }

}
