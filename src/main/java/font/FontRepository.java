package font;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** The bundled typefaces, filled by MyApplication at start. */
public class FontRepository {
    private static List<Typeface> tfList = new ArrayList<>();

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }
}
