package com.im.lib.im.bean;

import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

/**
 * EventBus event telling an open chat that a media upload finished (msgType 2 voice/image with
 * the remote file name, 6 file/video with its FileMeta) or that a message changed.
 */
public class TrantData {
    private int msgType;
    private String imageOrVoiceFileName;
    private FileMeta fileMeta;
    private Message message;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getImageOrVoiceFileName() {
        return imageOrVoiceFileName;
    }

    public void setImageOrVoiceFileName(String imageOrVoiceFileName) {
        this.imageOrVoiceFileName = imageOrVoiceFileName;
    }

    public FileMeta getFileMeta() {
        return fileMeta;
    }

    public void setFileMeta(FileMeta fileMeta) {
        this.fileMeta = fileMeta;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
