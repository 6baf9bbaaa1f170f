package imageurl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.im.lib.im.manager.DataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the download URLs of images kept on the file server (DataManager's app config fileResourceUri):
 * member avatars under "avatar/member/&lt;memberId&gt;", group avatars under "avatar/group/&lt;groupId&gt;", and
 * stored files (chat images, square pictures, collected media) from their relative paths, optionally as
 * a 120px-wide thumbnail. invalidate() gives an avatar a new version stamp so loaders fetch it again
 * after it changed.
 */
public final class ImageUrlBuilder {

    private static final String TAG = "ImageUrlBuilder";
    /** The image-processing suffix the server understands for thumbnails (as used by the square lists). */
    private static final String THUMBNAIL = "?x-oss-process=image/resize,m_lfit,w_120";

    /** "m:&lt;id&gt;"/"g:&lt;id&gt;" -> version stamp added to the avatar URL after invalidate(). */
    private static final Map<String, Long> VERSIONS = new HashMap<>();

    private ImageUrlBuilder() {
    }

    /** The file server root, ending with "/" ("" before the config has been fetched). */
    public static String getResourceRoot() {
        ConfigBean config = DataManager.Companion.getInstance().getAppConfig();
        String root = config == null ? null : config.getFileResourceUri();
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        return root.endsWith("/") ? root : root + "/";
    }

    /**
     * A member's avatar URL; with needMemberId the viewer's own member id is added (the server checks it
     * for avatars of members who hide them from strangers).
     */
    public static String buildAvatarUrl(String memberId, boolean needMemberId) {
        return avatarUrl("avatar/member/", "m:", memberId, needMemberId);
    }

    /** A group's avatar URL, see buildAvatarUrl for needMemberId. */
    public static String getGroupUrl(String groupId, boolean needMemberId) {
        return avatarUrl("avatar/group/", "g:", groupId, needMemberId);
    }

    private static String avatarUrl(String dir, String keyPrefix, String id, boolean needMemberId) {
        StringBuilder url = new StringBuilder(getResourceRoot()).append(dir).append(id);
        String sep = "?";
        if (needMemberId) {
            CompleteInfoBean me = DataManager.Companion.getInstance().getMyInfo();
            if (me != null) {
                url.append(sep).append("memberId=").append(me.getMemberId());
                sep = "&";
            }
        }
        Long version;
        synchronized (VERSIONS) {
            version = VERSIONS.get(keyPrefix + id);
        }
        if (version != null) {
            url.append(sep).append("t=").append(version);
        }
        return url.toString();
    }

    /** Marks a member's (or a group's) avatar as changed, so the next URL built for it differs. */
    public static void invalidate(String id, boolean isGroup) {
        synchronized (VERSIONS) {
            VERSIONS.put((isGroup ? "g:" : "m:") + id, System.currentTimeMillis());
        }
    }

    /** The full URL of a stored file given by its path relative to the file server (full URLs stay). */
    public static String toFullUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file:")
                || path.startsWith("content:") || path.startsWith("/")) {
            return path;
        }
        return getResourceRoot() + path;
    }

    /** The thumbnail URL (120px wide) of a stored image or of a video's cover. */
    public static String toThumbnailUrl(String path) {
        String full = toFullUrl(path);
        if (TextUtils.isEmpty(full) || !(full.startsWith("http://") || full.startsWith("https://")) || full.contains("x-oss-process")) {
            return full;
        }
        return full + THUMBNAIL;
    }

    /** Opens a member's avatar full-size in an image viewer. */
    public static void showAvatar(Activity activity, String memberId, String signature) {
        if (activity == null || TextUtils.isEmpty(memberId)) {
            return;
        }
        String url = buildAvatarUrl(memberId, false);
        if (!TextUtils.isEmpty(signature)) {
            url = url + (url.contains("?") ? "&" : "?") + "v=" + signature;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "image/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no image viewer for " + url);
        }
    }
}
