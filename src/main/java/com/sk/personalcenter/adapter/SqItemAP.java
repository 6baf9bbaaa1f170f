/*
 * Binds a list of image paths, each turned into a URL by adding the configured file resource base.
 * When the adapter was built with exactly one path, the image sits in a fixed-size frame and is
 * loaded as a bitmap through Glide, then the view is sized to fit that frame. With several paths,
 * each image is loaded with rounded corners through GlideUtil. The scaleBitmap helper gives the
 * fitted size.
 */
package com.sk.personalcenter.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class SqItemAP extends BaseQuickAdapter<String, BaseViewHolder> {
    private final AppCompatActivity activity;
    /**
     * Full URLs built once from the data passed to a constructor; convert reads only its size to
     * choose between the single and the multi-image layout.
     */
    private final ArrayList<String> fileUris;

    public SqItemAP(AppCompatActivity activity, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.activity = activity;
        fileUris = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            fileUris.add(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + data.get(i));
        }
    }

    public SqItemAP(AppCompatActivity activity, int layoutResId, List<String> data, int width, int height) {
        super(layoutResId, data);
        this.activity = activity;
        fileUris = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            fileUris.add(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + data.get(i));
        }
    }

    /**
     * Shrinks the bitmap to fit within width x height while keeping its aspect ratio, and returns
     * it unchanged if it already fits. Example: 1000x200 into 440x340 gives scale max(2.27, 0.59)
     * ≈ 2.27, which yields 440x88. Null in gives null out.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth <= width && bitmapHeight <= height) {
            return bitmap;
        }
        // The larger ratio is the dimension that overflows most, so dividing by it fits both
        // sides.
        float scale = Math.max((float) bitmapWidth / width, (float) bitmapHeight / height);
        int scaleBitmapWidth = (int) (bitmapWidth / scale);
        int scaleBitmapHeight = (int) (bitmapHeight / scale);

        return Bitmap.createScaledBitmap(bitmap, scaleBitmapWidth, scaleBitmapHeight, false);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivImg = helper.getView(com.sk.baselib.R.id.ivImg);
        // An empty path only hides the view; the image load below still runs.
        if (TextUtils.isEmpty(item)) {
            ivImg.setVisibility(View.GONE);
        } else {
            ivImg.setVisibility(View.VISIBLE);
        }


        if (fileUris.size() == 1) {
            int screenWidth = ScreenUtil.getScreenWidth(activity);

            // Frame size in pixels: 440x340 by default, 720x440 when the screen is wider than 720
            // pixels.
            int width = 440;
            int height = 340;
            if (screenWidth > 720) {
                width = 720;
                height = 440;

            }

            // The frame is resized to the chosen box before the image loads.
            ViewGroup.LayoutParams layout = helper.getView(com.sk.baselib.R.id.flBitmap).getLayoutParams();
            layout.width = width;
            layout.height = height;
            helper.getView(com.sk.baselib.R.id.flBitmap).setLayoutParams(layout);


            // Copies the anonymous target can capture.
            int finalHeight = height;
            int finalWidth = width;
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and the decoded resource
            // is cached on disk.
            Glide.with(activity).asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .priority(Priority.LOW)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + item)
                    .into(new SimpleTarget<Bitmap>() {
                              @Override
                              public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                      super Bitmap> transition) {

                                  // size the view to the scaled bitmap while showing the original one
                                  Bitmap bitmap = scaleBitmap(resource, finalWidth, finalHeight);
                                  Log.e("TAG", "onResourceReady: "+bitmap.getWidth() );
                                  Log.e("TAG", "onResourceReady: "+bitmap.getHeight() );
                                  ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
                                  // Width and height come from the scaled bitmap, so the view
                                  // stays inside the frame.
                                  layoutParams.width = bitmap.getWidth();
                                  layoutParams.height = bitmap.getHeight();
                                  ivImg.setLayoutParams(layoutParams);

                                  ivImg.setImageBitmap(resource);
                              }
                          }
                    );
        } else {
            // With several images, each is loaded with a corner radius of 6.
            GlideUtil.getInstance().loadRoundImage(ivImg, DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + item, 6);
        }
        helper.getView(com.sk.baselib.R.id.ivImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }
}
