/*
 * Lets the user confirm a previewed image, then compresses it, renames it and starts sending it as
 * an image message. onConfirmSend drives the flow. compressAndRenameImage writes the compressed
 * bitmap back over the source file, then renameFileByMd5 renames that file to the MD5 of its bytes
 * and reports the new name through an observer. sendImageMessage then builds the outgoing message
 * and, by chat type, either saves and uploads it, adds it to the message cache, or hands it to
 * GroupImageSendTask. Upload results return through SendStatusSecondaryResult callbacks, which
 * update the stored status or store the image JSON and send it.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendimg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.common.lib.db.ThreadManager;
import com.common.lib.utils.BitmapUtils;
import com.selsatec.android.ImageCompressHelper;
import com.selsatec.android.widget.ImageViewActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.bean.ChatImageMessage;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.NumericStrings;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import filehash.FileHashUtils;
import app.chat3.GroupMessageHelper;



import net.x52im.mobileimsdk.server.protocal.Protocal;

import app.chat.ChatMessageSender;
import app.chat.RevokeMessageHandler;
import com.selsatec.android.UriUtils;
import cache.ImageCachePaths;

/**
 * 图片发送前的预览和确认发送Activity。
 *
 */
public class PreviewAndSendActivity extends ImageViewActivity {
    private static final String TAG = "PreviewAndSendActivity";

	/** 【消息发送】最终保存在服务端的图片名称（含扩展名）*/
	private String savedImageName = null;

	/**
	 * The activity finishes in every case, whether sending started or compression failed.
	 */
	@Override
	protected void onConfirmSend(){
		// renameFileByMd5 calls this observer synchronously, so savedImageName is already set when
		// compressAndRenameImage returns true and sendImageMessage reads it; on false the name is
		// not used.
		Observer onComputeFileNameCompleted = new Observer(){
			@Override
			public void update(Observable observable, Object data) {
				savedImageName = (String)data;
			}   
		}; 

		//** 开始压缩图片（且重命名图片）
		boolean compressResult = compressAndRenameImage(PreviewAndSendActivity.this
				, imageDataType, imagePath, decodedImage, 75, onComputeFileNameCompleted);

		// 开始实至名归的发送逻辑
		if(compressResult)
			sendImageMessage(this, toId, chatType, savedImageName);
		else
			WidgetUtils.showToast(PreviewAndSendActivity.this
					,getStringRes(R.string.chat_sendpic_preview_and_send_compressfailed), WidgetUtils.ToastType.WARN);

		finish();
	}

	/**
	 * 先压缩图片，然后以压缩后图片的MD5值重命名本地图片。
	 *
	 * @param context 用于Toast输出错误信息时需要
	 * @param ImagePathType {@code 0} 表示originalImagePath是图片的绝对路径;
	 * 						{@code 1} 表示originalImagePath是图片的<b>Uri</b>.
	 * @param originalImagePath ImagePathType=0时，此参数表示待压缩图片的<b>绝对路径</b>；
	 * 						ImagePathType=1时，此参数表示图片的<b>Uri</b>
	 * @param decondedImage 要压缩的已解码的原图Bitmap
	 * @param quality 要压缩的图片的质量（1～100）
	 * @param onFileNameComputedObserver <b>更改后的图片文件名</b>计算完毕时的通知回调
	 * @return true表示压缩并重命名成功，否则失败
	 * @see ImageCachePaths#uploadImage(Context, String, Message.SendStatusSecondaryResult, boolean)
	 */
	public static boolean compressAndRenameImage(Context context
			, int ImagePathType, String originalImagePath,
			Bitmap decondedImage, int quality, final Observer onFileNameComputedObserver) {
		// 开始标识变量
		boolean action = false;

		// 解码后的图片为null，则不进行压缩处理
		if(decondedImage == null) {
			// A null bitmap returns false before any file is touched.
			return action;
		}
		
		try {
			File savedPath = null;

			// Type 0 treats the string as a file path. Type 1 parses it as a Uri and resolves it
			// to a File through UriUtils, which is initialised with the context first. Any other
			// type only logs a warning and leaves savedPath null, which ends in false.
			if(ImagePathType == 0) {
				savedPath = new File(originalImagePath);
			} else {
				if(ImagePathType == 1) {
					UriUtils.init(context);
					savedPath = UriUtils.uri2File(Uri.parse(originalImagePath));
				}
				else
					Log.w(TAG, "无效的imageDataType="+ImagePathType);
			}

			// The compressed bitmap is written to savedPath itself, so the source image file is
			// replaced before it is renamed.
			if(savedPath != null) {
				// 开始保存压缩后的图片
				if(ImageCompressHelper.saveCompressed(decondedImage, quality, savedPath.getAbsolutePath())) {
					Log.d(TAG, "【SendPic】质量压缩完成，压缩质量为：" + quality + ", 临时文件保存路径是：" + savedPath);

					// 保存新的图片后，计算新图片的MD5值，然后以该MD5值重命名刚保存好的图片
					if(renameFileByMd5(context, savedPath, onFileNameComputedObserver)) {
						Log.d(TAG, "【SendPic】要发送的图片重命名完成.");
						action = true;
					} else {
						Log.e(TAG, "【SendPic】要发送的图片重命名失败！");
					}
				} else {
					Log.w(TAG, "【SendPic】质量压缩失败！！！压缩质量为：" + quality + ", 将要保存路径是：" + savedPath);
				}
			} else {
				Log.e(TAG, "【SendPic】质量压缩时，压缩完成后将要保存的路径居然是null ？！savedPath=" + savedPath);
			}
		} catch (Exception e) {
			Log.e(TAG, "【SendPic】降低图片质量的过程中出错了！", e);
		}

		return action;
	}

