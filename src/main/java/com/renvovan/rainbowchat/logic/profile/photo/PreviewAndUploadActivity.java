/*
 * Turns the image viewer into an upload screen. onConfirmSend compresses the image to a file,
 * uploads it and then records the remote path in the user's album. done then either closes with
 * RESULT_OK or re-enables the button and shows a warning.
 */
package com.renvovan.rainbowchat.logic.profile.photo;

import android.os.Bundle;
import android.view.View;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.PreviewAndSendActivity;
import com.selsatec.android.widget.ImageViewActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;

import app.net.ChatApi;
import cache.ImageCachePaths;
import net.x52im.mobileimsdk.android.utils.g_2;

/**
 * 上传之前的图片预览（{@code ActivityIntents.newPreviewAndUploadIntent}，参数同 ImageViewActivity，
 * 第4项为标题）：确认后压缩图片、上传到文件服务器并加入本人相册，成功后以 RESULT_OK 关闭.
 */
public class PreviewAndUploadActivity extends ImageViewActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The title is carried in the inherited field toId.
        setTitle(toId);
        getSendButtonLayout().setVisibility(View.VISIBLE);
        getSendButton().setVisibility(View.VISIBLE);
        getSendButton().setText("上传");
        sendMenuButton.setVisibility(View.GONE);
    }

    @Override
    protected void onConfirmSend() {
        final String[] savedName = new String[1];
        // Compresses at quality 75 to the fixed name upload_photo.jpg. The lambda may only write
        // through an effectively final holder, so the saved name comes out through a one-slot
        // array.
        if (!PreviewAndSendActivity.compressAndRenameImage(this, 0, ImageCachePaths.getImageDir(this) + "upload_photo.jpg",
                decodedImage, 75, (o, name) -> savedName[0] = (String) name)) {
            WidgetUtils.showToast(this, "图片处理失败", WidgetUtils.ToastType.WARN);
            return;
        }
        // The button stays disabled until done runs, so a second tap cannot start another upload;
        // done(false) turns it back on.
        getSendButton().setEnabled(false);
        // Read before the upload so that the callbacks can use it.
        final String uid = MyApplication.from(this).getImManager().getLocalUserInfo().getUser_uid();
        ImageCachePaths.uploadImage(this, savedName[0], new Message.SendStatusSecondaryResult() {
            @Override
            public void processing() {
            }

            @Override
            public void processFaild() {
                g_2.i(() -> done(false));
            }

            @Override
            public void processOk(String remotePath) {
                // 上传好的照片登记到相册
                g_2.h(() -> {
                    // Passes operation "2" with the remote path; done receives its isSuccess
                    // result through g_2.i.
                    DataFromServer added = ChatApi.submitPhotoOperation(uid, remotePath, "2");
                    g_2.i(() -> done(added.isSuccess()));
                });
            }
        }, false);
    }

    private void done(boolean ok) {
        if (ok) {
            setResult(RESULT_OK);
            finish();
        } else {
            getSendButton().setEnabled(true);
            WidgetUtils.showToast(this, "照片上传失败", WidgetUtils.ToastType.WARN);
        }
    }
}
