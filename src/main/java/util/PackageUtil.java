package util;

/** Text shown in each cell of the font list. */
public class PackageUtil {
    public static String getSampleText(String packageName) {
        return "Abc";
    }
}