	/**
	 * 这才是实至名归的发送图片请求哦。
	 * 
	 * @param context Context上下文
	 * @param toUserId 图片信息接收者id
	 * @param chat_Type 聊天类型
	 * @param savedImageName 图片文件名（包含扩展名）
	 */
	public static void sendImageMessage(final Context context, final String toUserId, String chat_Type,
			final String savedImageName){
		//---------------------------------------------------------------- 通用逻辑区域 START
		// 即将要发出的FingerPrinterOfProtocal哦
		final String _fp = Protocal.genFingerPrint();
		// _fp is shared by the message entity, both callbacks and the final send, so every storage
		// update and the sent message point at the same record.
		Log.i("testes","doSendLogic");
		// 创建要发出的图片消息对象
		final Message message = MessageExt.createChatMsgEntity_OUTGO_IMAGE(savedImageName, _fp);
		
		//---------------------------------------------------------------- 通用逻辑区域  END
		Message.SendStatusSecondaryResult callback = new Message.SendStatusSecondaryResult() {
			@Override
			public void processing() {
			 //上传中的回调
			}

			// On a single-chat upload failure, the in-memory message gets send status 2 and
			// secondary status 4, status 2 is persisted by protocol fingerprint, and the cache's
			// observers are notified. Nothing happens if the IM manager or its message cache is
			// null.
			@Override
			public void processFaild() {

				if(MyApplication.from(context).getImManager()!=null&&MyApplication.from(context).getImManager().getMessageCache()!=null){
					message.setSendStatus(2);
					message.setSendStatusSecondary(4);
					MyApplication.from(context).getImManager().getMessageCache().updateMessageStatusByType(context, message.getFingerPrintOfProtocal(),2);
					
					MyApplication.from(context).getImManager().getMessageCache().notifyAllObservers();
				}
			}

			@Override
			public void processOk(String uploadUrl) {
				// The image is measured at the local image directory plus savedImageName. A null
				// result becomes {0,0}, so the JSON still carries a width and height of 0.
				int[] imageSize = BitmapUtils.getInstance().getBitmapHeight(ImageCachePaths.getImageDir(context) + savedImageName);
				
				if(imageSize!=null){
					Log.i("TAG","上传语言 图片成功"+uploadUrl+"  "+savedImageName+"  "+imageSize[0]+" getWidth  getHeight "+imageSize[1]);
                }
                else
                    imageSize=new int[]{0,0};

				//图片发送成功后，改为json结构以便同时携带图片文件名
				ChatImageMessage chatImageMessage = new ChatImageMessage();
				chatImageMessage.setImageUrl(uploadUrl);
				chatImageMessage.setFileName(savedImageName);
				// A result shorter than two entries leaves width and height unset in the JSON.
				if(imageSize.length>1) {
					chatImageMessage.setWidth(imageSize[0]);
					chatImageMessage.setHeight(imageSize[1]);
				}

				// The JSON with URL, file name and size becomes the stored message content, via
				// updateImageMessage and updateMessageText, both keyed by _fp, and it is also the
				// body that is sent.
				final String jsonStr = new Gson().toJson(chatImageMessage);
				message.setResImageUrl(uploadUrl);
				MyApplication.from(context).getImManager().getMessageCache().updateImageMessage(context,message.getFingerPrintOfProtocal(),uploadUrl,jsonStr);
				MyApplication.from(context).getImManager().getMessageCache().updateMessageText(context, _fp, jsonStr);
				Log.i("MessagesProvider", "MessagesProvider  " + jsonStr);
				// context must be an Activity here; otherwise the cast throws ClassCastException
				// when the upload succeeds.
				ChatMessageSender.sendMessageType1(((Activity)context), toUserId, jsonStr, _fp, null);


			}
		};

		// 群聊图片上传结果的回调
		Message.SendStatusSecondaryResult groupCallback = new Message.SendStatusSecondaryResult() {
			// This mirrors the single-chat failure path, but the status is updated in the group
			// chat history and keyed by the parent fingerprint.
			@Override
			public void processFaild() {
				Log.i(TAG, message.getFingerPrintOfParent() + "  发送失败");
				if(MyApplication.from(context).getImManager()!=null&&MyApplication.from(context).getImManager().getGroupChatHistory()!=null){
					message.setSendStatus(2);
					message.setSendStatusSecondary(4);
					MyApplication.from(context).getImManager().getGroupChatHistory().updateGroupSendStatus(context, message.getFingerPrintOfParent(),2);

					MyApplication.from(context).getImManager().getGroupChatHistory().notifyAllObservers();
				}
			}

			@Override
			public void processOk(String uploadUrl) {
				// Sizing works as in the single-chat callback: a null result becomes {0,0}.
				int[] imageSize = BitmapUtils.getInstance().getBitmapHeight(ImageCachePaths.getImageDir(context) + savedImageName);

				if(imageSize!=null){
					Log.i("TAG","上传语言 图片成功"+uploadUrl+"  "+savedImageName+"  "+imageSize[0]+" getWidth  getHeight "+imageSize[1]);
				}
				else
					imageSize=new int[]{0,0};

				//图片发送成功后，改为json结构以便同时携带图片文件名
				ChatImageMessage chatImageMessage = new ChatImageMessage();
				chatImageMessage.setImageUrl(uploadUrl);
				chatImageMessage.setFileName(savedImageName);
				if(imageSize.length>1) {
					chatImageMessage.setWidth(imageSize[0]);
					chatImageMessage.setHeight(imageSize[1]);
				}

				final String jsonStr = new Gson().toJson(chatImageMessage);
				Log.i(TAG, message.getFingerPrintOfParent() + "  ");
				message.setResImageUrl(uploadUrl);
				// The image update is keyed by the parent fingerprint, while the text update uses
				// _fp.
				MyApplication.from(context).getImManager().getGroupChatHistory().updateImageMessage(context,message.getFingerPrintOfParent(),uploadUrl,jsonStr);
				MyApplication.from(context).getImManager().getGroupChatHistory().updateMessageText(context, _fp, jsonStr);
				Log.i("MessagesProvider", "MessagesProvider  " + jsonStr);
				// Here toUserId carries the group id, and the body goes out through the group
				// sender in app.chat3 rather than app.chat.
				app.chat3.ChatMessageSender.sendImageMessage(((Activity)context), toUserId, jsonStr, _fp, null);
			}

			@Override
			public void processing() {
			}
		};

		//--------------------------------------------------------------- 个性化区分区域 START
		//** 按聊天类型区分处理，其它类型暂不处理
		if(NumericStrings.ZERO.equals(chat_Type)){ // 单聊
			//** 发送前先更新界面哦
			RevokeMessageHandler.saveMessage(context, toUserId, message);

			// push to upload queue
			ImageCachePaths.uploadImage(context, savedImageName, callback, false);
		}
		else if(NumericStrings.ONE.equals(chat_Type)) {
			// Adds a newly created outgoing image entity, with the same name and _fp, straight to
			// the message cache; no upload is queued on this path.
			MyApplication.from(context).getImManager().getMessageCache().addMessage(context, toUserId, MessageExt.createChatMsgEntity_OUTGO_IMAGE(savedImageName, _fp));
		}else if(NumericStrings.TWO.equals(chat_Type)) { // 群组聊天
			// The group path runs on a worker thread, where GroupImageSendTask reads the group and
			// member records from the database before posting its UI-thread work.
			ThreadManager.getInstance().runOnWorkThread(
					new GroupImageSendTask(context,toUserId,message,savedImageName,groupCallback));
		}
		
		//---------------------------------------------------------------- 个性化区分区域  END
	}

