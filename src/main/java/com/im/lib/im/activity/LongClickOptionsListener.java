/*
 * Carries out the long-press menu choice for one image entry. Choice 0 asks for storage
 * permissions and, when PermissionCheckUtil.requestPermissions returns true, saves the picture on
 * the disk-IO executor through SavePictureRunnable. Choice 1 decodes a QR code from the pressed
 * view on a worker thread through DecodeQrRunnable. Both runnables read this object's fields, so
 * they act on the entry, URI, activity and view fixed at construction.
 */
package com.im.lib.im.activity;

import android.Manifest;
import android.net.Uri;
import android.view.View;

import com.common.lib.db.ThreadManager;
import com.im.lib.im.pop.OptionsPopupDialog;
import com.im.lib.im.utils.ExecutorHelper;
import com.im.lib.im.utils.PermissionCheckUtil;
import com.im.lib.im.view.longimage.SubsamplingScaleImageView;

class LongClickOptionsListener implements OptionsPopupDialog.OnOptionsItemClickedListener {
    final MyPicturePagerActivity.ImageInfo item;
    final Uri uri;
    final MyPicturePagerActivity activity;
    final View view;

    LongClickOptionsListener(MyPicturePagerActivity activity, MyPicturePagerActivity.ImageInfo item, Uri uri,View view) {
        this.activity = activity;
        this.item = item;
        this.uri = uri;
        this.view = view;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        if (which == 0) {
            String[] storage;

            storage = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (PermissionCheckUtil.requestPermissions(activity, storage)) {


                ExecutorHelper.getInstance().diskIO().execute(new SavePictureRunnable(this));
            }
        }else if (which==1){//二维码识别

            // The cast expects the pressed view to be the page's SubsamplingScaleImageView; any
            // other view type would throw ClassCastException.
            SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) view;

            ThreadManager.getInstance().runOnWorkThread(new DecodeQrRunnable(this));

        }
    }

}
