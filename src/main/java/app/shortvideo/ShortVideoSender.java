/*
 * Takes a recorded short-video file from confirmation to upload and message sending. A sender
 * instance holds one recording's context, conversation ids and duration, and checks the file in
 * validateFile. sendToGroup and sendToFriend compute the file's MD5 and rename the file from the
 * duration and MD5. They also save a scaled first-frame thumbnail before handing off. The group
 * path goes through the static sendShortVideo, which saves an outgoing message, uploads the video
 * and sends the final metadata from the upload callback. The friend path hands off to
 * ShortVideoUploader.sendCover instead.
 */
package app.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.utils.BitmapUtils;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.NumericStrings;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.LoginStatusChecker;

import app.chat.ChatMessageSender;
import app.chat.RevokeMessageHandler;
import app.chat2.ChatMessageHelper;
import app.chat3.GroupMessageHelper;
import app.files.FileHelper;
import imcore.ImManager;
import task.FileCopyTask;
import text.StringUtils;
import app.upload.UploadManager;
import app.util.AppInfoUtils;
import app.voice2.VoiceFileUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

public class ShortVideoSender {

    /**
     * Log tag shared by the instance methods and the static helpers, so it must be static.
     */
    private static final String TAG = ShortVideoSender.class.getSimpleName();

    /**
     * Used for toasts, dialogs and database access; sendShortVideo later casts it to Activity, so
     * a non-Activity context fails once the upload completes for chat types zero and two.
     */
    private Context context = null;
    private String groupId = null;
    private String userName = null;
    /**
     * Conversation kind, compared against NumericStrings.ZERO, ONE and TWO to pick the save helper
     * and the send call; any other value saves no message.
     */
    private String chatType = "";

    /**
     * Path of the recorded temporary file; it is renamed before upload, so it is no longer valid
     * after a successful send.
     */
    private String filePath = null;

    /**
     * Passed to ShortVideoUploader.sendCover by sendToFriend; only the second constructor sets it,
     * otherwise it stays 0.
     */
    private long localId;

    //本次录制的短视频播放时长（单位：毫秒）
    private long duration = 0;

    /**
     * Only changes the wording of the confirmation dialog; it has no effect on validation or
     * sending.
     */
    private boolean recordLimited = false;

    /**
     * 本类的构造方法。
     *
     * @param context
     * @param chatType
     * @param groupId
     * @param userName
     * @param filePath        要发送的短视频文件地址
     * @param duration        短视频时长（单位：毫秒）
     * @param recordLimited   是否已达到最大允许的录制时长
     * @param isDeleteNotUsed 未使用
     */
    public ShortVideoSender(Context context, String chatType, String groupId, String userName, String filePath
            , long duration, boolean recordLimited, boolean isDeleteNotUsed) {
        this.context = context;
        this.chatType = chatType;
        this.groupId = groupId;
        this.userName = userName;
        this.filePath = filePath;
        this.duration = duration;
        this.recordLimited = recordLimited;
    }

    /**
     * Same fields as the constructor above, plus the local id that sendToFriend forwards with the
     * cover upload.
     */
    public ShortVideoSender(Context context, String chatType, String groupId, String userName, String filePath
            , long duration, boolean recordLimited, long localId) {
        this.context = context;
        this.chatType = chatType;
        this.groupId = groupId;
        this.userName = userName;
        this.filePath = filePath;
        this.duration = duration;
        this.recordLimited = recordLimited;
        this.localId = localId;
    }

