/*
 * Reports free external storage in kilobytes, giving 0 for any state other than MEDIA_MOUNTED, and
 * uses the long-based StatFs getters on API 18 and up or the int-based ones below that.
 */
package app.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getAvailableKb(StatFs stat) {
        // Multiplies before dividing so the fraction is dropped only once: 1000 free blocks of
        // 4096 bytes give 4,096,000 / 1024 = 4000 KB.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
    }

    @SuppressWarnings("deprecation")
    private static long getAvailableKbLegacy(StatFs stat) {
        stat.getBlockCount();
        int availableBlocks = stat.getAvailableBlocks();
        int blockSize = stat.getBlockSize();
        // The long cast comes before the multiply, because two int values such as 1,000,000 blocks
        // of 4096 bytes would overflow int.
        return ((long) availableBlocks * blockSize) / 1024;
    }

    public static long getExternalAvailableKb() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) == false) {
            return 0;
        } else {
            File file = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(file.getPath());
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return getAvailableKb(stat);
            } else {
                return getAvailableKbLegacy(stat);
            }
        }
    }
}
