package bitmaploader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files off the main thread, keeping decoded bitmaps in a memory cache keyed
 * by file name. A file that is missing under the given path is looked up by name in the cache
 * directory passed to the constructor.
 */
public class AsyncBitmapLoader {

    public interface ImageCallback {
        void imageLoaded(ImageView imageView, Bitmap bitmap);

        void imageLoadFailed(ImageView imageView);
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final String cacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncBitmapLoader(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Returns the bitmap at once when it is cached; otherwise decodes it in the background, then
     * reports to callback on the main thread and returns null.
     */
    public Bitmap loadBitmap(final ImageView imageView, final String imageFullLocalPath, final String imgNameOnly, final ImageCallback callback) {
        final String key = imgNameOnly != null ? imgNameOnly : imageFullLocalPath;
        if (key == null) {
            if (callback != null) callback.imageLoadFailed(imageView);
            return null;
        }
        Bitmap cached = CACHE.get(key);
        if (cached != null && !cached.isRecycled())
            return cached;

        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = decode(imageFullLocalPath);
                if (bmp == null && cacheDir != null && imgNameOnly != null)
                    bmp = decode(new File(cacheDir, imgNameOnly).getAbsolutePath());
                if (bmp != null)
                    CACHE.put(key, bmp);
                final Bitmap result = bmp;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        if (result != null) callback.imageLoaded(imageView, result);
                        else callback.imageLoadFailed(imageView);
                    }
                });
            }
        });
        return null;
    }

    private static Bitmap decode(String path) {
        if (path == null || !new File(path).isFile())
            return null;
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
