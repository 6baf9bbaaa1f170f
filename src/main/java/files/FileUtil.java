package files;

import java.io.File;
import java.util.Locale;

/**
 * Folder helpers for the cache screens: total size and file count of a folder tree, a readable size
 * label, and emptying a folder.
 */
public class FileUtil {

    private FileUtil() {
    }

    /** Total bytes of the files under dir (0 when it does not exist). */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += child.isDirectory() ? getDirSize(child) : child.length();
            }
        }
        return size;
    }

    /** Number of files (not folders) under dir. */
    public static int countFiles(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return 1;
        }
        int count = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                count += child.isDirectory() ? countFiles(child) : 1;
            }
        }
        return count;
    }

    /** A size label such as "0B", "512B", "1.50KB", "12.00MB" or "1.20GB". */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024d;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024d);
    }

    /** Deletes everything under the folder at path, and the folder itself. */
    public static void clearDirectory(String path) {
        if (path == null) {
            return;
        }
        deleteTree(new File(path));
    }

    private static void deleteTree(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTree(child);
                }
            }
        }
        file.delete();
    }
}