    /**
     * 计算byte数组的MD5指纹。
     * 
     * @param imgBytes 要计算的数据
     * @return 计算失败返回null
     */
    private static String computeMd5(byte[] imgBytes) {
    	String result = null;
    	
    	try {
			// Failures are logged and yield null, which renameFileByMd5 treats as a reason to
			// stop.
			result = FileHashUtils.md5(imgBytes); 
		} catch (Exception e) {
			Log.w(TAG, "【SendPic】计算MD5码时出错了，" + e.getMessage(), e);
		}
    	
    	return result;
    }
    
	/**
     * 以传入文件内容的MD5值重命名该文件，新文件名通过观察者回调通知。
	 * 
	 * @param ctx 用于Toast输出错误信息时需要
	 * @param imgFile 要重命名的文件
	 * @param onFileNameComputedObserver 文件重命名完成后回调的观察者
	 * @return true表示恭喜，重命名成功，否则失败
	 */
	public static boolean renameFileByMd5(Context ctx, File imgFile, Observer onFileNameComputedObserver)
	{
		boolean action = false;
		
		try {
			// 将图片文件数据读取到内存中，用于计算MD5码
			byte[] newFileBytes = FileHashUtils.readBytes(imgFile);
			// The whole file is read into memory to hash it; a null read or a null hash returns
			// false without renaming.
			if(newFileBytes == null)
				return false;
			
			//** 根据新图片数据开始计算它的MD5指纹啦
			String needRenameImgName = computeMd5(newFileBytes);
			if(needRenameImgName == null)
				return false;
			
			
			// 以MD5字串生成新的图片名
			needRenameImgName = ImageCachePaths.toFileName(needRenameImgName);
			
			// 现在开始以md5命名哦
			File afterRenamedFile = null;
			try {
				// The renamed file stays in the same directory, named by
				// ImageCachePaths.toFileName from the hash, so identical compressed bytes always
				// map to the same name.
				afterRenamedFile = new File(imgFile.getParent() + "/" + needRenameImgName);
				// If renameTo fails, false is returned and the observer is never called. On
				// success the observer receives only the bare file name, not the full path.
				if(!imgFile.renameTo(afterRenamedFile))
					return false;

				// 通知发送缓存的重命名
				if(onFileNameComputedObserver != null)
					onFileNameComputedObserver.update(null, afterRenamedFile.getName());
				
				action = true;
			}catch (Exception e) {
				Log.e(TAG, "【SendPic】将临时文件"+imgFile+"重命名失败了，上传将不能继续！", e);
				
				// Deleting the target is best effort; any error from it is ignored, and false is
				// still returned.
				try{
					// ***** 将临时文件删除哦
					afterRenamedFile.delete();
				}catch (Exception ei) {}
				
				return false;
			}

		} catch (OutOfMemoryError e) {
			// 通知应用程序，出现OOM了
			WidgetUtils.showToast(ctx, ctx.getString(R.string.chat_sendpic_preview_and_send_oom), WidgetUtils.ToastType.WARN);
			// After the out-of-memory toast and log, control falls through to return action, which
			// is still false.
			Log.e(TAG, "【SendPic】将图片文件数据读取到内存时内存溢出了，上传没有继续！", e);
			
		} catch (Exception e) {
			Log.e(TAG, "【SendPic】尝试将图片临时文件数据读取出来时出错了，"+e.getMessage()+"，上传将不能继续！", e);
			return false;
		}
		
		return action;
	}

	/**
	 * Extends the base viewer setup into a send preview: it sets the title, shows the send button
	 * with its own label, and hides the menu send button.
	 */
	@Override
	protected void initViews(android.os.Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		setTitle(getStringRes(R.string.chat_sendpic_preview_and_send_title));
		
		// 显示发送按钮
		getSendButtonLayout().setVisibility(View.VISIBLE);
		getSendButton().setVisibility(View.VISIBLE);
		getSendButton().setText(getString(R.string.chat_sendpic_image_view_sendpic));

		// 预览界面隐藏此按钮
		this.sendMenuButton.setVisibility(View.GONE);
	}
}
