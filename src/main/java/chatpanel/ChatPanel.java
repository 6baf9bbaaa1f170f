/*
 * Lets a chat screen pick an image from the gallery or take one with the camera, then sends the
 * image's URI as a type-one message. choosePhoto and takePhoto start an activity for result
 * through the host Activity, and the host must pass its result arguments to handleActivityResult.
 * That method reads the URI from the returned Intent, or for the camera from photoUri, the
 * MediaStore entry takePhoto made first. It sends only for the guest one-to-one chat type.
 */
package chatpanel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renvovan.rainbowchat.ChatTypeConstant;

import msgsend.MessageSender;

/**
 * 聊天界面的图片入口：从相册选图（请求码1001）或拍照（请求码1002），选中的图片作为图片消息发给对方.
 * 目前用于临时会话（陌生人聊天）.
 */
public class ChatPanel {
    private static final String TAG = ChatPanel.class.getSimpleName();
    /**
     * Both request codes go to startActivityForResult; handleActivityResult ignores any other
     * code, so a host can pass it every result.
     */
    public static final int REQUEST_CHOOSE_PHOTO = 1001;
    public static final int REQUEST_TAKE_PHOTO = 1002;

    private final Activity activity;
    private final View rootLayout;
    private final String toUid;
    private final String chatType;
    /**
     * Set by takePhoto and read by handleActivityResult; it is the only source of the camera
     * image, since the code accepts a null result Intent for that request.
     */
    private Uri photoUri;

    public ChatPanel(Activity activity, View rootLayout, String toUid, String chatType) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        this.toUid = toUid;
        this.chatType = chatType;
    }

    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_CHOOSE_PHOTO);
    }

    public void takePhoto() {
        // Cleared first so that a failed insert cannot leave an earlier photo's URI to be sent
        // again.
        photoUri = null;
        try {
            photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } catch (Exception e) {
            Log.w(TAG, "cannot create photo uri", e);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no output URI the camera still starts, but handleActivityResult then finds photoUri
        // null and sends nothing.
        if (photoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        start(intent, REQUEST_TAKE_PHOTO);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.w(TAG, "no activity for " + intent, e);
            Toast.makeText(activity, "没有可用的相册或相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** 处理选图/拍照的结果：把图片地址作为图片消息（类型1）发出. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts, and a null Intent is accepted only for the camera request, whose
        // image is in photoUri.
        if (resultCode != Activity.RESULT_OK || (data == null && requestCode != REQUEST_TAKE_PHOTO)) {
            return;
        }
        if (requestCode != REQUEST_CHOOSE_PHOTO && requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        // For example, code 1001 takes data.getData(), and code 1002 takes the URI inserted before
        // the camera started.
        Uri uri = requestCode == REQUEST_TAKE_PHOTO ? photoUri : data.getData();
        if (uri == null) {
            Log.w(TAG, "no image in result");
            return;
        }
        // Any other chat type returns here without sending.
        if (ChatTypeConstant.CHAT_TYPE_C2C_OF_GUEST.equals(chatType)) {
            MessageSender.sendMessageOfTypeOne(activity, toUid, null, uri.toString(), null, null);
        }
    }
}
