/*
 * Receives the image as a file when the bitmap result was too large or null, so
 * SubsamplingScaleImageView can read it from disk instead of from one bitmap. On success it shows
 * only the image view, passes a null bitmap with the file URI, and marks the entry downloaded. On
 * failure it shows the failure text and icon, and a click on the icon finishes the activity.
 */
package com.im.lib.im.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.im.lib.im.R;

import java.io.File;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

class FileLoadTarget extends CustomTarget<File> {
    final ImageLoadTarget target;

    FileLoadTarget(ImageLoadTarget imageLoadTarget) {
        target = imageLoadTarget;
    }

    @Override
    public void onResourceReady(@NonNull final File resource, @Nullable Transition<? super File> transition) {
        target.holder.progressText.setVisibility(View.GONE);
        target.holder.failImg.setVisibility(View.GONE);
        target.holder.progressBar.setVisibility(View.GONE);
        target.holder.photoView.setVisibility(View.VISIBLE);

        target.holder.photoView.setBitmapAndFileUri(null,Uri.fromFile(resource));
        target.info.assignDownload(target.info,true);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        target.holder.progressText.setVisibility(View.VISIBLE);
        target.holder.progressText.setText(R.string.rc_load_image_failed);
        target.holder.progressBar.setVisibility(View.GONE);
        target.holder.failImg.setVisibility(View.VISIBLE);
        target.holder.failImg.setOnClickListener(new RetryClickListener(this));
        target.holder.photoView.setVisibility(View.INVISIBLE);
    }
}
