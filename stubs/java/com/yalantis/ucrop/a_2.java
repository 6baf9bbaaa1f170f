// Stand-in for uCrop's UCrop request builder (com.yalantis.ucrop.UCrop, the PictureSelector fork),
// which no registry serves. Only the members the app calls, under the names it calls them by:
// i(in, out, dataSource) = of(...), l(w, h) = withMaxResultSize, m(options) = withOptions,
// j(engine) = setImageEngine, k(activity, fragment, requestCode) = start(...); a_3 = UCrop.Options.
// There is no crop screen: start() copies the source image to the output uri unchanged (a crop of
// the whole picture) and hands the fragment the result uCrop would give (RESULT_OK, output uri and size).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class a_2 {
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final int RESULT_ERROR = 96;

    private final Uri source;
    private final Uri output;
    private final ArrayList<String> dataSource;
    private int maxWidth;
    private int maxHeight;
    private a_3 options;
    private wh.c_2 imageEngine;

    private a_2(Uri source, Uri output, ArrayList<String> dataSource) {
        this.source = source;
        this.output = output;
        this.dataSource = dataSource;
    }

    public static a_2 i(Uri source, Uri output, ArrayList<String> dataSource) {
        return new a_2(source, output, dataSource);
    }

    public a_2 l(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public a_2 m(a_3 options) {
        this.options = options;
        return this;
    }

    public a_2 j(wh.c_2 engine) {
        imageEngine = engine;
        return this;
    }

    public void k(Activity activity, final Fragment fragment, final int requestCode) {
        final Intent data = new Intent();
        int resultCode = Activity.RESULT_OK;
        try {
            copy(activity, source, output);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(output.getPath()).getAbsolutePath(), o);
            data.putExtra(MediaStore.EXTRA_OUTPUT, output);
            data.putExtra(EXTRA_OUTPUT_URI, output);
            data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, o.outWidth);
            data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, o.outHeight);
        } catch (Exception e) {
            Log.w("UCrop", e);
            resultCode = RESULT_ERROR;
            data.putExtra(EXTRA_ERROR, e);
        }
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(requestCode, code, data);
            }
        });
    }

    private static void copy(Context context, Uri from, Uri to) throws Exception {
        File target = new File(to.getPath());
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = "file".equals(from.getScheme()) || from.getScheme() == null
                ? new java.io.FileInputStream(from.getPath())
                : context.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /** UCrop.Options: f = withAspectRatio, d = setCropOutputPathDir, b/c = two feature switches, e = setMaxScaleMultiplier. */
    public static class a_3 {
        public float aspectX;
        public float aspectY;
        public String outputDir;
        public boolean flagB;
        public boolean flagC;
        public float maxScale;

        public void f(float x, float y) {
            aspectX = x;
            aspectY = y;
        }

        public void d(String dir) {
            outputDir = dir;
        }

        public void b(boolean value) {
            flagB = value;
        }

        public void c(boolean value) {
            flagC = value;
        }

        public void e(float value) {
            maxScale = value;
        }
    }
}
