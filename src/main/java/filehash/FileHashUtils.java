/*
 * Reads a whole file into a byte array, and turns bytes into an MD5 hex string. The two steps are
 * separate, so hashing a file means calling readBytes and then md5.
 */
package filehash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件内容的读取与MD5校验码计算。
 */
public class FileHashUtils {

    /** 数据的MD5校验码（32位小写十六进制）。 */
    public static String md5(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // A null array is hashed as an empty one rather than failing.
        byte[] digest = md.digest(data == null ? new byte[0] : data);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        // Each byte gives two hex digits, high nibble first. The & 0xf masks keep each nibble in
        // 0..15 for negative bytes: for byte -1 (0xff), b >> 4 is -1, which masks to 15, giving
        // "ff". forDigit yields lowercase digits.
        for (byte b : digest)
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        return sb.toString();
    }

    /** 读出文件的全部内容。 */
    public static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file. The whole content is held in memory, and
            // try-with-resources closes both streams even when reading throws.
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