    /**
     * Runs on the thread that sendToGroup's work-thread runnable uses, after the thumbnail has
     * been written. It saves the outgoing message first so it can show locally, then uploads. The
     * observer fills in the URLs and sends the metadata using the same fingerprint the saved
     * message was created with.
     */
    public static void sendShortVideo(Context context, final String groupId, final String userName, final String chatType, final String filePath, final String md5) {
        final File file = new File(filePath);
        final String fileName = file.getName();
        final long fileLength = file.length();
        // One fingerprint ties together the locally saved message and the metadata sent after
        // upload, so both refer to the same record.
        final String fpForDuplicate = Protocal.genFingerPrint();
        FileMeta fmForDuplicate = new FileMeta(fileName, md5, fileLength, filePath);

        // Reads back the thumbnail that sendToGroup wrote under the same derived name, to record
        // its width and height in the message before upload.
        String buildThumbnailName = MediaPathHelper.buildThumbnailName(fileName);
        fmForDuplicate.setDuration(VoiceFileUtils.getDurationFromFileName(fileName));
        int[] imgInfo = BitmapUtils.getInstance().getBitmapHeight(MediaPathHelper.getThumbnailDir() + buildThumbnailName);
        // If the thumbnail could not be read, for example because first-frame extraction failed
        // earlier, the size falls back to 0 by 0 rather than aborting the send.
        if (imgInfo != null)
            Log.i("TAGs", "上传视频 图片成功 doSendLogic" + imgInfo[0]);
        else
            imgInfo = new int[]{0, 0};
        fmForDuplicate.setWidth(imgInfo[0]);
        fmForDuplicate.setHeight(imgInfo[1]);

        // Each chat type stores the message through a different helper; type two stores it keyed
        // by its parent fingerprint, which the callback later uses to update group history.
        final Message chatMsgEntity;
        if (NumericStrings.ZERO.equals(chatType)) {
            chatMsgEntity = RevokeMessageHandler.saveMessage(context, groupId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fmForDuplicate, fpForDuplicate));
        } else if (NumericStrings.ONE.equals(chatType)) {
            chatMsgEntity = ChatMessageHelper.saveMessage(context, groupId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fmForDuplicate, fpForDuplicate));
        } else if (NumericStrings.TWO.equals(chatType)) {
            chatMsgEntity = GroupMessageHelper.saveMessageWithParentFp(context, groupId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fmForDuplicate, fpForDuplicate));
        } else {
            chatMsgEntity = null;
        }
        // The upload callback may fire after this method returns, so everything it needs is
        // captured in final locals.
        ShortVideoUploader.sendVideo(context, fileName, filePath, md5, chatMsgEntity, new Observer() {
            @Override
            public void update(Observable observable, final Object data) {
                // The upload result is a String array: index 0 is the video URL and index 2 the
                // thumbnail URL; index 1 is not read here.
                String s[] = (String[]) data;
                String url = s[0];
                String thumbNailUrl = s[2];
                final String buildThumbnailName = MediaPathHelper.buildThumbnailName(fileName);
                int[] imgInfo = BitmapUtils.getInstance().getBitmapHeight(MediaPathHelper.getThumbnailDir() + buildThumbnailName);
                if (imgInfo != null)
                    Log.i("TAG", "上传视频 和 图片成功" + imgInfo[0]);
                else
                    imgInfo = new int[]{0, 0};
                // A second FileMeta is built with the remote URL and no local path, since it is
                // what gets sent to the other side. Its size is re-read from the thumbnail file.
                FileMeta fileMeta = new FileMeta(fileName, md5, fileLength, null, url, imgInfo[0], imgInfo[1]);
                fileMeta.setDuration(VoiceFileUtils.getDurationFromFileName(fileName));
                fileMeta.setThumbnail(thumbNailUrl);
                // Only chat types zero and two send anything after upload. For type one the
                // message is saved and uploaded, but no metadata is sent from here.
                if (NumericStrings.ZERO.equals(chatType)) {
                    chatMsgEntity.setResImageUrl(url);
                    // Updates the cached message by fingerprint, both its video URL and its stored
                    // JSON text with the new video path, so a reload shows the uploaded video.
                    MyApplication.from(context).getImManager().getMessageCache().sendVideoUrl(context, chatMsgEntity.getFingerPrintOfProtocal(), url);
                    FileMeta textObject = (FileMeta) chatMsgEntity.getTextObject();
                    textObject.setVideoPath(url);
                    MyApplication.from(context).getImManager().getMessageCache().updateMessageText(context, chatMsgEntity.getFingerPrintOfProtocal(), new Gson().toJson(textObject));
                    // Sends the remote-URL metadata under the original fingerprint; the Activity
                    // cast requires the context to be an Activity.
                    ChatMessageSender.sendMediaMeta((Activity) context, groupId, fileMeta, fpForDuplicate, null);
                } else if (NumericStrings.TWO.equals(chatType)) {
                    // Group history is keyed by the parent fingerprint, so both the JSON text and
                    // the image URL are updated through getFingerPrintOfParent rather than the
                    // protocol fingerprint.
                    chatMsgEntity.setResImageUrl(url);
                    FileMeta textObject = (FileMeta) chatMsgEntity.getTextObject();
                    textObject.setVideoPath(url);
                    MyApplication.from(context).getImManager().getGroupChatHistory().updateHistoryGroupImage(context, chatMsgEntity.getFingerPrintOfParent(),
                            new Gson().toJson(textObject));
                    MyApplication.from(context).getImManager().getGroupChatHistory().updateParentImageUrl(context, chatMsgEntity.getFingerPrintOfParent(), url);

                    // Group metadata goes through the chat3 sender rather than the one used for
                    // type zero, again under the same fingerprint.
                    app.chat3.ChatMessageSender.sendAttachmentMeta((Activity) context, groupId, fileMeta, fpForDuplicate, null);
                }
            }
        });



    }

    /**
     * 确认发送短视频时被调用的回调方法。
     */
    private void onSendConfirmed(DialogInterface dialog, int which) {
        // Confirming from the dialog always takes the group path; sendToFriend is not reached from
        // the dialog.
        sendToGroup();
    }

    /**
     * The recording is not kept once the user declines, so cancelling deletes the file at
     * filePath.
     */
    private void onSendCancelled(DialogInterface dialog, int which) {
        //** 在取消了发送时，将该短视频文件删除掉
        FileHelper.deleteFile(filePath);
    }

    /**
     * MD5算出后的文件重命名方法。
     *
     * @param originFile 要重命名的文件原始对象
     * @param md5    文件MD5计算结果
     * @param duration   要发送的短视频在本地的播放时长（单位：毫秒）
     */
    public static File renameTempFile(File originFile, String md5, long duration) {
        // Returns the renamed file, or null when md5 is null or renameTo reports failure. The new
        // name is built from the duration and MD5 in the same directory, so two recordings with
        // identical content map to the same name.
        File f = null;
        if (md5 != null) {
            try {
                String newVoiceFileName = MediaPathHelper.buildVideoFileName(duration, md5);
                try {
                    f = new File(originFile.getParent() + "/" + newVoiceFileName);
                    // A plain false from renameTo returns null without deleting anything; only an
                    // exception reaches the cleanup below.
                    if (!originFile.renameTo(f))
                        return null;
                    return f;
                } catch (Exception e) {
                    Log.e(TAG, "【SendShortVideo】将临时文件" + originFile + "重命名失败了，上传将不能继续！", e);
                }
            } catch (Exception e) {
                Log.e(TAG, "【SendShortVideo】重命名短视频文临时文件的逻辑中出错了，" + e.getMessage() + "，上传将不能继续！", e);
                return f;
            }
            // 重命名失败时，删除新旧文件
            try {
                f.delete();
                originFile.delete();
            } catch (Exception ex) {
                //*如果异常则先不删除（因为删除不删除这里都是异常的话就无所谓了）
            }
        }
        return f;
    }

    /**
     * 短视频文件的有效性检查。
     *
     * @return 有效性检查的结果，true表示有效，否则无效
     */
    public boolean validateFile() {
        // Stops at the first failing check and shows its message. The checks run in order: the
        // file exists, it is not a directory, its size lies in 1 to 10,485,760 bytes, and it lasts
        // at least one second. Any exception also yields false with a retry toast.
        boolean validateSuccess = false;
        try {
            boolean canGoOn = false;
            File file = new File(this.filePath);
            if (this.filePath == null || !file.exists()) {
                Log.w(TAG, "【SendShortVideo】要发送的短视频文件" + this.filePath + "不存在，本地发送没有继续！");
                WidgetUtils.showToast(this.context, "短视频文件不存在，发送已被取消！", WidgetUtils.ToastType.WARN);
            } else {
                if (file.isDirectory()) {
                    Log.w(TAG, "【SendShortVideo】要发送的" + this.filePath + "不是文件，本地发送没有继续！");
                    WidgetUtils.showToast(this.context, "不是文件，发送已被取消！", WidgetUtils.ToastType.WARN);
                } else {
                    // The size must be strictly positive, so an empty recording is rejected along
                    // with one that is too large; exactly 10,485,760 bytes passes.
                    boolean sizeOk = file.length() <= 10485760L && file.length() > 0;
                    if (!sizeOk) {
                        Log.w(TAG, "【SendShortVideo】要发送的短视频文件" + this.filePath + "大小非法，(MAX=10485760字节)，本地发送没有继续！");
                        WidgetUtils.showAlert(this.context, "文件超限提示", "文件过大，当前允许最大发送" + StringUtils.formatFileSize(1.048576E07, 0) + "的短视频，本次发送已取消！");
                    } else {
                        // Integer division truncates, so 999 ms gives 0 and is rejected, while
                        // 1000 to 1999 ms give 1 and pass.
                        long i = this.duration / 1000;
                        boolean timeLenOK = i >= 1;
                        if (!timeLenOK) {
                            Log.w(TAG, "【SendShortVideo】要发送的短视频文件" + this.filePath + "时长太短duration=" + this.duration + "毫秒(MIN=1秒)，本地发送没有继续！");
                            WidgetUtils.showToast(this.context, "视频时间太短，发送已被取消！", WidgetUtils.ToastType.INFO);
                        } else {
                            canGoOn = true;
                        }
                    }
                }
            }
            if (canGoOn) validateSuccess = true;
        } catch (Exception e) {
            Log.e(TAG, "【SendShortVideo】短视频文件发送前的检查过程中出错了！", e);
            WidgetUtils.showToast(this.context, "短视频文件发送失败，请重试！", WidgetUtils.ToastType.INFO);
        }
        return validateSuccess;
    }

    /**
     * The dialog shows the file size with two decimals, and its text depends on recordLimited. It
     * is not cancelable, so the user must choose OK, which sends, or Cancel, which deletes the
     * file.
     */
    public void showSendConfirmation() {
        if (this.filePath != null) {
            File file = new File(this.filePath);
            if (file.exists() && !file.isDirectory()) {
                String message = (this.recordLimited ? "当前录制已达最大允许的15秒时长（视频文件大小为：" + StringUtils.formatFileSize(file.length(), 2) + "），是否发送该短视频消息？" : "视频文件大小为："
                        + StringUtils.formatFileSize(file.length(), 2) + "，是否发送该短视频消息？");
                new com.selsatec.android.widget.alert.AlertDialog.Builder(this.context)
                        .setTitle(this.context.getResources().getString(R.string.short_video_recording_complete_alert_title))
                        .setMessage(message)
                        .setPositiveButton(this.context.getResources().getString(R.string.general_ok),
                                (dialog, which) -> {
                                    onSendConfirmed(dialog, which);
                                })
                        .setNegativeButton(this.context.getResources().getString(R.string.general_cancel),
                                (dialog, which) -> {
                                    onSendCancelled(dialog, which);
                                })
                        .setCancelable(false).show();
            } else {
                WidgetUtils.showAlert(this.context, "友情提示", "要发送的短视频不存在，请稍后再试！");
            }
        } else {
            WidgetUtils.showAlert(this.context, "友情提示", "无效的参数，短视频发送没有继续！");
        }
    }

    /**
     * Validates and then runs the preparation in a FileCopyTask. The MD5 is computed in
     * doInBackground, and the rename, duplicate check and thumbnail happen in onPostExecuteImpl.
     * The group lookup and the send run on a work thread.
     */
    public void sendToGroup() {
        if (validateFile()) {
            //** 开始文件发送逻辑
            new FileCopyTask<String, Integer, String>(this.context, "视频准备中，请稍候..") {

                @Override
                protected String doInBackground(String... arg0) {
                    String md5Code = null;
                    try {
                        // A failure here returns null, which onPostExecuteImpl reports as an MD5
                        // failure; no rename happens in that case.
                        md5Code = AppInfoUtils.getFileMd5(filePath);
                    } catch (Exception e) {
                        Log.w(TAG, e);
                        return null;
                    }
                    return md5Code;
                }

                @Override
                protected void onPostExecuteImpl(Object result) {
                    if (result != null && result instanceof String) {
                        final String md5 = (String) result;
                        // The rename must come before the thumbnail and the send, because the
                        // thumbnail name and the duration that sendShortVideo reads are both
                        // derived from the renamed file's name.
                        File fv = renameTempFile(new File(filePath), md5, duration);
                        if (fv != null) {
                            Log.d(TAG, "【SendShortVideo】要发送的短视频文件重命名完成.");
                            final String fileName = fv.getName();
                            fv.length();
                            String fileAbsPath = fv.getAbsolutePath();
                            UploadManager uploadManager = MyApplication.from(context).getLocalStorage();
                            // Upload tasks are looked up by MD5, so sending the same video again
                            // while its upload is active is refused. A null manager counts as no
                            // active task.
                            boolean hasThisTask = uploadManager != null && uploadManager.isTaskActive(md5);
                            if (hasThisTask) {
                                Log.d(TAG, "【短视频上传】要上传的短视频：" + fileAbsPath + "， 已存在相同的上传任务，本次任务没有继续！");
                                WidgetUtils.showToast(context, "文件" + fileName + "已经在发送中，无需重复发送！", WidgetUtils.ToastType.INFO);
                            } else {
                                try {
                                    // Thumbnail failures are logged but do not stop the send;
                                    // sendShortVideo then records a 0 by 0 size.
                                    Bitmap firstScreenShotBitmap = AppInfoUtils.getVideoFrame(fileAbsPath);// 抽取第一帧的静态图像

                                    if (firstScreenShotBitmap != null) {
                                        Bitmap compressedBitmap = com.selsatec.android.BitmapHelper.scaleBitmap(firstScreenShotBitmap, 0.6f, true);
                                        if (compressedBitmap != null) {
                                            String bmpFilePathName = MediaPathHelper.buildThumbnailName(fileName);
                                            File compressBmpFile = new File(MediaPathHelper.getThumbnailDir() + bmpFilePathName);
                                            // The thumbnail directory is created on demand so that
                                            // saveBitmap has a parent to write into.
                                            if (!compressBmpFile.getParentFile().exists()) {
                                                compressBmpFile.getParentFile().mkdirs();
                                            }

                                            boolean bmpCompressSuccess = com.selsatec.android.BitmapHelper.saveBitmap(compressedBitmap, 75, compressBmpFile);
                                            if (bmpCompressSuccess) {
                                                Log.i(TAG, "【短视频上传-首帧预览图生成】首帧保存文件成功【OK】（位置："
                                                        + compressBmpFile.getAbsolutePath() + "）");
                                            }
                                        } else {
                                            Log.w(TAG, "【短视频上传-首帧预览图生成】视频" + fileAbsPath + "的首帧图片尺寸压缩失败了，结果为null，本次首帧处理提前结束！");
                                        }
                                    } else {
                                        Log.w(TAG, "【短视频上传-首帧预览图生成】视频" + fileAbsPath + "的首帧预览图保存失败！");
                                    }
                                } catch (OutOfMemoryError oom) {
                                    Log.w(TAG, "【短视频上传-首帧预览图生成】视频" + fileAbsPath + "的首帧图片尺寸压缩时OOM了", oom);
                                } catch (Exception e) {
                                    Log.w(TAG, "【短视频上传-首帧预览图生成】视频" + fileAbsPath + "的首帧生成过程中出错了，原因：" + e.getMessage(), e);
                                }
                                // Runs the group lookup and the send off the current thread.
                                // groupId must parse as an integer, or Integer.valueOf throws
                                // inside the runnable.
                                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CreateGroupBean bean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(groupId));
                                        // When the group's ban flag is 1 and the current member's
                                        // admin type equals 10, a local notice is saved and
                                        // nothing is sent. Any other combination falls through to
                                        // sendShortVideo.
                                        if (bean != null && bean.getBanStats() == 1) {// 群组处于全员禁言状态

                                            if (BCDBManager.getInstance(context).getGroupMemberInfoDao().getMemberGroupInfo(bean.getGroupId(), DataManager.Companion.getInstance().getMyInfo().getMemberId()).getAdminType() == 10) {
                                                //判断是否登录
                                                if (!LoginStatusChecker.isLoggedIn()) {
                                                    return;
                                                }
                                                Message chatMsgEntity = new Message(ImManager.getLocalLoginInfo().getLoginUserId(), bean.getGroupName(), AppCommonUtils.getCurrentTimeMillis(), "群組已開啟全員禁言", 90, 3);
                                                // The notice uses one new fingerprint for both the
                                                // protocol and the parent fields, so the group save
                                                // helper can key it like other group messages.
                                                String fp = Protocal.genFingerPrint();
                                                chatMsgEntity.setFingerPrintOfProtocal(fp);
                                                chatMsgEntity.setFingerPrintOfParent(fp);
                                                GroupMessageHelper.saveMessageWithParentFp(context, groupId, chatMsgEntity);

                                                return;
                                            }
                                        }
                                        // Passes the renamed absolute path and the MD5; chatType
                                        // decides which save and send calls sendShortVideo uses.
                                        sendShortVideo(context, groupId, userName, chatType, fileAbsPath, md5);
                                    }
                                });
                            }
                        } else {
                            Log.e(TAG, "【SendShortVideo】要发送的短视频重命名失败！");
                            WidgetUtils.showToast(context, "短视频文件重命名失败，请检查SD卡，发送已被取消！", WidgetUtils.ToastType.INFO);
                        }

                    } else {
                        WidgetUtils.showToast(context, "短视频的MD5码计算失败，发送已被取消！", WidgetUtils.ToastType.WARN);
                    }
                }

            }.execute();
        }
    }

    /**
     * Performs the same validation, MD5, rename, duplicate check and thumbnail steps as
     * sendToGroup. The difference is the ending: it skips the group lookup and passes localId to
     * ShortVideoUploader.sendCover.
     */
    public void sendToFriend() {

        if (validateFile()) {
            //** 开始文件发送逻辑
            new FileCopyTask<String, Integer, String>(this.context, "视频准备中，请稍候..") {

                @Override
                protected String doInBackground(String... arg0) {
                    String md5Code = null;
                    try {
                        md5Code = AppInfoUtils.getFileMd5(filePath);
                    } catch (Exception e) {
                        Log.w(TAG, e);
                        return null;
                    }
                    return md5Code;
                }

                @Override
                protected void onPostExecuteImpl(Object result) {
                    // A null result means the MD5 could not be computed in doInBackground; nothing
                    // is renamed or uploaded then.
                    if (result != null && result instanceof String) {
                        final String md5 = (String) result;
                        File fv = renameTempFile(new File(filePath), md5, duration);
                        if (fv != null) {
                            Log.d(TAG, "【SendShortVideo】要发送的短视频文件重命名完成.");
                            final String fileName = fv.getName();
                            fv.length();
                            String fileAbsPath = fv.getAbsolutePath();
                            UploadManager uploadManager = MyApplication.from(context).getLocalStorage();
                            // Same MD5-keyed duplicate guard as the group path; a null upload
                            // manager lets the send go ahead.
                            boolean hasThisTask = uploadManager != null && uploadManager.isTaskActive(md5);
                            if (hasThisTask) {
                                Log.d(TAG, "【短视频上传】要上传的短视频：" + fileAbsPath + "， 已存在相同的上传任务，本次任务没有继续！");
                                WidgetUtils.showToast(context, "文件" + fileName + "已经在发送中，无需重复发送！", WidgetUtils.ToastType.INFO);
                            } else {
                                try {
                                    Bitmap firstScreenShotBitmap = AppInfoUtils.getVideoFrame(fileAbsPath);// 抽取第一帧的静态图像

                                    if (firstScreenShotBitmap != null) {
                                        Bitmap compressedBitmap = com.selsatec.android.BitmapHelper.scaleBitmap(firstScreenShotBitmap, 0.6f, true);
                                        if (compressedBitmap != null) {
                                            String bmpFilePathName = MediaPathHelper.buildThumbnailName(fileName);
                                            File compressBmpFile = new File(MediaPathHelper.getThumbnailDir() + bmpFilePathName);
                                            if (!compressBmpFile.getParentFile().exists()) {
                                                compressBmpFile.getParentFile().mkdirs();
                                            }

                                            boolean bmpCompressSuccess = com.selsatec.android.BitmapHelper.saveBitmap(compressedBitmap, 75, compressBmpFile);
                                            if (bmpCompressSuccess) {
                                                Log.i(TAG, "【短视频上传-首帧预览图生成】首帧保存文件成功【OK】（位置："
                                                        + compressBmpFile.getAbsolutePath() + "）");
                                            }
                                        } else {
                                            Log.w(TAG, "【短视频上传-首帧预览图生成】视频" + fileAbsPath + "的首帧图片尺寸压缩失败了，结果为null，本次首帧处理提前结束！");
                                        }
                                    } else {
                                        Log.w(TAG, "【短视频上传-首帧预览图生成】视频" + fileAbsPath + "的首帧预览图保存失败！");
                                    }
                                } catch (OutOfMemoryError oom) {
                                    Log.w(TAG, "【短视频上传-首帧预览图生成】视频" + fileAbsPath + "的首帧图片尺寸压缩时OOM了", oom);
                                } catch (Exception e) {
                                    Log.w(TAG, "【短视频上传-首帧预览图生成】视频" + fileAbsPath + "的首帧生成过程中出错了，原因：" + e.getMessage(), e);
                                }
                                // Called whether or not the thumbnail was saved; localId is 0
                                // unless the instance came from the constructor that takes it.
                                ShortVideoUploader.sendCover(context, md5, fileName, fileAbsPath, localId);
                            }
                        } else {
                            Log.e(TAG, "【SendShortVideo】要发送的短视频重命名失败！");
                            WidgetUtils.showToast(context, "短视频文件重命名失败，请检查SD卡，发送已被取消！", WidgetUtils.ToastType.INFO);
                        }

                    } else {
                        WidgetUtils.showToast(context, "短视频的MD5码计算失败，发送已被取消！", WidgetUtils.ToastType.WARN);
                    }
                }

            }.execute();
        }
    }
}
