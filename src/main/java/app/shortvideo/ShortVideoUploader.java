/*
 * Entry points for sending short videos, plus the callback base used by the first-send path.
 * sendVideo fetches upload parameters and uploads the video through VideoUploadListener and
 * VideoOssCallback into a CoverUploadCallback, which then uploads the cover and marks the message.
 * sendCover works in the other order: it uploads the thumbnail first and, on success, resend
 * uploads the video, whose result goes out on EventBus with no Message involved.
 * ShortVideoUploadCallback turns upload events into Message status changes and notifications to
 * the observer kept in local storage.
 */
package app.shortvideo;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.im.lib.im.R;
import com.selsatec.android.widget.WidgetUtils;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.io.File;
import java.util.Observer;

import app.upload.UploadListener;

/**
 * 短视频消息的文件上传逻辑实现类。
 *
 */
public class ShortVideoUploader
{
    // ## debug log =================================
    public static final String LOG_TAG = ShortVideoUploader.class.getSimpleName();

    /**
     * 上传视频文件和封面图的具体实现.
     *
     * @param fileName 视频文件的文件名
     * @param filePath 视频文件的绝对路径
     * @param observer 观察者对象，传递null则不通知
     */
    public static void sendVideo(final Context context ,String fileName,String filePath,String userName,Message message,Observer observer) {
        // This callback alone holds the message for the send; VideoUploadListener and the OSS
        // callbacks reach the message through it.
        final ShortVideoUploadCallback callback = new CoverUploadCallback(context, message, userName, fileName, observer, filePath);
        // 无网络时先回调出错，但仍会继续请求上传参数
        if(!NetworkUtils.isConnected()){
            callback.onError(fileName, userName, filePath, -1, -1, -1);
        }
        // Each parameter request in this package uses CodeApi.FILES with 0 and passes null as the
        // second HttpObserver argument.
        HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES,0,new HttpObserver<>(new VideoUploadListener(fileName, context, filePath, callback, userName),null));
    }

    /**
     * 上传录像结束后首帧截图的逻辑实现.
     *
     * @param fileName 录像所在的文件名
     */
    public static void sendCover(final Context context ,String userName,String fileName,String filePath, long duration){
        // Uses the same naming as CoverUploadCallback: the remote name comes from the user name,
        // and the local thumbnail is found from the video file name.
        final String uploadName = MediaPathHelper.getSaveFileName(userName);
        final String name = MediaPathHelper.buildThumbnailName(fileName);
        File file = new File(MediaPathHelper.getThumbnailDir()+name);
        HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES,0,new HttpObserver<>(new ThumbnailUploadListener(uploadName, context, file, fileName, userName, filePath, duration) , null));
    }

    /**
     * Called by ThumbnailOssCallback once the cover is stored; it uploads only the video and
     * touches no Message.
     */
    static void resend(final Context context ,String fileName,String userName,String filePath, long duration){
        uploadMedia(context,fileName,userName,filePath,duration);
    }
    /**
     * 上传视频
     */
    private static void uploadMedia(final Context context ,String fileName,String userName,String filePath, long duration) {
        HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES,0,new HttpObserver<>(new MediaUploadListener(fileName, context, filePath, userName, duration), null));
    }

    /**
     * Tells the user that a video sent without a message row (see resend) failed to upload. The
     * upload callbacks may run on any thread, so the toast is posted to the main thread.
     */
    static void showSendFailed(Context context) {
        ThreadManager.getInstance().runOnUIThread(() -> WidgetUtils.showToast(context, context.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.WARN));
    }

    /**
     * 短视频消息的上传回调接口定义。
     */
    abstract static class ShortVideoUploadCallback implements UploadListener {

        /** 上下文对象的引用 */
        protected Context context = null;
        /**
         * The message whose status this callback writes; onError, onProgress, onFinish and
         * markSent all dereference it.
         */
        protected Message message = null;

        public ShortVideoUploadCallback(Context context, Message message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void onError(String fileName,String userName,String filePath, int errorCode, int i_chunk, int chunksize) {
            // The chunk index is printed minus one, so with the -1 passed throughout this package
            // the log reads chunk/chunks=-2/-1.
            Log.w(LOG_TAG, "【短视频上传-onError】errorCode="+errorCode
                    +",file="+fileName+", chunk/chunks="+(i_chunk-1)+"/"+chunksize);
            // Both status fields are set before observers are notified, so the notification
            // already reflects the error.
            message.setSendStatusSecondary(4);
            message.setSendStatus(2);
            notifyStatus(fileName, userName, filePath);
        }

        @Override
        public void onSuccess(String fileName,String userName,String filePath, int i_chunk, int chunksize) {
            Log.i(LOG_TAG, "【短视频上传-onPause】"+fileName+", chunk/chunks="+(i_chunk-1)+"/"+chunksize);
        }

        @Override
        public void onFinish(String fileName,String userName,String filePath, int i_chunk, int chunksize, String url) {
            Log.i(LOG_TAG, "【短视频上传-onUploadSuccess】" + fileName + ", chunk/chunks=" + (i_chunk - 1) + "/" + chunksize);
            // Progress is set to 100 and observers are told before onUploadFinished runs, so they
            // see the video as done before the cover step begins.
            message.setSendStatusSecondaryProgress(100);
            notifySuccess(fileName, userName, filePath, url);
            // url is the video's object key; subclasses receive it as extra.
            onUploadFinished(url);
        }

        @Override
        public void onProgress(String fileName,String userName,String filePath, int progress, int chunk, int chunkSize) {
            Log.d(LOG_TAG
                    , "【短视频上传-onUploading-["+(chunk-1)+"/"+chunkSize+"]-%"+progress+"】"+fileName
                            +",上传进度："+progress);
            // Every progress event rewrites the secondary status as well as the percentage.
            message.setSendStatusSecondary(2);
            message.setSendStatusSecondaryProgress(progress);
            notifyStatus(fileName, userName, filePath);
        }

        /**
         * Receives the stored video's key; the subclass decides what follows and when the message
         * counts as sent.
         */
        protected abstract void onUploadFinished(String extra);

        /**
         * The three-element array differs from the four-element one in notifySuccess, which adds
         * the url.
         */
        protected  void notifyStatus(String fileName,String userName,String filePath){
            MyApplication application = MyApplication.from(context);
            // This observer comes from application local storage, not from the one passed to
            // sendVideo; when it is null, nobody is told.
            Observer observer = application.getLocalStorage().getObserver();
            if (observer != null)
                observer.update(null,new Object[]{fileName,userName,filePath});
        }

        protected  void notifySuccess(String fileName,String userName,String filePath,String url){
            MyApplication application = MyApplication.from(context);
            Observer observer = application.getLocalStorage().getObserver();
            if (observer != null)
                observer.update(null,new Object[]{fileName,userName,filePath,url});
        }
    }
}
