/*
 * Builds per-name cache directory paths. It prefers the external cache when external storage
 * reports "mounted" and falls back to the internal cache otherwise, creating the directory if
 * needed.
 */
package app.files;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirs {
    static {
        int thumbnailSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16))  / 10;//图片预加载缩略图大小
        DisplayUtils.dpToPx(62);//图片预加载高
    }


    /**
     * For example, uniqueName "images" yields "<cacheDir>/images". The directory is created on
     * first call, and the path string is returned either way.
     */
    public static String getCachePath(Context context, String uniqueName) {
        //通过：data/data/包名/cache 获取缓存目录
        String cachePath = ("mounted".equals(Environment.getExternalStorageState()) ?
                context.getExternalCacheDir() : context.getCacheDir()) + File.separator + uniqueName;
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return cachePath;
    }
}
