/*
 * Stores ints, booleans, strings and serializable lists in one private preferences file named
 * Collage. Lists go through Java serialization, then Base64, and are saved as a string under their
 * key; reading reverses this, and getString2's empty default is what tells readObject that nothing
 * is stored. Every write commits synchronously before returning.
 */
package app.collage.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SharedPrefsHelper {
    /**
     * Opened from the first context passed in and reused afterwards, so later context arguments
     * are not used to reopen the file.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPreferences(Context context) {
        if(prefs == null) {
            prefs = context.getSharedPreferences("Collage", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static int getInt2(Context context, String key, int defVal) {
        return getPreferences(context).getInt(key, defVal);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static boolean getBoolean2(Context context, String key, boolean defVal) {
        return getPreferences(context).getBoolean(key, defVal);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Missing keys yield an empty string rather than null.
     */
    public static String getString2(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static String getStringOrDefault(Context context, String key, String defVal) {
        return getPreferences(context).getString(key, defVal);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A null object writes nothing, leaving any earlier value under the key in place.
     */
    private static void writeObject(Context context, String key, Object object)
            throws IOException {
        if (object == null) {
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(object);
        // Base64.DEFAULT output may contain line breaks; decoding with the same flag accepts them.
        String serializedObject = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        byteArrayOutputStream.close();
        objectOutputStream.close();
        putString(context, key, serializedObject);
    }

    private static Object readObject(Context context, String key)
            throws IOException, ClassNotFoundException {
        String storedObject = getString2(context, key);
        if (TextUtils.isEmpty(storedObject)) {
            return null;
        }

        byte[] base64Bytes = Base64.decode(storedObject.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object result = ois.readObject();
        bais.close();
        ois.close();
        return result;
    }

    /**
     * Serialization errors, such as a non-serializable element, are caught and printed, so the key
     * keeps its old value and the caller gets no error.
     */
    public static void putList(Context context, String key, List<? extends Serializable> list) {
        try {
            writeObject(context, key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing key or any read failure. The cast checks only that the stored
     * object is a List (a non-list throws inside the try and yields null); element types are
     * erased, so a wrong E surfaces later as ClassCastException where elements are used.
     */
    @SuppressWarnings("unchecked")
    public static <E extends Serializable> List<E> getList(Context context, String key) {
        try {
            return (List<E>) readObject(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
