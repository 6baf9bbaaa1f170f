package fileutils;

/**
 * File name helpers.
 */
public class FileUtils {

    /**
     * Extension of a file name or path without the dot, e.g. "report.PDF" -> "PDF". Returns null
     * when the name is null, has no dot, or ends with a dot; a dot inside a directory name does not
     * count.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null)
            return null;
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        int dot = fileName.lastIndexOf('.');
        if (dot <= slash || dot == fileName.length() - 1)
            return null;
        return fileName.substring(dot + 1);
    }
}
