/*
 * Deletes a single file or a whole directory tree by path, reporting success as a boolean.
 */
package app.files;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 文件操作工具。
 */
public class FileHelper {
    private static final String TAG = "FileHelper";

    /**
     * 删除一个文件（目录时连同其中内容一起删除）。路径为空或文件不存在时返回false。
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;
        File f = new File(filePath);
        if (!f.exists())
            return false;
        if (f.isDirectory()) {
            MediaFiles.deleteDirectory(filePath);
            // Directory success is judged by the directory being gone afterwards, not by the
            // deleteDirectory call.
            return !f.exists();
        }
        boolean ok = f.delete();
        if (!ok)
            Log.w(TAG, "文件删除失败：" + filePath);
        return ok;
    }
}
