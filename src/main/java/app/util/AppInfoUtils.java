/*
 * Static helpers around Android system services and app information: clipboard, resource string
 * formatting, time and unread-count text, app label and manifest meta-data, file MD5, first video
 * frame, saving a bitmap to the gallery, an email check, the browser and the soft keyboard. The
 * methods share no state apart from the log tag and the compiled email pattern. Several of them
 * catch failures and report false, null or an empty string instead of throwing.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 与应用信息、系统服务相关的常用工具：剪贴板、软键盘、资源字符串格式化、文件MD5、
 * 视频首帧、保存图片到相册、manifest元数据等。
 */
public class AppInfoUtils {
    private static final String TAG = "AppInfoUtils";

    /**
     * It requires a local part, an @, a domain and a final part of at least two letters; isEmail
     * trims first, so surrounding spaces still match.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** 把文字复制到系统剪贴板，成功返回true。 */
    public static boolean copyText(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null)
                return false;
            // Null text is copied as an empty string.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
            return true;
        } catch (Exception e) {
            Log.w(TAG, e);
            return false;
        }
    }

    /** 读取字符串资源并用参数格式化（资源中使用 %s / %d 或 {0} 占位）。 */
    public static String getFormattedString(Context context, int resId, Object... args) {
        String pattern = context.getString(resId);
        if (args == null || args.length == 0)
            return pattern;
        // Any "{0" marks the pattern as MessageFormat, so a resource that mixes both placeholder
        // styles is handled by MessageFormat alone.
        if (pattern.contains("{0"))
            return java.text.MessageFormat.format(pattern, args);
        // If String.format fails, for example on a wrong argument type, the unformatted pattern is
        // returned instead.
        try {
            return String.format(pattern, args);
        } catch (Exception e) {
            return pattern;
        }
    }

    /** 秒数格式化为 mm:ss（超过一小时为 h:mm:ss）。 */
    public static String formatTime(long seconds) {
        if (seconds < 0)
            seconds = 0;
        // 3725 s gives h=1, m=2, s=5, shown as "1:02:05"; 125 s gives "02:05"; negative input has
        // already been clamped, so it shows "00:00".
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 未读数显示文字：超过99显示“99+”，0及以下为空串。 */
    public static String formatUnreadCount(int count) {
        if (count <= 0)
            return "";
        // 100 shows "99+", and 99 shows "99".
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /** 应用的显示名称。 */
    public static String getAppName(Context context) {
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(ai);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 读取manifest中&lt;application&gt;下的meta-data字符串值，不存在时返回null。 */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle md = ai.metaData;
            // A missing bundle or key yields null; non-string values such as numbers or booleans
            // come back through String.valueOf.
            if (md == null || !md.containsKey(key))
                return null;
            Object v = md.get(key);
            return v == null ? null : String.valueOf(v);
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    /** 文件内容的MD5（32位小写十六进制），文件不存在或读取失败返回null。 */
    public static String getFileMd5(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;
        File f = new File(filePath);
        if (!f.isFile())
            return null;
        // It reads in 8 KB chunks, so large files are hashed without being held in memory.
        try (InputStream in = new FileInputStream(f)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest())
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    /** 视频的第一帧图像，失败返回null。 */
    public static Bitmap getVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // OPTION_CLOSEST_SYNC takes the key frame nearest the start, which need not be exactly
            // at time zero.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        } finally {
            // The retriever is released whether or not a frame was obtained; a failing release is
            // swallowed so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** 把图片保存到系统相册（Pictures目录并登记到媒体库），成功返回true。 */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bmp) {
        if (bmp == null)
            return false;
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            // From Android 10 the image is inserted through MediaStore under Pictures and written
            // through the returned URI, so no file path is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues qv = new ContentValues();
                qv.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                qv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                qv.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, qv);
                if (uri == null)
                    return false;
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    // If there is no stream or compression fails, the entry just inserted is
                    // deleted so no empty gallery item remains.
                    if (out == null || !bmp.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                        context.getContentResolver().delete(uri, null, null);
                        return false;
                    }
                }
                return true;
            }
            // Older systems write the file into the public Pictures directory, falling back to an
            // app-private Pictures folder when that directory is null.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (dir == null)
                dir = new File(context.getFilesDir(), "Pictures");
            if (!dir.exists() && !dir.mkdirs())
                return false;
            File file = new File(dir, name);
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 95, out))
                    return false;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            // A failure to register with the gallery is only logged; the file is already written,
            // so the method still returns true.
            try {
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                Log.w(TAG, "登记媒体库失败", e);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, e);
            return false;
        }
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /** 用外部浏览器打开网址。 */
    public static void openInExternalBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /** 收起软键盘。 */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        // Without an explicit view, the activity's focused view supplies the window token; if
        // neither exists, nothing is hidden.
        if (view == null && context instanceof Activity)
            view = ((Activity) context).getCurrentFocus();
        if (view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 让输入框获得焦点并弹出软键盘。 */
    public static void showKeyboard(Context context, View view) {
        if (view == null)
            return;
        // Focus is requested first because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
