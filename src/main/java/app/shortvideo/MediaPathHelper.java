/*
 * Works out local directories, file names and server addresses for short videos. getShortVideoDir
 * resolves the video directory and creates it if it is absent. getVideoUrl uses that directory to
 * prefer a complete local copy over the server address. The name builders derive thumbnail and
 * saved-file names from video names.
 */
package app.shortvideo;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.im.lib.im.MyApplicationUtils;

import java.io.File;

import cache.ImageCachePaths;
import imageurl.ImageUrlBuilder;

/**
 * 短视频相关的本地目录、文件命名与网络地址。
 */
public class MediaPathHelper {

    /** 短视频文件（录制、接收）的本地目录，以“/”结尾。 */
    public static String getShortVideoDir() {
        // A preset directory wins; otherwise it falls back to "videos" under the external files
        // dir, then the internal files dir, then the bare relative path "videos" when no
        // application instance exists.
        String dir = MyApplicationUtils.mVideosDir;
        if (dir == null) {
            Application app = MyApplicationUtils.getInstance();
            File root = app == null ? null : app.getExternalFilesDir(null);
            if (root == null && app != null)
                root = app.getFilesDir();
            dir = root == null ? "videos" : new File(root, "videos").getAbsolutePath();
        }
        File f = new File(dir);
        // Created on demand, so callers can write to the returned path straight away.
        if (!f.exists())
            f.mkdirs();
        // The trailing separator lets callers append a file name directly, as getVideoUrl does.
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /** 短视频首帧预览图的本地目录（与聊天图片同一目录），以“/”结尾。 */
    public static String getThumbnailDir() {
        Application app = MyApplicationUtils.getInstance();
        if (app == null)
            return getShortVideoDir();
        return ImageCachePaths.getImageDir(app);
    }

    /** 由视频文件名得到其首帧预览图的文件名（去掉扩展名后加“.jpg”）。 */
    public static String buildThumbnailName(String videoFileName) {
        if (TextUtils.isEmpty(videoFileName))
            return videoFileName;
        String name = new File(videoFileName).getName();
        int dot = name.lastIndexOf('.');
        // Any directory part is dropped, and dot > 0 keeps leading-dot names whole: "/a/clip.mp4"
        // becomes "clip.jpg", while ".hidden" becomes ".hidden.jpg".
        return (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
    }

    /** 录制完成后的视频文件名：由时长与MD5组成（时长在前，见VoiceFileUtils.getDurationFromFileName），同一录像总是得到同一个名字。 */
    public static String buildVideoFileName(long duration, String md5) {
        // Duration 12000 and md5 "abc" give "12000_abc.mp4"; the duration comes first so it can be
        // read back from the name.
        return duration + "_" + md5 + ".mp4";
    }

    /** 文件上传到服务器与下载到本地时共用的保存文件名。 */
    public static String getSaveFileName(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return System.currentTimeMillis() + "";
        return ImageCachePaths.toFileName(fileName);
    }

    /** 首帧预览图的网络地址：消息中带的是服务器上的相对路径时补全为完整地址，为空返回null。 */
    public static String getThumbnailUrl(Context context, String thumbnail) {
        if (TextUtils.isEmpty(thumbnail))
            return null;
        return ImageUrlBuilder.toFullUrl(thumbnail);
    }

    /** 文件服务器的根地址（以“/”结尾）。 */
    public static String getThumbnailBaseUrl() {
        return ImageUrlBuilder.getResourceRoot();
    }

    /**
     * 视频的播放地址：本地已有完整文件时用本地路径，否则用服务器上的地址。
     *
     * @param videoPath 视频在服务器上的相对路径（或完整地址、本地路径）
     * @param fileMd5   视频文件的MD5（用于查找本地以MD5命名的副本）
     */
    public static String getVideoUrl(Context context, String videoPath, String fileMd5) {
        if (TextUtils.isEmpty(videoPath))
            return videoPath;
        File local = new File(videoPath);
        // An absolute path to an existing file is played directly.
        if (local.isAbsolute() && local.isFile())
            return local.getAbsolutePath();
        // Otherwise it looks for a file with the same base name in the video directory; a
        // zero-length file counts as not yet downloaded and falls through to the server address.
        File received = new File(getShortVideoDir() + new File(videoPath).getName());
        if (received.isFile() && received.length() > 0)
            return received.getAbsolutePath();
        return ImageUrlBuilder.toFullUrl(videoPath);
    }
}
