/*
 * Opens a file path with another app. openFile maps the lowercased extension to a MIME type, picks
 * one of three intent builders and starts a VIEW activity; it returns false when the file is
 * missing or when anything throws. buildFileIntent and buildMediaIntent get their URI from
 * getFileUri, which uses FileProvider content URIs on Android N and later. buildHtmlIntent builds
 * its content URI by hand.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class FileOpener {
    public static boolean openFile(Context context, String fileName) {
        boolean ret = true;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return false;
            }
            String end = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase(Locale.getDefault());
            String type = end;
            if (type == null) {
                type = "";
            }

            String path = fileName;
            Intent intent;
            if (type.equals("m4a") || type.equals("mp3") || type.equals("mid") || type.equals("xmf")|| type.equals("ogg")|| type.equals("wav")) {
                intent = buildMediaIntent(context, path, "audio/*");
            }
            else if (type.equals("3gp") || type.equals("mp4")) {
                intent = buildMediaIntent(context, path, "video/*");
            }
            else if (type.equals("jpg") || type.equals("gif") || type.equals("png") || type.equals("jpeg") || type.equals("bmp")) {
                intent = buildFileIntent(context,path, "image/*");
            }
            else if (type.equals("apk")) {
                intent = buildFileIntent(context,path, "application/vnd.android.package-archive");
            }
            else if (type.equals("html") || type.equals("htm")) {
                intent = buildHtmlIntent(path);
            }
            else {
                String last = "*/*";
                if (type.equals("ppt")) {
                    last = "application/vnd.ms-powerpoint";
                }
                else if (type.equals("xls")) {
                    last = "application/vnd.ms-excel";
                }
                else if (type.equals("doc")) {
                    last = "application/msword";
                }
                else if (type.equals("pdf")) {
                    last = "application/pdf";
                }
                else if (type.equals("chm")) {
                    last = "application/x-chm";
                }
                else if (type.equals("txt")) {
                    last = "text/plain";
                }

                intent = buildFileIntent(context,path, last);
            }

            // Any exception here, such as ActivityNotFoundException when no app handles the type,
            // is logged below and turns the result into false.
            context.startActivity(intent);
        }
        catch (Exception e) {
            ret = false;
            Log.w(FileOpener.class.getSimpleName(), e);
        }

        return ret;
    }


    /**
     * Used for images, APKs and every other type; FLAG_ACTIVITY_NEW_TASK lets the activity start
     * when context is not an Activity, and the grant flags give the receiving app access to the
     * content URI.
     */
    private static Intent buildFileIntent(Context context,String path, String type) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(getFileUri(context,new File(path)), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        return intent;
    }

    private static Intent buildHtmlIntent(String path) {
        String authority = "com.android.htmlfileprovider";
        String scheme = "content";
        Uri uri = Uri.parse(path).buildUpon().encodedAuthority(authority).scheme(scheme).encodedPath(path).build();

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "text/html");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        return intent;
    }

    /**
     * Audio and video variant: it clears activities above an existing instance of the target and
     * adds the "oneshot" and "configchange" extras, both set to 0.
     */
    private static Intent buildMediaIntent(Context context,String path, String type) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        intent.setDataAndType(getFileUri(context,new File(path)), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        return intent;
    }

    /** 适应 Android N **/
    public static Uri getFileUri(Context context, File file) {
        Uri mUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.example.messenger.provider", file);
        } else {
            mUri = Uri.fromFile(file);
        }
        return mUri;
    }
}
