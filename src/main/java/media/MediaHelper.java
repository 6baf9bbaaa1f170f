package media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cache.ImageCachePaths;
import picker.ImagePicker;

/**
 * Picking a new profile picture on the user's own profile screen: pickAvatar() opens the album; the picked
 * picture is copied into the chat image directory (getPickedFile()) and shown in the avatar view, if one
 * was given (setAvatarView). The owning activity forwards onActivityResult to handleActivityResult.
 */
public class MediaHelper {

    public static final int REQUEST_PICK_AVATAR = 3001;
    private static final String TAG = "MediaHelper";

    private final Activity activity;
    private final View parentView;
    private ImageView avatarView;
    private File pickedFile;

    public MediaHelper(Activity activity, View parentView) {
        this.activity = activity;
        this.parentView = parentView;
    }

    public View getParentView() {
        return parentView;
    }

    public void setAvatarView(ImageView avatarView) {
        this.avatarView = avatarView;
    }

    public void pickAvatar() {
        ImagePicker.pickImage(activity, REQUEST_PICK_AVATAR);
    }

    public File getPickedFile() {
        return pickedFile;
    }

    /** True when the result was a picked avatar (handled here). */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_AVATAR) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return true;
        }
        Uri uri = data.getData();
        File to = new File(ImageCachePaths.getImageDir(activity) + "avatar_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            pickedFile = to;
        } catch (Exception e) {
            Log.w(TAG, "cannot copy " + uri, e);
            return true;
        }
        if (avatarView != null) {
            Bitmap bmp = BitmapFactory.decodeFile(to.getPath());
            if (bmp != null) {
                avatarView.setImageBitmap(bmp);
            }
        }
        return true;
    }
}
