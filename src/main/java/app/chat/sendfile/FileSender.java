/*
 * Sends a local file as a chat file message: checkFile validates the path, send hashes the file
 * with MD5 in a FileCopyTask, and sendLargeFile saves an outgoing file entry, uploads the file and
 * sends its metadata once the upload observer fires. The chatType string picks the save and send
 * helpers, and one MD5 and one fingerprint are carried through every stage.
 */
package app.chat.sendfile;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.NumericStrings;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import app.chat.ChatMessageSender;
import app.chat.RevokeMessageHandler;
import app.chat3.GroupMessageHelper;
import text.StringUtils;
import task.FileCopyTask;
import app.upload.UploadManager;
import app.util.AppInfoUtils;

/**
 * 文件发送操作类。
 */
public class FileSender{
	private static final String TAG = "";

	/** 上下文 */
	private Context context = null;
	
	/** 原始文件的完全路径 */
	private String filePath = null;
	
	protected String senderId = null;
	protected String receiverId = null;
	protected String chatType = "";

	
	/**
	 * Only stores its arguments; nothing is checked until send runs checkFile.
	 */
	public FileSender(Context context, String chatType, String fromUserId, String toUserId, String filePath) {
		this.context = context;
		this.chatType = chatType;

		this.senderId = fromUserId;
		this.receiverId = toUserId;

		this.filePath = filePath;
	}
	
	/**
	 * 核心执行方法：在通过一些前置的检查后，正式执行文件发送前的文件MD5码计算和文件资料提示。
	 */
	public void send() {			
		// 检查要发送的文件是否正确
		if(checkFile()) {
			final File f = new File(filePath);
			
			// 显示文件准备中的提示进度(提示用户系统正在计算文件的MD5码)
			new FileCopyTask<String, Integer, String>(context, "文件准备中，请稍候..")
			{
				@Override
				protected String doInBackground(String... params) {
					// Any failure while hashing returns null, which onPostExecuteImpl turns into
					// the warning toast instead of a send.
					try {
						return AppInfoUtils.getFileMd5(filePath);
					} catch (Exception e) {
						Log.w(TAG, e);
						return null;
					}
				}
				@Override
				protected void onPostExecuteImpl(Object result) {
					if(result != null && result instanceof String) {
						// 开始真正的文件发送
						sendLargeFile(context, senderId, receiverId, chatType, filePath, (String)result);
					}
					else {
						WidgetUtils.showToast(context, "文件的MD5码计算失败，发送已被取消！", WidgetUtils.ToastType.WARN);
					}
				}
				
			}.execute();
		}
	}
	
