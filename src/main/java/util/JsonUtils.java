/*
 * Tells whether a string parses with Gson as a JSON object or array. Scalars such as 42, blank or
 * null text, and parse errors all give false.
 */
package util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class JsonUtils {

    private JsonUtils() {
    }

    /** True for a JSON object or array. */
    public static boolean isJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
