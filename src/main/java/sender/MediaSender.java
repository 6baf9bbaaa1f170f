package sender;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.common.lib.utils.BitmapUtils;
import com.google.gson.Gson;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.bean.TrantData;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovan.rainbowchat.NumericStrings;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.PreviewAndSendActivity;
import com.sk.baselib.GlideEngine;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import cache.ImageCachePaths;

/**
 * The picture/video entry of the chat screens' "+" panel: "照片" opens the album (PictureSelector,
 * images and videos, request code 1001), "拍照" the camera (request code 1002). The screen hands
 * both results to {@link #handleActivityResult}: each picked image is compressed into the chat
 * image directory, renamed by its MD5 and sent as an image message (friend or group, by chat type);
 * a picked video is handed to the observer given to {@link #pickMedia} as
 * {@code String[]{path, durationMs}} (the screen sends it as a short video).
 * In transmit mode (one message to several friends) the image is only uploaded, and the screen is
 * told by a {@link TrantData} event (type 2, the image message JSON) to send it to the members.
 */
public class MediaSender {
    private static final String TAG = MediaSender.class.getSimpleName();

    public static final int REQUEST_CODE_ALBUM = 1001;
    public static final int REQUEST_CODE_CAMERA = 1002;

    /** Pictures in the album picker at once. */
    private static final int MAX_IMAGES = 9;
    /** Longest side of a picture before it is compressed for sending. */
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 75;

    private final Activity activity;
    private final View rootLayout;
    private String toId;
    private String chatType;
    private final boolean transmitMode;

    /** Gets the picked video of the current album pick (may be null). */
    private Observer videoObserver = null;

    /** For a group chat (chatType "2") or a friend chat (chatType "0"). */
    public MediaSender(Activity activity, View rootLayout, String toId, String chatType) {
        this(activity, rootLayout, toId, chatType, false, false, null);
    }

    /**
     * @param transmitMode true when the screen sends one message to the friends in memberIds
     * @param isOneKey     true when memberIds are all friends
     * @param memberIds    the recipients as known now; the screen may rebuild its list later, so the
     *                     upload result goes back to the screen, which sends to its current list
     */
    public MediaSender(Activity activity, View rootLayout, String toId, String chatType
            , boolean transmitMode, boolean isOneKey, List<String> memberIds) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        this.toId = toId;
        this.chatType = chatType;
        this.transmitMode = transmitMode;
        Log.d(TAG, "media sender for " + toId + (transmitMode ? " (transmit to "
                + (isOneKey ? "all friends" : (memberIds == null ? 0 : memberIds.size()) + " friends") + ")" : ""));
    }

    /**
     * Opens the album (images and videos). Images picked are sent to toId; a video is reported to
     * videoObserver as {@code String[]{path, durationMs}}.
     *
     * @param isGroup true when toId is a group
     */
    public void pickMedia(Activity activity, String toId, Observer videoObserver, boolean isGroup) {
        if (toId != null) {
            this.toId = toId;
        }
        if (isGroup) {
            this.chatType = NumericStrings.TWO;
        }
        this.videoObserver = videoObserver;
        try {
            PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofAll())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .isWithSelectVideoImage(false)
                    .setMaxSelectNum(MAX_IMAGES)
                    .setMaxVideoSelectNum(1)
                    .isDisplayCamera(false)
                    .forResult(REQUEST_CODE_ALBUM);
        } catch (Exception e) {
            Log.w(TAG, "album picker failed to open", e);
            Toast.makeText(activity, "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the camera; the photo taken is sent like an album image. */
    public void takePhoto() {
        try {
            PictureSelector.create(activity)
                    .openCamera(SelectMimeType.ofImage())
                    .forResultActivity(REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            Log.w(TAG, "camera failed to open", e);
            Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** Handles the album (1001) and camera (1002) results; other request codes are ignored. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_ALBUM && requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<LocalMedia> picked = PictureSelector.obtainSelectorList(data);
        if (picked == null || picked.isEmpty()) {
            // a plain image intent (no selector list): its data uri is the picture
            Uri uri = data.getData();
            if (uri != null) {
                sendImage(uri.toString());
            }
            return;
        }
        for (LocalMedia media : picked) {
            String path = pathOf(media);
            if (path == null) {
                continue;
            }
            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                if (videoObserver != null) {
                    videoObserver.update(null, new String[]{path, String.valueOf(media.getDuration())});
                }
            } else {
                sendImage(path);
            }
        }
    }

    private static String pathOf(LocalMedia media) {
        String path = media.getRealPath();
        if (path == null || !new File(path).exists()) {
            path = media.getAvailablePath();
        }
        return path;
    }

    /**
     * Compresses the picture (a file path or a content uri) into the chat image directory, names it
     * by its MD5 and sends it.
     */
    private void sendImage(String pathOrUri) {
        Bitmap bitmap = decode(pathOrUri);
        if (bitmap == null) {
            Log.w(TAG, "cannot read picture " + pathOrUri);
            Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // compress into a temp file of the image dir (never over the picked original)
        String tempPath = ImageCachePaths.getImageDir(activity) + "tmp_" + System.currentTimeMillis() + ".jpg";
        final String[] savedName = new String[1];
        boolean ok = PreviewAndSendActivity.compressAndRenameImage(activity, 0, tempPath, bitmap, QUALITY
                , new Observer() {
                    @Override
                    public void update(Observable o, Object name) {
                        savedName[0] = (String) name;
                    }
                });
        bitmap.recycle();
        if (!ok || savedName[0] == null) {
            Toast.makeText(activity, "图片压缩失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (transmitMode) {
            uploadForMembers(savedName[0]);
        } else {
            PreviewAndSendActivity.sendImageMessage(activity, toId, chatType, savedName[0]);
        }
    }

    /** Transmit mode: uploads the image, then the screen sends its message JSON to the members. */
    private void uploadForMembers(final String savedImageName) {
        ImageCachePaths.uploadImage(activity, savedImageName, new Message.SendStatusSecondaryResult() {
            @Override
            public void processing() {
            }

            @Override
            public void processFaild() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void processOk(String uploadUrl) {
                ChatImageMessage imageMessage = new ChatImageMessage();
                imageMessage.setImageUrl(uploadUrl);
                imageMessage.setFileName(savedImageName);
                int[] size = BitmapUtils.getInstance().getBitmapHeight(ImageCachePaths.getImageDir(activity) + savedImageName);
                if (size != null && size.length > 1) {
                    imageMessage.setWidth(size[0]);
                    imageMessage.setHeight(size[1]);
                }
                TrantData event = new TrantData();
                event.setMsgType(2);
                event.setImageOrVoiceFileName(new Gson().toJson(imageMessage));
                EventBus.getDefault().post(event);
            }
        }, false);
    }

    /** The picture scaled down so that its longer side is at most MAX_SIDE, or null. */
    private Bitmap decode(String pathOrUri) {
        boolean isUri = pathOrUri.startsWith("content:") || pathOrUri.startsWith("file:");
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decodeInto(pathOrUri, isUri, bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            return decodeInto(pathOrUri, isUri, opts);
        } catch (Exception | OutOfMemoryError e) {
            Log.w(TAG, "decode failed: " + pathOrUri, e);
            return null;
        }
    }

    private Bitmap decodeInto(String pathOrUri, boolean isUri, BitmapFactory.Options opts) throws Exception {
        if (!isUri) {
            return BitmapFactory.decodeFile(pathOrUri, opts);
        }
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(pathOrUri))) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, opts);
        }
    }
}
