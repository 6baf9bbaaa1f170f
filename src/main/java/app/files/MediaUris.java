/*
 * Turns a media type code into a file URI for a freshly generated output file. Only type 1 has a
 * path, taken from a new picture path in MediaFiles; every other type yields null.
 */
package app.files;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public final class MediaUris {

    /**
     * Type 2 is recognised but has no path, so it ends up returning null like unknown types.
     */
    private static File getFileForType(Context context, int type) {
        String path;
        if (type == 1) {
            path = MediaFiles.getPicturePath();
        } else if (type == 2) {
            // no output path is provided for this type
            path = null;
        } else {
            return null;
        }
        if (TextUtils.isEmpty(path))
            return null;
        return new File(path);
    }


    public static Uri getUriForType(Context context, int type) {
        File file = getFileForType(context, type);
        // Callers must handle null, which comes back for any type other than 1 or when no picture
        // path can be made.
        return file == null ? null : Uri.fromFile(file);
    }


}
