/*
 * Loads a bitmap for a URL into an ImageView, falling back to a placeholder image or a text label.
 * displayImage first checks an in-memory LruCache keyed by URL, then hands off to LoadBitmapTask,
 * which reads a saved file or calls back into loadImage for a network download. A downloaded
 * bitmap is cached in memory, written to disk by SaveBitmapTask, and shown only if the view's tag
 * still equals the URL, so a view reused for another URL keeps its new content.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import task.TaskExecutor;

public class ImageLoader2 {

    //创建map集，key：图片的url，value：图片
    public final LruCache<String, Bitmap> memoryCache;

    /**
     * INSTANCE is created when this nested class is first used, not when ImageLoader2 itself is
     * loaded.
     */
    public static class InstanceHolder {
        public final static ImageLoader2 INSTANCE = new ImageLoader2();
    }

    public ImageLoader2() {
        //获得内存空间
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
        //分配内存空间
        int shareMaxMemory = (int) (maxMemory / 8);

        // The budget is one eighth of the maximum heap in kilobytes, and sizeOf also reports
        // kilobytes so the units match: a 256 MB heap gives 262144 KB and a 32768 KB budget, and a
        // 1000 x 1000 bitmap at 4 bytes per pixel counts as 3906 KB.
        memoryCache = new LruCache<String, Bitmap>(shareMaxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                int bitmapSizeInKB = value.getByteCount() / 1024;
                return bitmapSizeInKB;
            }
        };
    }

    public void loadImage(final Context context, final String url, final int placeholderRes, final String text, final WeakReference<ImageView> imageRef, final WeakReference<TextView> textRef, final ImageLoadListener listener) {
        ImageView imageView = null;
        TextView textView = null;
        if (imageRef != null && imageRef.get() != null) {
            imageView = imageRef.get();
        }
        if (textRef != null && textRef.get() != null) {
            textView = textRef.get();
        }
        // Both views must still be reachable; if either reference is null or cleared, nothing is
        // downloaded.
        if (imageView == null || textView == null) {
            return;
        }
        // The tag records the URL this view is now waiting for; onResult and updateViews compare
        // against it before touching the view.
        imageView.setTag(url);
        TaskExecutor.execute(new TaskExecutor.Task<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Exception {
                URL bitmapUrl;
                HttpURLConnection urlConnection;
                InputStream is;
                Bitmap bitmap;
                // Blocking fetch with a 5000 ms connect timeout; the stream and connection are
                // closed in finally blocks, and decodeStream gives null for data it cannot decode.
                bitmapUrl = new URL(url);
                urlConnection = (HttpURLConnection) bitmapUrl.openConnection();
                try {
                    //需要读取输入流，将setDoInput方法传入true
                    urlConnection.setDoInput(true);
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.connect();
                    is = urlConnection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                } finally {
                    urlConnection.disconnect();
                }
                return bitmap;
            }

            @Override
            public void onResult(@Nullable Bitmap bitmap) {
                //当数据为空时，则替换掉默认展示文本信息
                if (null == bitmap) {
                    // A failed decode falls back to the placeholder or text only when a listener
                    // was given.
                    if (listener != null) {
                        ImageLoader2.this.updateViews(imageRef, textRef, url, placeholderRes, text, listener);
                    }
                    return;
                }
                // An entry already cached for this URL is kept rather than replaced.
                if (getMemoryCache(ImageLoader2.this).get(url) == null) {
                    getMemoryCache(ImageLoader2.this).put(url, bitmap);
                }
                // The disk copy is written on a background task, under the name LoadBitmapTask
                // looks for on a later cache miss.
                if (!TextUtils.isEmpty(url)) {
                    TaskExecutor.runInBackground(new SaveBitmapTask(bitmap, context, url));
                }
                ImageView iv;
                iv = imageRef.get();
                if (iv == null) {
                    if (listener == null) {
                        return;
                    }
                } else {
                    Object tag;
                    tag = iv.getTag();
                    // The bitmap is set only if the view is still waiting for this URL; a view
                    // retagged with another URL keeps its content.
                    if (tag instanceof String) {
                        if (tag.equals(url)) {
                            iv.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onImageDisplayed(url);
                            }
                            return;
                        }
                    }
                    if (listener == null) {
                        return;
                    }
                }
                // Reached when the view was collected or retagged and a listener exists.
                ImageLoader2.this.updateViews(imageRef, textRef, url, placeholderRes, text, listener);
            }
        });
    }

    /**
     * 更新view
     *
     * @param imageRef       image weak ref
     * @param textRef        text weak ref
     * @param url            图片地址
     * @param placeholderRes 默认占位图
     * @param text           文本
     * @param listener       图片下载回调
     */
    public final void updateViews(WeakReference<ImageView> imageRef, WeakReference<TextView> textRef, String url, int placeholderRes, String text, ImageLoadListener listener) {
        ImageView imageView;
        TextView textView;
        imageView = imageRef.get();
        textView = textRef.get();
        if (imageView == null || textView == null) {
            return;
        }
        Object tag = imageView.getTag();
        if (tag instanceof String) {
            if (tag.equals(url)) {//从上次再判断一次tag是否相同
                // A nonzero placeholderRes shows that image and hides the text; zero hides the
                // image and shows the text instead.
                if (placeholderRes != 0) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(placeholderRes);
                    textView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.GONE);
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                }
            } else {
                if (listener == null) {
                    return;
                }
            }
        } else {
            if (listener == null) {
                return;
            }
        }
    }

    /**
     * 请求图片数据
     */
    public void displayImage(Context context,
                             String url,
                             String text,
                             int placeholderRes,
                             ImageView imageView,
                             TextView textView,
                             ImageLoadListener listener
    ) {
        if (null == imageView) {
            return;
        }
        //先清空旧图片
        imageView.setImageResource(android.R.color.transparent);
        // The view is cleared before this check, so an empty or null url leaves a transparent
        // image and starts no load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cache hits are shown synchronously on the calling thread; misses tag the view with the
        // url and continue in LoadBitmapTask on a background task.
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {//如果图片被存入过，直接取出来并返给 view
            imageView.setImageBitmap(bitmap);
            if (listener != null) {
                listener.onImageDisplayed(url);
            }
        } else {//否则先从本地文件读取，没有再去网络请求
            imageView.setTag(url);
            WeakReference<ImageView> imageRef = new WeakReference<>(imageView);
            WeakReference<TextView> textRef = new WeakReference<>(textView);
            TaskExecutor.runInBackground(new LoadBitmapTask(this, context, url, placeholderRes, text, imageRef, textRef, listener, imageView));
        }
    }

    /**
     * Static accessor used by the anonymous Task in loadImage; it returns the raw LruCache type.
     */
    public static LruCache getMemoryCache(ImageLoader2 imageLoader) {
        return imageLoader.memoryCache;
    }
}
