// Stand-in for uCrop's image loading hook (com.yalantis.ucrop.UCropImageEngine), which no registry
// serves. Members under the names the app uses: loadImage(Context, String, ImageView) and
// a(Context, Uri, maxWidth, maxHeight, callback) = loadImage(Context, Uri, int, int, OnCallbackListener);
// a_2 = its OnCallbackListener with a(T) = onCall(T).
package wh;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface c_2 {
    void loadImage(Context context, String url, ImageView imageView);

    void a(Context context, Uri url, int maxWidth, int maxHeight, a_2<Bitmap> call);

    interface a_2<T> {
        void a(T data);
    }
}
