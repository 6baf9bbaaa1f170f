/*
 * Prepares a freshly recorded voice file, then either saves it as an outgoing chat message or
 * uploads it to storage. send() first runs prepareVoiceFile, which rejects missing or too-short
 * recordings. It then renames the file to <duration ms>_<md5>.amr in its own folder and passes the
 * new name back through an Observer into localName. With upload false, a ChatImageMessage holding
 * seconds and the local name is serialised to JSON and saved through the helper that matches
 * chatType. With upload true, uploadVoice fetches upload parameters, pushes the file, and posts
 * the remote path on the EventBus.
 */
package app.voice2;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.upload.OssUploadHelper;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.bean.TrantData;
import com.renvovan.rainbowchat.NumericStrings;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;
import app.chat.RevokeMessageHandler;
import app.chat2.ChatMessageHelper;
import app.chat3.GroupMessageHelper;
import app.oss.callback.OssRequestCallback;
import filehash.FileHashUtils;
import ossresult.OssUploadResult;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;

public class VoiceSender {
    private static final String TAG = VoiceSender.class.getSimpleName();

    /**
     * Decides in send() whether the file is uploaded or saved as a local message.
     */
    private boolean upload;
    private Context context = null;
    /**
     * Path of the recording before renaming; after prepareVoiceFile succeeds, localName holds the
     * new name.
     */
    private String fileName = null;
    private String toUserId = null;// 发送给谁
    /**
     * Compared with NumericStrings.ZERO, ONE and TWO to pick the helper that stores the message.
     */
    private String chatType = "";
    /**
     * Recording length in milliseconds.
     */
    private long duration = 0;
    /**
     * Set by the rename observer during send(); null until then.
     */
    private String localName = null;

    public VoiceSender(Context context, String chatType, String toUserId, String amrVoiceFileFullName, long duration, boolean upload) {
        this.context = context;
        this.chatType = chatType;
        this.toUserId = toUserId;
        this.fileName = amrVoiceFileFullName;
        this.duration = duration;
        this.upload = upload;
    }

