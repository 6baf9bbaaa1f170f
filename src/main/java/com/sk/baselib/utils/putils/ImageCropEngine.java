package com.sk.baselib.utils.putils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bc.c_2;

import com.luck.picture.lib.entity.LocalMedia;

import dc.b_2;

import java.io.File;
import java.util.ArrayList;

import oc.d_2;

/**
 * Starts the uCrop flow for one media. Output goes to a "Sandbox" folder under the app's external
 * files dir, and the dialog previews load through Glide.
 */
public class ImageCropEngine implements b_2 {

    private com.yalantis.ucrop.a_2.a_3 buildOptions(Context context) {
        com.yalantis.ucrop.a_2.a_3 options = new com.yalantis.ucrop.a_2.a_3();
        // Both arguments evaluate to 1.0f.
        options.f(32 / 32f, 32 / 32f);
        options.d(getSandboxPath(context));
        options.b(false);
        options.c(false);
        options.e(100f);
        return options;
    }
    /**
     * 获取沙盒地址
     */
    private String getSandboxPath(Context context) {
        // Throws if getExternalFilesDir returns null. The result of mkdirs below is not checked.
        String externalFilesDir = context.getExternalFilesDir("").getAbsolutePath();
        File file = new File(externalFilesDir, "Sandbox");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return file.getAbsolutePath() + File.separator;
    }
    /**
     * Start to UCrop Activity
     *
     * @param fragment Fragment
     * @param currentLocalMedia Current cut LocalMedia
     * @param dataSource        All need to cut if there is data
     * @param requestCode       to startActivityForResult Code
     */
    @Override
    public void onStartCrop(Fragment fragment, LocalMedia currentLocalMedia, ArrayList<LocalMedia> dataSource, int requestCode) {
        String currentEditPath = currentLocalMedia.a();
        // Strings accepted by c_2.c or c_2.f are parsed as URIs; anything else is wrapped as a
        // file URI.
        Uri inputUri = c_2.c(currentEditPath) || c_2.f(currentEditPath)
                ? Uri.parse(currentEditPath) : Uri.fromFile(new File(currentEditPath));

        // The output name comes from d_2.c("CROP_") plus ".jpg" inside the Sandbox folder.
        String fileName = d_2.c("CROP_") + ".jpg";
        File path = new File(getSandboxPath(fragment.getActivity()));
        Uri outputUri2 = Uri.fromFile(new File(path, fileName));
        com.yalantis.ucrop.a_2.a_3 options = buildOptions(fragment.getActivity());

        // set data source
        ArrayList<String> dataCropSource = new ArrayList<>();
        // Keeps the order of dataSource, one path per media.
        for (int i = 0; i < dataSource.size(); i++) {
            dataCropSource.add(dataSource.get(i).a());
        }
        com.yalantis.ucrop.a_2 uCrop = com.yalantis.ucrop.a_2.i(inputUri, outputUri2, dataCropSource);
        uCrop.l(512, 512);
        // options
        uCrop.m(options);
        uCrop.j(new wh.c_2() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // Skip the load when the hosting Activity is finishing or destroyed, since Glide
                // rejects loads for a destroyed Activity.
                if (!ImageLoaderUtils.assertValidRequest(context)) {
                    return;
                }
                com.bumptech.glide.b_2.x(context).v(url).b0(180, 180).G0(imageView);
            }

            @Override
            public void a(Context context, Uri url, int maxWidth, int maxHeight, wh.c_2.a_2<Bitmap> call) {
                // When the Activity is gone, call is never invoked.
                if (!ImageLoaderUtils.assertValidRequest(context)) {
                    return;
                }
                com.bumptech.glide.b_2.x(context).b().b0(maxWidth, maxHeight).J0(url).D0(new m3.c_2<Bitmap>() {
                    @Override
                    public void d(@NonNull Bitmap resource, @Nullable n3.d_2<? super Bitmap> transition) {
                        if (call != null) {
                            call.a(resource);
                        }
                    }

                    @Override
                    public void f(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void j(@Nullable Drawable errorDrawable) {
                        // A failed load reports a null bitmap; call may itself be null.
                        if (call != null) {
                            call.a(null);
                        }
                    }
                });
            }

        });
        // start UCrop
        uCrop.k(fragment.getActivity(), fragment, requestCode);
    }
}
