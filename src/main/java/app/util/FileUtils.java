package app.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** File helpers of the resource folders. */
public class FileUtils {

    /**
     * Full paths of the entries (files and folders) of dir whose names end with ext ("" for all),
     * sorted by name. Empty when dir is missing.
     */
    public static List<String> listFilePaths(String dir, String ext) {
        List<String> paths = new ArrayList<>();
        File folder = new File(dir);
        String[] names = folder.list();
        if (names == null) {
            return paths;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith(ext)) {
                paths.add(new File(folder, name).getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * The images of the downloaded packs under root: for every pack folder, sorted by name, each
     * {folder name, path} of its files but its icon (icon.png or icon.jpg).
     */
    public static List<String[]> listPackImages(String root) {
        List<String[]> images = new ArrayList<>();
        for (String folder : listFilePaths(root, "")) {
            for (String path : listFilePaths(folder, "")) {
                if (!path.endsWith("/icon.png") && !path.endsWith("/icon.jpg")) {
                    images.add(new String[]{new File(folder).getName(), path});
                }
            }
        }
        return images;
    }
}