	/**
	 * 真实的文件发送：先保存一条文件资料消息，然后上传文件，上传完成后发送文件内容消息。
	 * 已存在相同的上传任务时不再继续。
	 * @param context 上下文
	 * @param fromUserId 发送方id
	 * @param toUserId 接收方id
	 * @param chatType 聊天类型
	 * @param filePath 文件路径
	 * @param md5 文件的MD5码
	 */
	public static void sendLargeFile(final Context context, final String fromUserId
			, final String toUserId
			, final String chatType
			, String filePath, String md5) {
		// Name and size are read once here and captured by the observer below, so the metadata
		// sent after the upload carries the same values as the saved entry.
		final File f = new File(filePath);
		final String fileName = f.getName();
		final long fileSize = f.length();

		// Duplicates are detected by MD5 rather than by path, so the same content under another
		// path is also refused while its upload is active; with no UploadManager the check is
		// skipped and the send proceeds.
		boolean isTaskActive = false;
		UploadManager uploadManager = MyApplication.from(context).getLocalStorage();
		if(uploadManager != null) {
			isTaskActive = uploadManager.isTaskActive(md5);
		}

		if(isTaskActive) {
			Log.d(TAG, "【大文件上传】要上传的大文件：" + filePath + "， 已存在相同的上传任务，本次任务没有继续！");
			WidgetUtils.showToast(context, "" + fileName + "已经在发送中，无需重复发送！", WidgetUtils.ToastType.INFO);
		}
		else {
			Message message = null;
			
			// * 保存文件资料消息到聊天信息中
			String fp = Protocal.genFingerPrint();
			FileMeta fm = new FileMeta(fileName, md5, fileSize, filePath);
			// chatType is matched against NumericStrings.ZERO, ONE and TWO; for any other value
			// nothing is saved, message stays null and null is what reaches uploadBigFile.
			if (NumericStrings.ZERO.equals(chatType)) {
				message = RevokeMessageHandler.saveMessage(context, fromUserId, MessageExt.createChatMsgEntity_OUTGO_FILE(fm, fp));
			} else if(NumericStrings.ONE.equals(chatType)) {
				message = app.chat2.ChatMessageHelper.saveMessage(context, fromUserId, MessageExt.createChatMsgEntity_OUTGO_FILE(fm, fp));
			} else if(NumericStrings.TWO.equals(chatType)) {
				message = GroupMessageHelper.saveMessageWithParentFp(context, fromUserId, MessageExt.createChatMsgEntity_OUTGO_FILE(fm, fp));
			}
			
			// 上传文件，完成后发送文件内容消息
			FileSendHelper.uploadBigFile(context, fileName, filePath, md5, message, new Observer(){
				@Override
				public void update(Observable observable, Object data)
				{
					// 构造文件内容消息Meta信息
					FileMeta meta = new FileMeta(fileName, md5, fileSize, null);
					// Each branch casts context to Activity, so the context passed in must be an
					// Activity or the cast throws when the upload finishes; an unmatched chatType
					// sends nothing.
					if (NumericStrings.ZERO.equals(chatType)) {
						// 发送本条消息的具体实现。接口：sendFileMeta
						ChatMessageSender.sendFileMeta((Activity)context, fromUserId, meta, fp, null);
					} else if(NumericStrings.ONE.equals(chatType)) {
						// 发送本条消息的具体实现。接口：sendFileMeta
						app.chat2.ChatMessageSender.sendFileMeta((Activity)context, fromUserId, toUserId, meta, fp, null);
					} else if(NumericStrings.TWO.equals(chatType)) {
						// 发送本条消息的具体实现。接口：sendFileMeta
						app.chat3.ChatMessageSender.sendFileMeta((Activity)context, fromUserId, meta, fp, null);
					}

				}});
		}
	}

	/**
	 * 检查要发送的文件是否可以发送（包括文件是否存在、是否为文件以及文件大小检查）。
	 * @return true表示可以发送
	 */
	public boolean checkFile() {
		// Stays false unless every check passes; any exception during the checks is caught below,
		// shown as a toast and also reported as false.
		boolean r = false;
		
		try {
			File f = filePath == null ? null : new File(filePath);

			if(filePath == null || !f.exists()) {
				Log.w(TAG, "【SendFile】要发送的文件"+ filePath +"不存在，本地发送没有继续！");
				WidgetUtils.showToast(context, "文件不存在，发送已被取消！", WidgetUtils.ToastType.WARN);
			}
			else if(f.isDirectory()) {
				Log.w(TAG, "【SendFile】要发送的" + filePath + "不是文件，本地发送没有继续！");
				WidgetUtils.showToast(context, "不是文件，发送已被取消！", WidgetUtils.ToastType.WARN);
			} 
			else if(f.length() > 26214400L 
					|| f.length() <= 0L) {
				Log.w(TAG, "【SendFile】要发送的文件" + filePath + "大小非法，(MAX=26214400字节)，本地发送没有继续！");

				// 2.62144E07 is the same 26214400-byte limit, passed as a double for display.
				WidgetUtils.showAlert(context, "文件超限提示"
					, "文件过大，当前允许最大发送"+ StringUtils.formatFileSize(2.62144E07, 0) +"的文件，本次发送已取消！");
			} 
			else {
				r = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "【SendFile】文件发送前的检查过程中出错了！", e);
			WidgetUtils.showToast(context, "文件发送失败，请重试！", WidgetUtils.ToastType.INFO);
		}
		
		return r;
	}
	
}
