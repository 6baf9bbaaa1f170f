/*
 * Drives one pager page through a Glide bitmap load. It first shows a quickly decoded, downsampled
 * copy of the local file, then swaps in the full bitmap, or hands oversized images to
 * FileLoadTarget so the view can subsample from the file. Each target tags its holder's item view
 * with itself, so a delayed failure only touches the page while that page still belongs to it.
 * Failures inside the 30-second window since the load started are deferred by posting
 * LoadTimeoutRunnable; later failures and cleared loads show the failure text and icon at once.
 */
package com.im.lib.im.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.im.lib.im.R;
import com.im.lib.im.view.longimage.Utils;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

class ImageLoadTarget extends CustomTarget<Bitmap> {
    /**
     * Pending LoadTimeoutRunnable, if any; every callback removes it from the item view before
     * changing the page, so a stale timeout cannot overwrite a newer state.
     */
    private Runnable delayedRunnable = null;

    final String loadPath;
    final MyPicturePagerActivity.ImageAdapter.ViewHolder holder;
    final MyPicturePagerActivity.ImageAdapter adapter;

    final MyPicturePagerActivity.ImageInfo info;

    ImageLoadTarget(MyPicturePagerActivity.ImageAdapter adapter, MyPicturePagerActivity.ImageAdapter.ViewHolder holder, String loadPath, MyPicturePagerActivity.ImageInfo info) {
        this.adapter = adapter;
        this.holder = holder;
        this.loadPath = loadPath;
        this.info = info;
        // The newest target bound to a holder wins this tag; showFailedState compares against it.
        holder.itemView.setTag(R.id.rc_photoView, this);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {

        holder.itemView.removeCallbacks(delayedRunnable);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode reads the file's width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(loadPath, options);
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fall below Utils.getMaxLoader(); e.g. a
        // 5000x3000 file against a limit of 4096 stops at 2 and decodes at 2500x1500.
        while (options.outWidth / options.inSampleSize >= Utils.getMaxLoader()
                || options.outHeight / options.inSampleSize >= Utils.getMaxLoader()) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap tempBitmap = BitmapFactory.decodeFile(loadPath, options);
        // If the path is not a decodable local file, the method returns early and leaves the
        // page's views and startLoadTime as they were.
        if (tempBitmap == null) {
            Log.e("PicturePagerActivity", "tempBitmap should not be null.");
            return;
        }
        holder.photoView.setVisibility(View.VISIBLE);
        holder.photoView.setBitmapAndFileUri(tempBitmap,null);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.failImg.setVisibility(View.GONE);
        holder.progressText.setVisibility(View.GONE);
        // Start of the 30-second window that onLoadFailed measures against; elapsedRealtime keeps
        // counting through sleep and ignores wall-clock changes.
        holder.startLoadTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        holder.itemView.removeCallbacks(delayedRunnable);
        holder.photoView.setTag(loadPath);
        // A null result, or one with either side at or above the same limit the sampling loop
        // uses, is fetched again as a file.
        if (resource == null || resource.getWidth() >= Utils.getMaxLoader() ||
                resource.getHeight() >= Utils.getMaxLoader()) {
            // too large for a bitmap: load the file and let the view subsample it
            Glide.with(holder.itemView.getContext()).asFile().load(loadPath).timeout(30000).into(new FileLoadTarget(this));
        } else {
            // The view receives a mutable ARGB_8888 copy rather than Glide's own bitmap.
            Bitmap bitmap = resource.copy(Bitmap.Config.ARGB_8888, true);

            holder.progressText.setVisibility(View.GONE);
            holder.failImg.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.photoView.setBitmapAndFileUri(bitmap,Uri.parse(loadPath));

            // Marks the entry as locally available once the full image is shown.
            info.assignDownload(info,true);
        }



    }

    /**
     * Runs on the main thread from LoadTimeoutRunnable, after the delay posted by onLoadFailed.
     */
    static void showFailedState(ImageLoadTarget target, MyPicturePagerActivity.ImageAdapter.ViewHolder holder) {
        // A page rebound to another image since the timeout was queued is left alone.
        if (holder.itemView.getTag(R.id.rc_photoView) == target)
            target.showLoadFailure(holder);
    }

    /**
     * Failure state: the text and icon are visible, the image is hidden but keeps its layout space
     * (INVISIBLE), and a click on the icon finishes the activity.
     */
    private void showLoadFailure(MyPicturePagerActivity.ImageAdapter.ViewHolder holder) {
        holder.progressText.setVisibility(View.VISIBLE);
        holder.progressText.setText(R.string.rc_load_image_failed);
        holder.progressBar.setVisibility(View.GONE);
        holder.failImg.setVisibility(View.VISIBLE);
        holder.failImg.setOnClickListener(new FailFinishClickListener(this));
        holder.photoView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable placeholder) {
        super.onLoadFailed(placeholder);

        // Remaining part of the 30-second window; e.g. a load started at 1000 ms that fails at
        // 6000 ms leaves 25000 ms, so the failure UI is posted 25 s later instead of shown now.
        long mTimeLeft = holder.startLoadTime + 30000L - SystemClock.elapsedRealtime();
        holder.itemView.removeCallbacks(delayedRunnable);
        if (mTimeLeft > 0) {
            delayedRunnable = new LoadTimeoutRunnable(this);
            holder.itemView.postDelayed(delayedRunnable, mTimeLeft);
            return;
        }
        showLoadFailure(holder);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable errorDrawable) {
        // A cleared load drops any pending timeout and shows the failure state at once, with
        // FinishOnClickListener on the icon.
        holder.itemView.removeCallbacks(delayedRunnable);
        holder.progressText.setVisibility(View.VISIBLE);
        holder.progressText.setText(R.string.rc_load_image_failed);
        holder.progressBar.setVisibility(View.GONE);
        holder.failImg.setVisibility(View.VISIBLE);
        holder.failImg.setOnClickListener(new FinishOnClickListener(this));
        holder.photoView.setVisibility(View.INVISIBLE);
    }
}
