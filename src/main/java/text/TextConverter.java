package text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The text of a template piece of type 1: today's date in the piece's pattern and locale. */
public class TextConverter {
    public static String convert(String pattern, Locale locale) {
        try {
            return new SimpleDateFormat(pattern, locale).format(new Date());
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }
}
