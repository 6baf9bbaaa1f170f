/*
 * Background step of a memory-cache miss: looks for a bitmap file saved under the app's files
 * directory, named from the key, and decodes it. If no file exists it delegates to
 * ImageLoader2.loadImage for a network fetch. Afterwards, if the view is still tagged with the
 * key, it posts to the main looper to show the decoded bitmap or, when none was decoded, the
 * placeholder.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;


public class LoadBitmapTask implements Runnable {
    public final ImageLoader2 imageLoader;

    public final Context context;
    public final String key;
    public final int placeholderRes;
    public final String text;
    /**
     * Raw WeakReferences; run casts the target to ImageView, and both are passed on unchanged to
     * loadImage.
     */
    public final WeakReference imageRef;
    public final WeakReference textRef;
    public final ImageLoadListener listener;

    /**
     * Strong reference to the same view, used by the posted main-thread runnable to set the image.
     */
    public final ImageView imageView;

    public LoadBitmapTask(ImageLoader2 imageLoader, Context c, String key, int placeholderRes, String text, WeakReference imageRef, WeakReference textRef, ImageLoadListener listener, ImageView imageView) {
        this.imageLoader = imageLoader;
        context = c;
        this.key = key;
        this.placeholderRes = placeholderRes;
        this.text = text;
        this.imageRef = imageRef;
        this.textRef = textRef;
        this.listener = listener;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            File filesDir = context.getFilesDir();
            File directory = new File(filesDir, "alipayplusclient");
            // The name comes from FileNameUtil.fromKey, the same mapping SaveBitmapTask uses when
            // writing the file.
            File imageFile = new File(directory, FileNameUtil.fromKey(key));
            if (imageFile.exists()) {
                InputStream fis = new FileInputStream(imageFile);
                try {
                    bitmap = BitmapFactory.decodeStream(fis);
                } finally {
                    fis.close();
                }
            } else {
                // bitmap stays null on this path, so the code below still posts the placeholder
                // while the download runs.
                imageLoader.loadImage(context, key, placeholderRes, text, imageRef, textRef, listener);
            }
        } catch (Exception e) {
            // Read failures are only logged; bitmap stays null and the placeholder path is taken.
            Log.e("DefaultImageService", "getBitmapFromLocal occurs exception");
        }
        ImageView iv = (ImageView) imageRef.get();
        if (iv == null) {
            return;
        }
        Object tag = iv.getTag();
        if (tag instanceof String) {
            // The main-thread post happens only while the view is still waiting for this key.
            if (tag.equals(key)) {
                //切换到主线程更新图片
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is told of the placeholder as well as of a decoded bitmap;
                        // with placeholderRes 0 and no bitmap, neither the view nor the listener
                        // is touched.
                        if (result != null) {
                            imageView.setImageBitmap(result);
                            if (listener != null) {
                                listener.onImageDisplayed(key);
                            }
                        } else {
                            //判断资源id是否为0
                            if (placeholderRes == 0) {//如果id==0则不作处理
                                return;
                            }
                            imageView.setImageResource(placeholderRes);
                            if (listener != null) {
                                listener.onImageDisplayed(key);
                            }
                        }
                    }
                });
            }
        }
    }
}
