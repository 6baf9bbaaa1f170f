/*
 * Download callback of the http-URL video collect chain. On status 1 it takes the downloaded file,
 * either as a File or as a Uri that FileConverUtil turns into a path. It then requests upload
 * parameters for CodeApi.COLLECT. ImageUploadListener next uploads targetPath as a .jpg, and
 * VideoUploadRunnable later uploads this downloaded file as the .mp4. Other statuses are ignored.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.net.Uri;
import android.util.Log;

import com.common.lib.bean.MyCollectBean;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.utils.FileConverUtil;
import com.sk.baselib.loadutils.OnFileDownListener;

import java.io.File;

class VideoCollectDownloadListener implements OnFileDownListener {
    final AbstractChattingActivity activity;
    /**
     * Set when a status-1 call carries a Uri; used only when no File has been seen.
     */
    private Uri fileUri;
    final MyCollectBean bean;
    final String targetPath;
    /**
     * Set when a status-1 call carries a File. Fields persist across calls, so a File seen earlier
     * wins over a later Uri.
     */
    private File localFile;

    VideoCollectDownloadListener(AbstractChattingActivity abstractChattingActivity, MyCollectBean myCollectBean, String targetPath) {
        this.activity = abstractChattingActivity;
        this.bean = myCollectBean;
        this.targetPath = targetPath;
    }

    @Override
    public void onFileDownStatus(int status, Object obj, int progress, long totalSize, long currentSize) {
        if (status == 1) {
            if (obj instanceof File) {
                this.localFile = (File) obj;
                Log.e("TAG", "onFileDownStatus:  File" + this.localFile.getPath());
            } else if (obj instanceof Uri) {
                this.fileUri = (Uri) obj;
                Log.e("TAG", "onFileDownStatus:  Uri" + this.fileUri.getPath());
            }
            String path = "";
            if (this.localFile == null) {
                path = FileConverUtil.getPath(this.activity, this.fileUri);
            } else {
                path = this.localFile.getPath();
            }
            // Each status-1 call starts a new parameter request and upload chain with the resolved
            // path.
            HttpMethods.Companion.getInstance().getImgParam(CodeApi.COLLECT, 0, new HttpObserver(new ImageUploadListener(this, path), null));
        }
    }
}
