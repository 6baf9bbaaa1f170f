/*
 * Finishes a resend of a video. Once the video is stored, it builds a FileMeta from the listener's
 * file name, user name and duration plus the new object key. It sizes the FileMeta from the local
 * thumbnail and posts it on the default EventBus as a TrantData of type 6. A failed upload is
 * logged and shown to the user through showSendFailed, and no Message status is touched in either
 * case.
 */
package app.shortvideo;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.common.lib.utils.BitmapUtils;
import com.im.lib.im.bean.TrantData;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;

import org.greenrobot.eventbus.EventBus;

import app.oss.callback.OssRequestCallback;
import ossresult.OssUploadResult;

class MediaOssCallback implements OssRequestCallback {
    final MediaUploadListener listener;
    final String ossKey;

    MediaOssCallback(MediaUploadListener mediaUploadListener, String ossKey) {
        listener = mediaUploadListener;
        this.ossKey = ossKey;
    }

    @Override
    public void onSuccess(OSSRequest oSSRequest, OssUploadResult result) {
        String name = MediaPathHelper.buildThumbnailName(listener.fileName);
        // Index 0 of the returned array is used as the width below and index 1 as the height.
        int[] imgHeight = BitmapUtils.getInstance().getBitmapHeight(MediaPathHelper.getThumbnailDir() + name);
        if (imgHeight != null) {
            Log.i("TAG", "上传视频 图片成功" + imgHeight[0]);
        } else {
            // When no dimensions come back, the meta is still posted, with a size of 0 x 0.
            imgHeight = new int[]{0, 0};
        }
        FileMeta fileMeta = new FileMeta(listener.fileName, listener.userName, listener.duration, "", ossKey);
        fileMeta.setWidth(imgHeight[0]);
        fileMeta.setHeight(imgHeight[1]);
        TrantData trantData = new TrantData();
        trantData.setMsgType(6);
        trantData.setFileMeta(fileMeta);
        // Unlike CoverOssCallback, the status code is not inspected, so any onSuccess leads to
        // this post.
        EventBus.getDefault().post(trantData);
    }

    @Override
    public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
        Log.w(ShortVideoUploader.LOG_TAG, "【短视频上传】视频文件上传失败【NO】（" + listener.filePath + "）",
                clientException != null ? clientException : serviceException);
        ShortVideoUploader.showSendFailed(listener.context);
    }
}
