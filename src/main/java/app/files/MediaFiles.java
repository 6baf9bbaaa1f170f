/*
 * Directory cleanup and new media file paths. clearDirectory and deleteDirectory call each other
 * to empty a directory tree depth-first and then remove it. createOutputPath builds a unique file
 * name from a random UUID inside an app media directory chosen by type.
 */
package app.files;

import com.im.lib.im.MyApplicationUtils;

import java.io.File;
import java.util.UUID;

/***
 * 文件工具类
 */

public class MediaFiles {

    public static String getPicturePath() {
        return createOutputPath(1);
    }

    /**
     * Deletes everything under sPath but keeps sPath itself; a missing path or a plain file is
     * left untouched.
     */
    public static void clearDirectory(String sPath) {
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists()) {
            return;
        }
        if (!dirFile.isDirectory()) {
            return;
        }
        //删除文件夹下的所有文件(包括子目录)
        String[] files = dirFile.list();
        if (files != null) {
            //删除子文件
            for (int i = 0; i < files.length; i++) {
                System.out.println(sPath + files[i]);
                File file;
                // The separator check avoids a doubled separator when sPath already ends with one.
                if (sPath.endsWith(File.separator)) {
                    file = new File(sPath + files[i]);
                } else {
                    file = new File(sPath + File.separator + files[i]);
                }
                //如果是文件，直接删除
                if (file.isFile()) {
                    file.delete();
                }
                //如果是目录，递规的删除目录中的文件
                if (file.isDirectory()) {
                    // Subdirectories are emptied and then removed through deleteDirectory, which
                    // clears them again before deleting, so the whole subtree goes.
                    clearDirectory(sPath + "/" + files[i]);
                    deleteDirectory(sPath + "/" + files[i]);
                }
            }
        }

    }


    /**
     * Empties the directory and then deletes it. Any exception is printed, not rethrown, so
     * callers cannot tell whether deletion succeeded.
     */
    public static void deleteDirectory(String sPath) {
        try {
            clearDirectory(sPath);
            File dirFile = new File(sPath);
            //删除当前目录
            dirFile.delete();
        } catch (Exception e) {
            System.out.println("删除文件夹操作出错");
            e.printStackTrace();
        }
    }


    /**
     * Types 1, 2 and 3 map to the picture, app and video directories with .jpg, .mp3 and .mp4; any
     * other type, a null directory or a directory that cannot be created returns null.
     */
    private static String createOutputPath(int mediaType) {
        String dir = null;
        String ext = null;
        switch (mediaType) {
            case 1: // image
                dir = MyApplicationUtils.mPicturesDir;
                ext = ".jpg";
                break;
            case 2: // audio
                dir = MyApplicationUtils.mAppDir;
                ext = ".mp3";
                break;
            case 3: // video
                dir = MyApplicationUtils.mVideosDir;
                ext = ".mp4";
                break;
        }
        if (dir == null)
            return null;
        File mediaDir = new File(dir);
        if (!mediaDir.exists() && !mediaDir.mkdirs())
            return null;

        String fileName = UUID.randomUUID().toString();
        // Removing the hyphens leaves a 32-character hex name, so each call gives a distinct file
        // name.
        fileName = fileName.replaceAll("-", "");
        return dir + File.separator + fileName + ext;
    }


}
