/*
 * Models one chat message in a list: sender, timestamp, text payload and an integer msgType. It
 * also carries send, secondary-processing and download state that callers update while the message
 * is in flight. The text holds either plain content or JSON, and getTextObject turns it into a
 * FileMeta, ContactMeta, LocationMeta or RevokedMeta according to msgType. getItemType hands the
 * same msgType to the multi-item adapter as its view type, and isOutgoing compares senderId with
 * the current IM user only while logged in.
 */
package com.renvovan.rainbowchat.logic.chat_root.model;

import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.utils.LoginStatusChecker;

import imcore.ImManager;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Because the class is Serializable, the nested DownloadStatus must stay Serializable too.
 * showTopTime is transient and reads false after deserialization.
 */
public class Message implements Serializable, MultiItemEntity {

	/**发送状态接口。*/
	public interface SendStatus
	{
		/**消息正在发送中*/
		int sending = 0;
		/**消息已被对方收到*/
		int beReceived = 1;
		/**消息发送失败*/
		int sendFaild = 2;
	}
	
	/**消息发送"二次处理"状态*/
	public interface SendStatusSecondary
	{
		/**无二次处理*/
		int none = 0;
		/**指定消息尚待二次处理*/
		int pending = 1;
		
		/**消息已经在二次加工中*/
		int processing = 2;
		/**消息已经在成功完成二次加工*/
		int processOk = 3;
		/**消息加工失败*/
		int processFaild = 4;
	}
	
	
	/**
	 * 消息“二次加工”结果接口。
	 */
	public interface SendStatusSecondaryResult
	{
		/**
		 * 当消息“二次加工”失败后回调。
		 * */
		public void processFaild();
		
		/**
		 * 当消息“二次加工”成功后回调。
		 * */
		public void processOk(String resultOfProcess);
		
		
		/**
		 * 当消息进入“二次加工中”后回调。
		 * */
		public void processing();
	}

	protected String senderId;
	protected String senderDisplayName;
	protected long date;
	protected String text;
	
	/**
	 * 消息类型.
	 * */
	protected int msgType = 0;

	protected String fingerPrintOfProtocal = null;

	protected String fingerPrintOfParent = null;

	private String gid;
	private String uid;
	private String _id;
	private String dispyName;


	/**
	 * 发送状态，主要用于消息发送过程中的发送状态标识。
	 * 具体请参看 {@link SendStatus}。
	 */
	protected int sendStatus = SendStatus.sending;
	/**
	 * 发送状态第二状态（主要用于标识消息的附加处理状态，
	 * 比如有些消息在发送前需要先上传图片/语音/文件等，则在上传进行时会有此状态表现）。
	 */
	protected int sendStatusSecondary = SendStatusSecondary.none;
	/**
	 * 发送状态第二状态的进度.
	 * */
	protected int sendStatusSecondaryProgress = 0;
	

	/**
	 * 下载状态描述对象。
	 * */
	public static class DownloadStatus implements Serializable
	{
		public static final int NONE = 0;
		public static final int PROCESSING = 1;
		public static final int PROCESS_OK = 2;
		public static final int PROCESS_FAILD = 3;
		
		/**
		 * Starts at NONE with progress 0. Neither setter checks the value or the order, so callers
		 * must move status through PROCESSING to PROCESS_OK or PROCESS_FAILD themselves.
		 */
		private int status = NONE;
		/**
		 * 进度值.
		 * */
		private int progress = 0;
		
		public int getProgress() {
			return progress;
		}

		public int getStatus() {
			return status;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
	/**下载状态信息*/
	protected DownloadStatus downloadStatus = new DownloadStatus();

	/**是否在页面顶部显示时间标签*/
	protected transient boolean showTopTime = false;
	
	/**是否正在播放*/
	protected boolean isPlay = false;

	private boolean isSelect = false;

	private String resImageUrl;


	/**
	 * 扩展字段
	 * */
	private String messageExtend;

	public String getMessageExtend() {
		return messageExtend;
	}

	public void setMessageExtend(String messageExtend) {
		this.messageExtend = messageExtend;
	}

	public Message() {

	}

	/**
	 *
	 * @param senderId
	 * @param senderDisplayName
	 * @param date
	 * @param text
	 * @param msgType
	 */
	public Message(String senderId, String senderDisplayName, long date, String text, int msgType) {
		// Delegates with SendStatusSecondary.none, so no extra processing is pending. sendStatus
		// still starts at sending from its field initializer.
		this(senderId, senderDisplayName, date, text, msgType, SendStatusSecondary.none);
	}
	
	/**
	 * 
	 * @param senderId
	 * @param senderDisplayName
	 * @param date
	 * @param text
	 * @param msgType
	 */
	public Message(String senderId, String senderDisplayName, long date, String text, int msgType, int sendStatusSecondary) {
		this.senderId = senderId;
		this.senderDisplayName = senderDisplayName;
		this.date = date;
		this.text = text;
		this.msgType = msgType;
		this.sendStatusSecondary = sendStatusSecondary;
	}
	
	////////////////////////////////////////////////////////////////////////////////// getter and setter methods

	public  String getSenderId() {
		return senderId;
	}

	public  void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public  String getSenderDisplayName() {
		return senderDisplayName;
	}

	public  void setSenderDisplayName(String senderDisplayName) {
		this.senderDisplayName = senderDisplayName;
	}

	public  long getDate() {
		return date;
	}

	public String getDateHuman()
	{
		// Converts date with TimeToolKit.getDateTime and formats the result through
		// getTimeStringAutoShort2 with both flags true. date must be in the unit that getDateTime
		// expects.
		return TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(date), true, true);
	}

