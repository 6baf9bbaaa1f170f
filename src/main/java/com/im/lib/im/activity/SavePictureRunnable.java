/*
 * Saves the pressed image to public storage on a background thread, then shows the result in a
 * toast on the main thread. A load path without "http" is treated as a local file and copied by
 * KitStorageUtils; a missing file or a failed copy ends without a toast. Otherwise the parsed URI
 * is used: a non-http scheme is read as a local file, while an http one is fetched through Glide's
 * cache, waiting up to 10 seconds.
 */
package com.im.lib.im.activity;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.im.lib.im.R;
import com.im.lib.im.utils.ExecutorHelper;
import com.im.lib.im.utils.KitStorageUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class SavePictureRunnable implements Runnable {
    final LongClickOptionsListener listener;

    SavePictureRunnable(LongClickOptionsListener longClickOptionsListener) {
        listener = longClickOptionsListener;
    }

    @Override
    public void run() {
        File file = null;
        // getLoadPath is non-null here because onLongClick opens the menu only for entries that
        // have one.
        if (!listener.item.getLoadPath().contains("http") && !listener.item.getLoadPath().contains("https")) {
            //默认走的缓存地址
            file = new File(listener.item.getLoadPath());
            if (!file.exists()) {
                return;
            }
            boolean result = KitStorageUtils.saveMediaToPublicDir(listener.activity.getApplicationContext(), file, "image");
            if (!result) {
                return;
            }
            ExecutorHelper.getInstance().mainThread().execute(new SaveResultToastRunnable2(this, result ? listener.activity.getString(R.string.rc_save_picture_at) : listener.activity.getString(R.string.rc_src_file_not_found)));
            return;
        }
        if (!listener.uri.getScheme().startsWith("http") && !listener.uri.getScheme().startsWith("https")) {
            // strip the "file://" prefix from local file uris
            file = listener.uri.getScheme().startsWith("file") ? new File(listener.uri.toString().substring(7)) : new File(listener.uri.toString());
        } else {
            try {
                // A blocking get is fine here because this runs on the disk-IO executor; on
                // failure or timeout, file stays null and the not-found message is shown.
                file = Glide.with(listener.activity).asFile().load(listener.uri).submit().get(10, TimeUnit.SECONDS);
            } catch (ExecutionException e) {
                Log.e("PicturePagerActivity", "onOptionsItemClicked", e);
            } catch (InterruptedException e) {
                Log.e("PicturePagerActivity", "onOptionsItemClicked", e);
                // Restores the interrupt flag so the executor thread can still see the
                // interruption.
                Thread.currentThread().interrupt();
            } catch (TimeoutException e) {
                Log.e("PicturePagerActivity", "onOptionsItemClicked", e);
            }
        }

        // Short-circuits: the copy is attempted only for an existing file.
        boolean result = file != null && file.exists() && KitStorageUtils.saveMediaToPublicDir(listener.activity, file, "image");
        ExecutorHelper.getInstance().mainThread().execute(new SaveResultToastRunnable(this, result ? listener.activity.getString(R.string.rc_save_picture_at) : listener.activity.getString(R.string.rc_src_file_not_found)

        ));
    }
}
