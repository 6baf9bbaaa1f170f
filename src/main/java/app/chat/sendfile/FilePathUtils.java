/*
 * Resolves the local folders for files picked for sending and for files sent or received, creating
 * each on demand and returning it with a trailing separator; download URLs are delegated to
 * ChatApi.
 */
package app.chat.sendfile;

import android.app.Application;
import android.os.Environment;

import com.im.lib.im.MyApplicationUtils;

import java.io.File;

/**
 * 大文件收发用到的本地目录。目录不存在时自动创建，返回的路径都以“/”结尾。
 */
public class FilePathUtils {

    /** 应用的根数据目录（外部私有目录，不可用时为内部files目录）。 */
    private static String appRoot() {
        // Root lookup order: a preset mAppDir, then the app's external files dir, then its
        // internal files dir, and only with no Application instance the external storage root.
        if (MyApplicationUtils.mAppDir != null)
            return MyApplicationUtils.mAppDir;
        Application app = MyApplicationUtils.getInstance();
        if (app != null) {
            File root = app.getExternalFilesDir(null);
            return (root != null ? root : app.getFilesDir()).getAbsolutePath();
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        // For example "/data/file" becomes "/data/file/"; the mkdirs result is not checked.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** 从系统文件选择器拷贝过来的待发送文件的私有存放目录。 */
    public static String getPrivateFileDir() {
        return ensureDir(appRoot() + File.separator + "sendfile_private");
    }

    /** 文件收发（接收保存与发送）目录。 */
    public static String getSendFileDir() {
        return ensureDir(appRoot() + File.separator + "file");
    }

    /**
     * 大文件的下载地址（断点续传：从已下载的currentLength字节处继续）。
     */
    public static String buildDownloadPath(android.content.Context context, String fileMd5, long currentLength) {
        return app.net.ChatApi.bigFileDownloadUrl(fileMd5, currentLength);
    }

    /** 文件选择器打开时的起始目录（外部存储根目录）。 */
    public static String getDefaultPickDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