    public static boolean prepareVoiceFile(Context context, String voiceRecordFilePath, long duration, long minVoiceFileDuration, Observer voiceFileReanmeObserver) {
        boolean voiceFileVaild = false;

        try {
            // A null path or a missing file gets a toast and yields false. The length check works
            // in truncated whole seconds: with a minimum of 1, 999 ms gives 0 and is rejected,
            // while 1999 ms gives 1 and passes.
            if (voiceRecordFilePath != null && new File(voiceRecordFilePath).exists()) {
                /** 限制语音最小时长-低于此时长的语音将不发送 */
                if (duration / 1000 < minVoiceFileDuration) {
                    Log.w(TAG, "【SendVoice】要发送的声音文件" + voiceRecordFilePath + "时长太短duration=" + duration + "毫秒(MIN=1秒)，本地发送没有继续！");

                    WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_is_small), WidgetUtils.ToastType.INFO);
                } else {
                    // The rename runs synchronously, so the observer already holds the new name
                    // when this returns true.
                    boolean renameOk = renameVoiceFileByMd5(new File(voiceRecordFilePath), duration, voiceFileReanmeObserver);
                    if (renameOk) {
                        Log.d(TAG, "【SendVoice】要发送的声音文件重命名完成.");
                        voiceFileVaild = true;
                    } else {
                        Log.e(TAG, "【SendVoice】要发送的声音文件重命名失败！");

                        WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_rename_faild), WidgetUtils.ToastType.INFO);
                    }
                }
            } else {
                Log.w(TAG, "【SendVoice】要发送的声音文件" + voiceRecordFilePath + "不存在，本地发送没有继续！");

                WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_file_not_exists), WidgetUtils.ToastType.INFO);
            }
        } catch (Exception e) {
            Log.e(TAG, "【SendVoice】声音文件发送前处理的过程中出错了！", e);

            WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_send_faild), WidgetUtils.ToastType.INFO);
        }

        // Each failure path only logs and shows a toast; the caller sees just false.
        return voiceFileVaild;
    }

    public static void sendVoiceMessage(Context context, String toUserId, String chatType, String names) {
        SoundPlayerUtils.onChatClosed(context);
        // 消息指纹（客户端生成的哦），全局唯一，可用于文件名哦
        String fingerPrintOfVoice = Protocal.genFingerPrint();
        // One fingerprint is generated per call and stored with the message. A chatType that
        // matches none of ZERO, ONE or TWO saves nothing.
        if (NumericStrings.ZERO.equals(chatType))
            RevokeMessageHandler.saveMessage(context, toUserId, MessageExt.createChatMsgEntity_OUTGO_VOICE(names, fingerPrintOfVoice));
        else if (NumericStrings.ONE.equals(chatType))
            ChatMessageHelper.saveMessage(context, toUserId, MessageExt.createChatMsgEntity_OUTGO_VOICE(names, fingerPrintOfVoice));
        else if (NumericStrings.TWO.equals(chatType))
            GroupMessageHelper.saveMessageWithParentFp(context, toUserId, MessageExt.createChatMsgEntity_OUTGO_VOICE(names, fingerPrintOfVoice));
    }

    /**
     * 计算字节数组的MD5码.
     *
     * @return null表示MD5校验码计算出错
     */
    private static String computeMd5(byte[] bytes) {
        String md5code = null;

        try {
            // Any hashing exception is logged and turned into null, which renameVoiceFileByMd5
            // treats as failure.
            md5code = FileHashUtils.md5(bytes);
        } catch (Exception e) {
            Log.w(TAG, "【SendVoice】计算MD5码时出错了，" + e.getMessage(), e);
        }

        return md5code;
    }

    /**
     * 根据文件的bytes的md5校验码更新原文件的文件名，输出的文件名为
     * 1414588918684_d449123c59bb66d21b77b24be8d2a349.amr（1414588918684
     * 代表的是语音时长，单位：毫秒）.
     *
     * @return true表示重命名成功
     */
    public static boolean renameVoiceFileByMd5(File voiceTmpFile, long duration, Observer voiceFileReanmeObserver) {
        boolean renameOK = false;

        try {
            //读取完整文件到内存，以便计算MD5码
            byte[] data = FileHashUtils.readBytes(voiceTmpFile);
            // The whole file is read into memory for hashing. An OutOfMemoryError from this is
            // caught below and yields false.
            if (data == null)
                return false;

            //开始计算语音数据的MD5码
            String md5code = computeMd5(data);
            if (md5code == null)
                return renameOK;

            // 文件命名格式为1414441990120_xxxx.amr，以_分隔，取下划线前的Long值即是语音文件的时长（单位：毫秒）
            String voiceFileName = VoiceFileUtils.buildVoiceFileName(duration, md5code);
            File newPath = null;
            //重命名
            try {
                // The new file stays in the original's parent directory. For example, duration
                // 3500 and hash h give "<parent>/3500_h.amr", so equal recordings of equal length
                // get the same name.
                newPath = new File(voiceTmpFile.getParent() + "/"
                        + voiceFileName);
                // A failed renameTo returns false at once, so the cleanup below is not reached on
                // that path.
                if (!voiceTmpFile.renameTo(newPath))
                    return renameOK;

                // 把新文件名通知给观察者
                if (voiceFileReanmeObserver != null) {
                    // Only the bare file name is passed, with a null Observable; send() stores it
                    // in localName.
                    voiceFileReanmeObserver.update(null, newPath.getName());
                }

                return true;
            } catch (Exception e) {
                Log.e(TAG, "【SendVoice】将临时文件" + voiceTmpFile + "重命名失败了，上传将不能继续！", e);
            }

            // 重命名失败时删除目标文件
            try {
                // Reached only when the rename block throws; any failure of the delete is ignored.
                newPath.delete();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            Log.e(TAG, "【SendVoice】尝试将声音临时文件数据读取出来时出错了，" + e.getMessage() + "，上传将不能继续！", e);
        } catch (OutOfMemoryError oom) {
            Log.e(TAG, "【SendVoice】将声音文件数据读取到内存时内存溢出了，上传没有继续！", oom);
        }

        return renameOK;
    }


    public void send() {
        // The minimum length is 1 second. The anonymous Observer stores the renamed file's name in
        // localName before the branch below reads it.
        if (prepareVoiceFile(context, fileName, duration, 1, new Observer() {
            @Override
            public void update(Observable o, Object fileName) {
                localName = (String) fileName;
            }
        })) {
            if (upload) {
                uploadVoice();
            } else {
                Log.e(TAG, "names " + localName);
                ChatImageMessage imageMessage = new ChatImageMessage();
                // The cast binds before the division, so duration is narrowed to int and then
                // divided into whole seconds: 3500 ms gives 3.
                imageMessage.setDuration((int) duration / 1000);
                imageMessage.setLocalName(localName);
                // The saved message content is the JSON of the ChatImageMessage, not a file path.
                sendVoiceMessage(context, toUserId, chatType, new Gson().toJson(imageMessage));
            }
        }
    }

    private void uploadVoice() {
        // Finds the renamed file by localName in VoiceFileUtils' voice directory, so it depends on
        // send() having set localName first.
        File file = new File(VoiceFileUtils.getVoiceDirectoryWithSeparator(context) + localName);
        HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES, 0, new HttpObserver<>(new HttpListener<UploadParamBean>() {
            @Override
            public void onSuccess(UploadParamBean uploadParamBean, String url) {
                if (uploadParamBean != null) {
                    String fileDir = file.getName();
                    String names = ".mp3";
                    if (fileDir.lastIndexOf(".") != -1)
                        names = fileDir.substring(fileDir.lastIndexOf("."));

                    // Same remote naming as VoiceFileUtils.sendVoice: "dir/" and "3500_h.amr" give
                    // "dir/3500_handroid.amr"; localName must contain a dot.
                    String remotePath = uploadParamBean.getFileDir() +
                            localName.substring(0,
                                    localName.lastIndexOf(".")) + "android" + names;
                    OssUploadHelper.uploadPortrait(context, uploadParamBean, remotePath, file.getAbsolutePath(), new OssRequestCallback() {
                        @Override
                        public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {

                        }

                        @Override
                        public void onSuccess(OSSRequest request, OssUploadResult result) {
                            // After a successful upload, the remote path is posted as TrantData
                            // with message type 2 for EventBus subscribers.
                            if (upload) {
                                TrantData data = new TrantData();
                                data.setMsgType(2);
                                data.setImageOrVoiceFileName(remotePath);
                                EventBus.getDefault().post(data);
                            }
                        }
                    });

                }
            }

            @Override
            public void connectError(Throwable e) {
            }

            @Override
            public void dataError(int errCode, String msg) {
            }
        }, null));
    }
}
