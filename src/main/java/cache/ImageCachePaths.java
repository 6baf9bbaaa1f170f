package cache;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.upload.OssUploadHelper;
import com.google.gson.Gson;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;

import app.chat.ChatMessageSender;
import app.oss.callback.OssRequestCallback;
import ossresult.OssUploadResult;

/**
 * Where chat images live and how they travel: the local directory of sent and received chat images
 * (and of video thumbnails), the download URL of an image stored on the file server, the MD5 file name
 * a picked image is renamed to, the upload of an image before its message is sent, and the sending of
 * one message to several friends at once (mass send / forward).
 */
public final class ImageCachePaths {

    private static final String TAG = "ImageCachePaths";
    /** Larger images are not uploaded (5 MB). */
    private static final long MAX_IMAGE_BYTES = 5L * 1024 * 1024;

    /** Kinds of content sendWithType sends, as its callers number them. */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_LOCATION = 4;

    private ImageCachePaths() {
    }

    /**
     * The directory of chat images, ending with a separator (file names are appended directly); created
     * when missing. Under the app cache dir (external if available), like the location previews.
     */
    public static String getImageDir(Context context) {
        File base = AppCommonUtils.getCacheDir(context);
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "rainbowchatx_pro/img");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The download URL of an image stored on the file server under fileName (null before the config is known). */
    public static String getImageUri(Context context, String fileName, boolean thumbnail) {
        if (fileName == null) {
            return null;
        }
        if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
            return fileName;
        }
        String root = DataManager.Companion.getInstance().getAppConfig() == null ? null
                : DataManager.Companion.getInstance().getAppConfig().getFileResourceUri();
        if (root == null) {
            return null;
        }
        String url = root + fileName;
        return thumbnail ? url + "?x-oss-process=image/resize,m_lfit,w_120" : url;
    }

    /** The name an image is stored under: the MD5 (hex) of the given name, keeping its extension. */
    public static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        String ext = "";
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot > name.lastIndexOf('/')) {
            ext = name.substring(dot);
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(name.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString() + ext;
        } catch (Exception e) {
            Log.w(TAG, "md5 failed", e);
            return name;
        }
    }

    /**
     * Uploads the image fileName (a name in getImageDir, or a full path when isFullPath) to the file server
     * and reports the stored path through callback.processOk(remotePath), or processFaild().
     */
    public static void uploadImage(final Context context, final String fileName, final Message.SendStatusSecondaryResult callback, boolean isFullPath) {
        if (callback != null) {
            callback.processing();
        }
        if (fileName == null) {
            fail(callback);
            return;
        }
        final File file = new File(isFullPath ? fileName : getImageDir(context) + fileName);
        if (!file.exists() || file.length() > MAX_IMAGE_BYTES) {
            Log.w(TAG, "image missing or too big: " + file + " (" + file.length() + " bytes)");
            fail(callback);
            return;
        }
        try {
            HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES, 0, new HttpObserver<>(new HttpListener<UploadParamBean>() {
                @Override
                public void onSuccess(UploadParamBean uploadParamBean, String url) {
                    if (uploadParamBean == null) {
                        fail(callback);
                        return;
                    }
                    final String remotePath = uploadParamBean.getFileDir() + file.getName();
                    OssUploadHelper.uploadPortrait(context, uploadParamBean, remotePath, file.getAbsolutePath(), new OssRequestCallback() {
                        @Override
                        public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                            fail(callback);
                        }

                        @Override
                        public void onSuccess(OSSRequest request, OssUploadResult result) {
                            if (callback != null) {
                                callback.processOk(remotePath);
                            }
                        }
                    });
                }

                @Override
                public void connectError(Throwable e) {
                    fail(callback);
                }

                @Override
                public void dataError(int errCode, String msg) {
                    fail(callback);
                }
            }, null));
        } catch (Exception e) {
            Log.e(TAG, "upload of " + fileName + " failed", e);
            fail(callback);
        }
    }

    private static void fail(Message.SendStatusSecondaryResult callback) {
        if (callback != null) {
            callback.processFaild();
        }
    }

    /**
     * Sends one message to each friend in memberIds (mass send, or forwarding to the chosen friends):
     * content is the text (TYPE_TEXT), the FileMeta JSON (TYPE_FILE), the stored image file name
     * (TYPE_IMAGE) or the LocationMeta JSON (TYPE_LOCATION). isOneKey tells that memberIds holds all friends.
     */
    public static void sendWithType(Activity activity, String content, int type, boolean isOneKey, List<String> memberIds) {
        if (activity == null || content == null || content.length() == 0 || memberIds == null) {
            return;
        }
        Log.d(TAG, "sending type " + type + " to " + memberIds.size() + (isOneKey ? " (all friends)" : " friends"));
        Gson gson = new Gson();
        for (String uid : memberIds) {
            switch (type) {
                case TYPE_TEXT:
                    ChatMessageSender.sendTextMessage(activity, uid, content, null);
                    break;
                case TYPE_FILE:
                    ChatMessageSender.sendFileMeta(activity, uid, gson.fromJson(content, com.renvovan.rainbowchat.logic.chat_root.model.FileMeta.class), Protocal.genFingerPrint(), null);
                    break;
                case TYPE_IMAGE:
                    ChatMessageSender.sendMessageType1(activity, uid, content, Protocal.genFingerPrint(), null);
                    break;
                case TYPE_LOCATION:
                    ChatMessageSender.sendLocationMessage(activity, uid, gson.fromJson(content, com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta.class), null);
                    break;
                default:
                    Log.w(TAG, "unknown message type " + type);
            }
        }
    }
}