	public  void setDate(long date) {
		this.date = date;
	}

	public  String getText() {
		return text;
	}

	/**
	 * 按消息类型把text解析为对应的元数据对象，其它类型直接返回text。
	 */
	public Object getTextObject(){
        // Types 5 and 6 both parse to FileMeta, so callers must still read msgType to tell them
        // apart. Text that isn't valid JSON makes Gson throw instead of falling back to the raw
        // string.
        if (this.msgType == 5) {
            return FileMeta.fromJSON(getText());
        } else if (this.msgType == 6) {
            return FileMeta.fromJSON(getText());
		}else if (this.msgType == 7) {
			// 名片
			return ContactMeta.fromJSON(getText());
		}else if (this.msgType == 8) {
			// 位置信息
			return LocationMeta.fromJSON(getText());
		}else if(this.msgType == 91){
			// Type 91 also counts as control in isControl, while the other control type, 90, is
			// not parsed here.
			return RevokedMeta.fromJSON(getText());
		}

		// Any other type, including 90 and plain text, returns the text unchanged, null included.
		return getText();
	}

	/**
	 * @see #msgType
	 */
	public  void setText(String text) {
		this.text = text;
	}

	/**
	 * 是否是逻辑控制消息。
	 * @return true表示为逻辑控制消息，否则返回false
	 */
	public boolean isControl()
	{
		return this.msgType == 90
				|| this.msgType == 91;
	}

	public boolean isOutgoing(){
		// When no one is logged in, every message reads as incoming, including ones the user sent
		// earlier.
		if(LoginStatusChecker.isLoggedIn()){
			// senderId is checked for null first, and equals is called on it, so a missing sender
			// or a null current user id gives false rather than an exception.
			if (this.senderId != null && this.senderId.equals(ImManager.getInstance().getCurrentUserId())) {
				return true;
			}
		}
		return false;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean play) {
		isPlay = play;
	}
	
	/**
	 * 消息指纹.
	 * 
	 * @return
	 */
	public String getFingerPrintOfProtocal() {
		return fingerPrintOfProtocal;
	}

	/**
	 * @see #getFingerPrintOfProtocal()
	 * */
	public Message setFingerPrintOfProtocal(String fingerPrintOfProtocal) {
		this.fingerPrintOfProtocal = fingerPrintOfProtocal;
		return this;
	}

	public String getFingerPrintOfParent() {
		return fingerPrintOfParent;
	}

	public Message setFingerPrintOfParent(String fingerPrintOfParent) {
		this.fingerPrintOfParent = fingerPrintOfParent;
		return this;
	}
	
	/**
	 * @return the sendStatus
	 * @see #sendStatus
	 */
	public int getSendStatus() {
		return sendStatus;
	}

	/**
	 * @param sendStatus the sendStatus to set
	 * @see #sendStatus
	 */
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	
	public int getSendStatusSecondary() {
		return sendStatusSecondary;
	}

	public void setSendStatusSecondary(int sendStatusSecondary) {
		this.sendStatusSecondary = sendStatusSecondary;
	}

	public int getSendStatusSecondaryProgress() {
		return sendStatusSecondaryProgress;
	}

	public void setSendStatusSecondaryProgress(
			int sendStatusSecondaryProgress) {
		this.sendStatusSecondaryProgress = sendStatusSecondaryProgress;
	}
	
	/**
	 * Returns the object held in the field itself, so callers update status and progress on it
	 * directly.
	 */
	public DownloadStatus getDownloadStatus() {
		return downloadStatus;
	}
	
	public boolean isShowTopTime() {
		return showTopTime;
	}

	public void setShowTopTime(boolean showTopTime) {
		this.showTopTime = showTopTime;
	}

	/**
	 * 消息类型.
	 * */
	public int getMsgType() {
		return msgType;
	}

	/**
	 * 消息类型.
	 * */
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	
	@Override
	public String toString() {
		// Leaves out the status fields, gid, uid, _id and the download state, so two messages can
		// print alike while differing in state.
		return "[" +
				"senderId=" + senderId +
				", senderDisplayName=" + senderDisplayName +
				", date=" + date +

				", text=" + text +
				", msgType=" + msgType +
				", fingerPrintOfProtocal=" + fingerPrintOfProtocal +
				", fingerPrintOfParent=" + fingerPrintOfParent +
				"]";
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

    public String getDispyName() {
        return dispyName;
    }

    public void setDispyName(String dispyName) {
        this.dispyName = dispyName;
    }

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getResImageUrl() {
		return resImageUrl;
	}

	public void setResImageUrl(String resImageUrl) {
		this.resImageUrl = resImageUrl;
	}

	@Override
	public int getItemType() {
		// Returns msgType unchanged, so every new msgType also needs a layout wherever the adapter
		// maps item types.
		return msgType;
	}
}
