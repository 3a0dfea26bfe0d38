// Stand-in for the resource store's download server, which cannot be reached here.
package storeserver;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the resource store's download server, which cannot be reached here. Its packs are
 * the folders of a local folder, <external storage>/PIPeditor/store/<kind>/<pack>/, and a download
 * copies a pack's files into the given folder.
 */
public class StoreServer {

    private static File kindDir(String kind) {
        return new File(Environment.getExternalStorageDirectory(), "PIPeditor/store/" + kind);
    }

    /** Names of the packs of one kind ("effect", "sticker", "background"), sorted. */
    public static List<String> listPacks(String kind) {
        List<String> packs = new ArrayList<>();
        File[] dirs = kindDir(kind).listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                packs.add(dir.getName());
            }
        }
        String[] sorted = packs.toArray(new String[0]);
        Arrays.sort(sorted);
        return new ArrayList<>(Arrays.asList(sorted));
    }

    /** Copies the pack's files into target; false when the pack is missing or a copy fails. */
    public static boolean download(String kind, String pack, File target) {
        File[] files = new File(kindDir(kind), pack).listFiles(File::isFile);
        if (files == null || (!target.isDirectory() && !target.mkdirs())) {
            return false;
        }
        byte[] buffer = new byte[4096];
        for (File file : files) {
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(new File(target, file.getName()))) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
