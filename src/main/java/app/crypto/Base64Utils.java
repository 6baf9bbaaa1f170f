/*
 * Wraps android.util.Base64: null decodes as an empty string, null encodes as an empty array, and
 * encoded output has no line breaks.
 */
package app.crypto;

import android.util.Base64;

/**
 * Base64编解码（不换行的标准Base64）。
 */
public class Base64Utils {

    public static byte[] decode(String base64) {
        return Base64.decode(base64 == null ? "" : base64.trim(), Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data == null ? new byte[0] : data, Base64.NO_WRAP);
    }
}
