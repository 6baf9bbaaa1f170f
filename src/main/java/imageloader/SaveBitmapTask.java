/*
 * Writes a bitmap as a PNG file into the same subdirectory of the app's files directory that
 * LoadBitmapTask reads, named from the key through FileNameUtil.fromKey.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;


public class SaveBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final Context context;
    public final String key;

    public SaveBitmapTask(Bitmap bitmap, Context c, String key) {
        this.bitmap = bitmap;
        context = c;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            if (bitmap == null) {
                return;
            }

            File filesDir = context.getFilesDir();
            //拿到文件目录
            File f = new File(filesDir, "alipayplusclient");
            if (!f.exists()) {
                //文件不存在就创建一个
                f.mkdir();
            }
            String name = FileNameUtil.fromKey(key);
            File file = new File(f.getAbsolutePath(), name);
            File parentFile = file.getParentFile();

            // Creates any missing parent directories of the target file, such as when the
            // generated name includes subdirectories.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            // FileOutputStream replaces any existing file for the key; PNG is lossless, so the
            // quality value 100 has no effect.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (Exception e) {
            // Any failure is logged and the image is simply left unsaved.
            Log.e("DefaultImageService", "saveBitmapToLocal occurs exception");
        }
    }
}
