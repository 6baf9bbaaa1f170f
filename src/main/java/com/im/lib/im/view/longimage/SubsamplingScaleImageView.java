/*
 * Image view that shows a given bitmap, or otherwise decodes the image behind a content or file
 * uri on the calling thread. When decoding, it doubles the sample size until both sides fit within
 * Utils.getMaxLoader(). The uri is stored even when a bitmap is given, so getFileUri reports it.
 * Decoding failures are logged and leave the current image unchanged.
 */
package com.im.lib.im.view.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

/**
 * Image view for (possibly very large) chat pictures: shows a given bitmap, or decodes the file
 * behind a uri subsampled so that no side exceeds Utils.getMaxLoader().
 */
public class SubsamplingScaleImageView extends AppCompatImageView {
    /**
     * The last uri passed in, possibly null; it is kept even while a given bitmap is shown.
     */
    private Uri fileUri;

    public SubsamplingScaleImageView(Context context) {
        super(context);
        init();
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Fit-center scaling with adjusted view bounds keeps the whole picture visible at its own
        // aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    /** Shows bitmap when given, else the image behind fileUri. */
    public void setBitmapAndFileUri(Bitmap bitmap, Uri fileUri) {
        this.fileUri = fileUri;
        if (bitmap != null) {
            setImageBitmap(bitmap);
            return;
        }
        if (fileUri != null) {
            Bitmap decoded = decodeSampled(fileUri);
            if (decoded != null) {
                setImageBitmap(decoded);
            }
        }
    }

    public Uri getFileUri() {
        return fileUri;
    }

    private Bitmap decodeSampled(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions. The stream is opened twice because this
            // pass consumes it.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            int max = Utils.getMaxLoader();
            // For example, a 10000x3000 image with a limit of 4096: 10000/2 = 5000 is still too
            // wide, 10000/4 = 2500 fits, so the sample size is 4.
            while (bounds.outWidth / sample > max || bounds.outHeight / sample > max) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // The second pass decodes the pixels at the chosen sample size. A null result from
                // undecodable data leaves the view as it was.
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (Exception e) {
            Log.w("SubsamplingScaleIV", "cannot decode " + uri, e);
            return null;
        }
    }
}
