/*
 * One static call starts an album pick for the given request code; the caller's onActivityResult
 * must check for that code to get the picked image.
 */
package picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

/** Opens the system picture picker (album); the chosen picture's Uri comes back in onActivityResult's data. */
public final class ImagePicker {

    private ImagePicker() {
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("ImagePicker", "no album app", e);
            Intent get = new Intent(Intent.ACTION_GET_CONTENT);
            get.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(get, null), requestCode);
        }
    }
}
