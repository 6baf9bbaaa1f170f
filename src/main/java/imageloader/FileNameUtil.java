package imageloader;

import java.security.MessageDigest;

/** The file name an image is cached under: the MD5 (hex) of its URL/key, so any key gives a safe, flat name. */
final class FileNameUtil {

    private FileNameUtil() {
    }

    static String fromKey(String key) {
        if (key == null) {
            return "null";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
