/*
 * Opens a crop screen for one picked picture through the com.yalantis.ucrop classes, writing to a
 * CROP_ file in the app's Sandbox folder and passing along the available paths of every item in
 * the data source. The wh.c_2 object built here loads both thumbnails and bitmaps with Glide. It
 * skips any request whose Activity is finishing or destroyed. getSandboxPath creates that folder
 * on demand and supplies the path for both the output file and the options.
 */
package com.sk.baselib.utils.putils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CropEngine;

import com.luck.picture.lib.entity.LocalMedia;


import java.io.File;
import java.util.ArrayList;

import com.luck.picture.lib.utils.DateUtils;

public class ImageCropEngine implements CropEngine {

    private com.yalantis.ucrop.a_2.a_3 buildOptions(Context context) {
        com.yalantis.ucrop.a_2.a_3 options = new com.yalantis.ucrop.a_2.a_3();
        // 32 / 32f divides an int by a float, so both arguments are 1.0f.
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
        // If getExternalFilesDir returns null this call throws NullPointerException.
        String externalFilesDir = context.getExternalFilesDir("").getAbsolutePath();
        File file = new File(externalFilesDir, "Sandbox");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The path ends with a separator, so a file name can be appended directly.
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
        String currentEditPath = currentLocalMedia.getAvailablePath();
        // Strings accepted by PictureMimeType.isContent or isHasHttp are parsed as URIs; anything else is wrapped as a
        // file URI.
        Uri inputUri = PictureMimeType.isContent(currentEditPath) || PictureMimeType.isHasHttp(currentEditPath)
                ? Uri.parse(currentEditPath) : Uri.fromFile(new File(currentEditPath));

        // The output name comes from DateUtils.getCreateFileName("CROP_") plus ".jpg" inside the Sandbox folder.
        String fileName = DateUtils.getCreateFileName("CROP_") + ".jpg";
        // fragment.getActivity() serves as the context here and below; it is null on a detached
        // fragment, so this must run while the fragment is attached.
        File path = new File(getSandboxPath(fragment.getActivity()));
        Uri outputUri2 = Uri.fromFile(new File(path, fileName));
        com.yalantis.ucrop.a_2.a_3 options = buildOptions(fragment.getActivity());

        // set data source
        ArrayList<String> dataCropSource = new ArrayList<>();
        // dataCropSource lists the available path of each item, in dataSource order.
        for (int i = 0; i < dataSource.size(); i++) {
            dataCropSource.add(dataSource.get(i).getAvailablePath());
        }
        com.yalantis.ucrop.a_2 uCrop = com.yalantis.ucrop.a_2.i(inputUri, outputUri2, dataCropSource);
        uCrop.l(512, 512);
        // options
        uCrop.m(options);
        uCrop.j(new wh.c_2() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // Returning early leaves the image view untouched.
                if (!ImageLoaderUtils.assertValidRequest(context)) {
                    return;
                }
                // Thumbnails are decoded at 180 by 180 pixels.
                Glide.with(context).load(url).override(180, 180).into(imageView);
            }

            @Override
            public void a(Context context, Uri url, int maxWidth, int maxHeight, wh.c_2.a_2<Bitmap> call) {
                if (!ImageLoaderUtils.assertValidRequest(context)) {
                    return;
                }
                // call gets the bitmap, or null when loading fails; it gets nothing if the context
                // check returns early or the load is cleared.
                Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (call != null) {
                            call.a(resource);
                        }
                    }

                    // The delivered bitmap isn't kept here, so clearing needs no cleanup.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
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
