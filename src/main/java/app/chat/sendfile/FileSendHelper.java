/*
 * Sends files into a chat in two ways: by launching a single-file picker and sending the returned
 * path, or by copying a content Uri into the app's private directory first and then sending the
 * copy; both routes end in FileSender.send(). It also maps file extensions to icon drawables. For
 * large files, uploadBigFile asks the server by MD5 whether the file exists or is partly uploaded,
 * then submits a resumable chunked upload to the shared UploadManager. UploadCallback turns that
 * upload's events into status and progress values on a Message and notifies the UploadManager's
 * observer.
 */
package app.chat.sendfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.UriUtils;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import app.net.ChatApi;
import app.util.AppUtils;
import task.FileCopyTask;
import com.leon.lfilepickerlibrary.LFilePicker;
import app.upload.FileUploadTask;
import app.upload.UploadListener;
import app.upload.UploadManager;
import com.blankj.utilcode.util.FileUtils;
import text.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Observer;

public class FileSendHelper
{
	/** 调试用的TAG. */
	public static final String TAG = FileSendHelper.class.getSimpleName()+AppUtils.getTagSuffix();

	/**
	 * 根据文件扩展名返回对应的文件类型图标资源id。
	 * 
	 * @param fileName 文件名或文件路径
	 * @return 图标资源id，无法识别的类型返回未知类型图标
	 */
	public static int getFileIconRes(String fileName)
	{
		// Stays at the unknown-type icon when the name has no extension or the extension is not
		// listed below.
		int iconRes = R.drawable.file_type_unknow;
		// Takes the text after the last dot, without the dot, so both a bare name and a full path
		// work.
		String ext = FileUtils.getFileExtension(fileName);
		if(ext != null)
		{
			String lowerExt = ext.toLowerCase();
			// The extension is lower-cased first, so "Report.PDF" yields "pdf" and gets the PDF
			// icon.
			if("xls".equals(lowerExt) || "xlsx".equals(lowerExt))
				iconRes = R.drawable.file_type_excel;
			else if("gif".equals(lowerExt))
				iconRes = R.drawable.file_type_gif;
			else if("html".equals(lowerExt) || "htm".equals(lowerExt))
				iconRes = R.drawable.file_type_html;
			else if("jpg".equals(lowerExt) || "jpeg".equals(lowerExt))
				iconRes = R.drawable.file_type_jpg;
			else if("mp4".equals(lowerExt))
				iconRes = R.drawable.file_type_mp4;
			else if("pdf".equals(lowerExt))
				iconRes = R.drawable.file_type_pdf;
			else if("png".equals(lowerExt))
				iconRes = R.drawable.file_type_png;
			else if("ppt".equals(lowerExt) || "pptx".equals(lowerExt))
				iconRes = R.drawable.file_type_ppt;
			else if("rar".equals(lowerExt))
				iconRes = R.drawable.file_type_rar;
			else if("txt".equals(lowerExt))
				iconRes = R.drawable.file_type_txt;
			else if("apk".equals(lowerExt))
				iconRes = R.drawable.file_type_apk;
			else if("doc".equals(lowerExt) || "docx".equals(lowerExt))
				iconRes = R.drawable.file_type_word;
			else if("zip".equals(lowerExt) || "7z".equals(lowerExt) || "gz".equals(lowerExt) || "tar".equals(lowerExt))
				iconRes = R.drawable.file_type_zip;
		}
		return iconRes;
	}

	/**
	 * 通过{@link Intent}拿到选择的文件路径后进行发送。
	 * 
	 * @param activity
	 * @param requestCode
	 *            @see
	 *            {@link Activity#onActivityResult(int, int, Intent)}
	 * @param resultCode
	 *            @see
	 *            {@link Activity#onActivityResult(int, int, Intent)}
	 * @param data
	 *            @see
	 *            {@link Activity#onActivityResult(int, int, Intent)}
	 * @see Activity#onActivityResult(int, int, Intent)
	 * @see #openFilePicker(Activity)
	 * @see FileSender
	 */
	public static void handlePickResult(final Activity activity, int requestCode, int resultCode, Intent data , String senderUid , String receiverUid, String chatType)
    {
		// Any result other than RESULT_OK only logs the request code, result code and intent, and
		// sends nothing.
		if(resultCode == Activity.RESULT_OK)
		{
			// The Uri branch below runs only when data is non-null and its "used" extra is exactly
			// "1"; a null intent enters this branch and reaches the warning below.
			if(data == null || !"1".equals(data.getStringExtra("used")))
			{
				if(data != null)
				{
					// The picker returns its selection as a string list under "paths"; an empty or
					// missing list sends nothing and logs nothing.
					List<String> paths = data.getStringArrayListExtra("paths");
					if(paths != null && paths.size() > 0)
					{
						// Only the first path is sent, which matches the single-select mode set in
						// openFilePicker.
						String selectedPath = paths.get(0);
						Log.i(TAG, "【文件选择】选中了发送的文件"+selectedPath);

						//# 调用发送流程
						FileSender sender = new FileSender(activity, senderUid , receiverUid, chatType, selectedPath);
						sender.send();
					}
				}
				else
				{
					Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
				}
			}
			else
			{
                // An intent whose Uri is null ends here silently.
                if(data.getData() != null)
				{
					// 拿到Uri
					Uri uri = data.getData();
					if(AppUtils.canTakePersistableUriPermission())
					{
						// 拿到从Uri读取操作的持久化permission
	                    final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                    // Keeps only the read and write grant bits from the intent flags, so
	                    // access to the Uri survives beyond this result.
	                    activity.getContentResolver().takePersistableUriPermission(uri,takeFlags);
					}

					// 通过Uri拿到相关数据
					final UriUtils.FileInfo fileInfo = UriUtils.getFileInfo(activity, uri);
					if(fileInfo != null)
					{
						Log.i(TAG, "通过Uri获取到了文件信息了，name="+fileInfo.getName()
								+"、type="+fileInfo.getType()
								+"、size="+fileInfo.getSize()
								+"、lastModified="+fileInfo.getLastModified());

						// A blank name or a size of zero or less shows an error dialog and returns
						// before any copying starts.
						if(StringUtils.isEmpty(fileInfo.getName(), true) || fileInfo.getSize() <= 0)
						{
							WidgetUtils.showAlert(activity, activity.getResources().getString(R.string.general_error), "无效的文件名或大小，本次发送未能继续！");
							return ;
						}

						// 26214400 bytes is 25 × 1024 × 1024; a 30,000,000-byte file fails this
						// check and is reported with the limit formatted from the same value as a
						// double.
						if(fileInfo.getSize() > 26214400L || fileInfo.getSize() <= 0)
						{
							Log.w(TAG, "【SendFile】要发送的文件["+uri+"]大小非法，(MAX=26214400字节)，本地发送没有继续！");
							WidgetUtils.showAlert(activity, "文件超限提示", "Uri指向的文件过大，当前允许最大发送"+StringUtils.formatFileSize(2.62144E07, 0)+"，本次发送已取消！");
							return ;
						}

						//# 复制Uri文件到私有目录
						try
						{
							// The copy runs in the task's background step; the send happens
							// afterwards in onPostExecuteImpl, so FileSender only ever receives a
							// local path.
							new FileCopyTask<Uri, Integer, String>(activity, "文件读取中，请稍候.."){
								@Override
								protected String doInBackground(Uri... params)
								{
									try
									{
										// copy目标位置
										String privateDir = FilePathUtils.getPrivateFileDir();
										// The target is the private directory plus the name
										// reported by the Uri, so the directory path must end with
										// a separator for this concatenation to yield a file
										// inside it.
										String copyToPath = privateDir + fileInfo.getName();
										File copyToFile = new File(copyToPath);

										// The name comes from the providing app and may contain
										// path segments, so the canonical target must resolve
										// inside the private directory before anything is written.
										if(!isInsideDir(new File(privateDir), copyToFile))
										{
											Log.w(TAG, "Uri文件["+params[0]+"]的文件名不合法，name="+fileInfo.getName()+"，复制没有继续！");
											return null;
										}

										// A file already at the target with the same byte length
										// counts as copied and is reused; modification times are
										// only logged, not compared.
										boolean fileCopyedAlready = copyToFile.isFile() && copyToFile.exists() && fileInfo.getSize()==copyToFile.length();

										Log.i(TAG, "Uri文件["+params[0]+"]的是否已存在于私有目录？【"+(fileCopyedAlready)+"】，fileInfo.getSize()="+fileInfo.getSize()+"/copyToFile.length()="+copyToFile.length()+"、fileInfo.getLastModified()="+fileInfo.getLastModified()+"/copyToFile.lastModified()="+copyToFile.lastModified());

										if(!fileCopyedAlready)
										{
											Log.i(TAG, "Uri文件["+params[0]+"]需要复制，复制马上开始。。。。");

											long begin = System.currentTimeMillis();
											// A failed copy returns null, and onPostExecuteImpl
											// turns that into a warning toast.
											if(UriUtils.copyUriToFile(params[0], copyToFile))
											{
												Log.i(TAG, "Uri文件["+params[0]+"]复制到私有目录完成【成功】，总耗时"+(System.currentTimeMillis()-begin)+"毫秒，复制后的位置是："+copyToPath);
												return copyToPath;
											}

											Log.i(TAG, "Uri文件["+params[0]+"]复制到私有目录完成【失败】!");
											return null;
										}
										else
										{
											Log.i(TAG, "Uri文件["+params[0]+"]无需复制，直接进入发送流程！");

											return copyToPath;
										}
									}
									catch (Exception e)
									{
										Log.w(TAG, e);
									}
									return null;
								}

								@Override
								protected void onPostExecuteImpl(Object result)
								{
									// Runs after the background step; any non-String result,
									// including null from a rejected name, a failed copy or an
									// exception, cancels the send.
									if(activity != null)
									{
										if(result != null && result instanceof String)
										{
											String filePathFromURIMaybe =(String)result;

											//# 调用发送流程
											FileSender sender = new FileSender(activity, senderUid , receiverUid, chatType, filePathFromURIMaybe);
											sender.send();
										}
										else
										{
											Log.w(TAG, "文件复制完成，但完成后的copyToPath==null，有可能是复制失败了！");
											WidgetUtils.showToast(context, "Uri文件数据读取失败，发送已被取消！", WidgetUtils.ToastType.WARN);
										}
									}
								}}
							.execute(uri);
						}
						catch (Exception e1)
						{
							Log.w(TAG, e1);
							WidgetUtils.showAlert(activity, activity.getResources().getString(R.string.general_error), "Uri文件数据准备时出现异常，本次发送已取消！");
							return ;
						}
					}
					else
					{
						Log.w(TAG, "通过Uri获取到的Uri信息为null，发送没有继续！");
					}
                }
			}
		}
		else
		{
			// Logging only; nothing is sent on this path.
			Log.d(TAG, "【SendFile】requestCode = "+requestCode);
			Log.d(TAG, "【SendFile】resultCode = "+resultCode);
			Log.d(TAG, "【SendFile】data = "+data);
		}
    }
	
	/**
	 * Returns true only if the file's canonical path starts with the directory's canonical path,
	 * so "..", "." and symbolic links are resolved before comparing; resolving the paths can throw
	 * IOException, which the copy task catches and logs.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath();
		// The trailing separator stops a sibling with a shared prefix from passing: for base
		// "/data/files", "/data/files2/a" would match without it but fails against "/data/files/".
		if(!base.endsWith(File.separator))
			base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * 开启文件选择界面。
	 * <p>
	 * 文件选择结果见
	 * {@link Activity#onActivityResult(int, int, android.content.Intent)}
	 * 中的 REQUEST_CODE_FILE_PICKER类型的处理过程。
	 * 
	 * @param activity
	 *            当前所在的ui
	 */
	public static void openFilePicker(Activity activity)
	{
        // Request code given to the picker for its activity result; the selected paths come back
        // in the "paths" extra that handlePickResult reads.
        final int FILE_SELECT_CODE = 1004;
        new LFilePicker()
                .withActivity(activity)
                .withRequestCode(FILE_SELECT_CODE)
                .withMultiMode(false)
                .withStartPath(FilePathUtils.getDefaultPickDir())
                .start();
	}
	
	/**
	 * 上传大文件（支持断点续传）：先向服务端查询该文件的上传记录，再决定是否上传及从第几块开始上传。
	 * 
	 * @param context
	 * @param fileName 文件名
	 * @param mediaFilePath 文件路径
	 * @param fileMd5Hex 文件md5
	 * @param fakeMessageObject 用于维护上传状态的消息对象
	 * @param observerForSendingMgr 上传成功后的通知观察者
	 */
	public static void uploadBigFile(final Context context, final String fileName , final String mediaFilePath, final String fileMd5Hex, 
			final Message fakeMessageObject, final Observer observerForSendingMgr)
	{
		// One callback object serves the whole upload: error paths below call it directly, and the
		// upload task receives it as its listener.
		final UploadCallback task = new UploadCallback(context, fakeMessageObject){
			@Override
			protected void afterUploadSuccess()
			{
				// 通知观察者上传已完成
				if(observerForSendingMgr != null)
				{
					// Called with null arguments, so the observer learns only that the upload
					// finished, not which file.
					observerForSendingMgr.update(null, null);
				}
			}};
		
		// Without an UploadManager nothing is queried; the code falls through to the error
		// callback and the restart prompt at the end.
		final UploadManager um = MyApplication.from(context).getLocalStorage();
		if(um != null)
		{
			// 当前上传任务列表中是否已经存在了相同的上传任务了：如果有，则本次新任务将被抛弃
			if(um.isTaskActive(fileMd5Hex))
			{
				Log.w(TAG, "【大文件上传】要上传大文件："+mediaFilePath+"， 已存在相同的上传任务，本次任务没有继续！");
				task.onError(fileName, fileMd5Hex
						, mediaFilePath, -1, -1, -1);
				return;
			}

			// A null name, path or MD5 reports an error without contacting the server.
			if(mediaFilePath != null && fileName != null && fileMd5Hex != null)
			{
				final RosterElementEntity user = MyApplication.from(context).getImManager().getLocalUserInfo();
				if(user != null)
				{
					// 先通过md5值，去服务端查询该文件是否已经存在于服务器
					AsyncTask<String, Integer, DataFromServer> task1 = new AsyncTask<String, Integer, DataFromServer>()
					{
						@Override
						protected DataFromServer doInBackground(String... params)
						{
							// Runs off the main thread; the user id and MD5 identify the upload
							// record on the server.
							return ChatApi.queryBigFileStatus(fileMd5Hex, user.getUser_uid(), 0);
						}

						@Override
						protected void onPostExecute(DataFromServer result)
						{
							// A null result, an unsuccessful result or an empty return value all
							// end in onError with -1 chunk values.
							if (result != null && result.isSuccess())
							{
								if (result.getReturnValue() != null)
								{
									// retCode selects the case: "1" means the file is already on
									// the server, "2" means resume, and any other value restarts
									// from chunk 1.
									JSONObject jo = ChatApi.parseResponse((String) result.getReturnValue());
									String retCode = jo.getString("retCode");
									String chunkRecord = jo.getString("chunkCount");
									Log.w(TAG, "【大文件上传】从服务端查询该文件的断点续传信息成功返回，数据结果：retCode=" + retCode + ", chunkCountInServer=" + chunkRecord
											+ "（filePath=" + mediaFilePath
											+ ", fileName=" + fileName
											+ ", fileMd5=" + fileMd5Hex + "）");

									// 如果服务端该文件已存在，则本次不需要发送文件了
									if ("1".equals(retCode))
									{
										Log.i(TAG, "【大文件上传】大文件：" + mediaFilePath
												+ "已经存在于服务器，本次不需要重复上传文件了！【END】");

										// An existing file is treated as finished: progress
										// becomes 100 and the completion observer runs without any
										// upload.
										task.onFinish(fileName, fileMd5Hex
												, mediaFilePath, -1, -1, null);
										return;
									}

									// 文件可能服务端有，但尚未上传完，续传或从头上传是必要
									boolean _80_uploadByContinuous = "2".equals(retCode);

									int chunkToStartFrom = 1;//默认设置为从1开始
									if (_80_uploadByContinuous)
									{
										// chunkCount from the server is used directly as the
										// starting chunk; a missing or non-numeric value falls
										// back to 1, so "5" resumes at chunk 5.
										chunkToStartFrom = StringUtils.toInt(chunkRecord, 1);

										Log.i(TAG, "【大文件上传】大文件：" + mediaFilePath + "的第" + chunkRecord + "块已经上传，本次将从第"
												+ chunkToStartFrom + "块续传。。。");
									}
									else
									{
										Log.d(TAG, "【大文件上传】大文件：" + mediaFilePath + "从未上传过，本次将从第1块开始从头上传。。。。。。");
									}

									// # 大文件上传动作真正执行之处
									if (um != null)
									{
										Log.i(TAG, "【大文件上传】要上传的大文件路径是：" + mediaFilePath + "， 上传马上开始.......");
										FileUploadTask.Builder b = new FileUploadTask.Builder();
										b.setFileName(fileName);
										b.setFileMd5(fileMd5Hex);
										b.setUrl(ChatApi.bigFileUploadUrl());
										b.setFilePath(mediaFilePath);
										b.setChunkIndex(chunkToStartFrom);
										// The MD5 is also the task id, the same key given to
										// isTaskActive above.
										b.setId(fileMd5Hex);
										b.setListener(task);

										// Submission is asynchronous; later results reach the
										// callback as onProgress, onFinish or onError.
										um.submit(b.build2());
										return;
									}

									Log.w(TAG, "【大文件上传】UploadManager不能是null，本次上传取消!");
									task.onError(fileName, fileMd5Hex
											, mediaFilePath, -1, -1, -1);
								}
								else
								{
									Log.w(TAG, "【大文件上传】从服务端查询该文件的断点续传信息成功返回了，但返回结果为空，，本次任务没有继续！（filePath="+mediaFilePath
											+", fileName="+fileName
											+", fileMd5="+fileMd5Hex+"）");
									//获取 断点记录失败也认为上传失败
									task.onError(fileName, fileMd5Hex
											, mediaFilePath, -1, -1, -1);
								}
							}
							else
							{
								Log.w(TAG, "【大文件上传】从服务端查询该文件的信息失败了，原因是："
										+(result != null ? result.getReturnValue() : null)+"，本次任务没有继续！（filePath="+mediaFilePath
								+", fileName="+fileName
								+", fileMd5="+fileMd5Hex+"）");
								//获取 断点记录失败也认为上传失败
								task.onError(fileName, fileMd5Hex 
										, mediaFilePath, -1, -1, -1);
							}
						}};

					// Returns straight away; every outcome of the query is reported through the
					// callback in onPostExecute.
					task1.execute();
					return;
				}

				Log.w(TAG, "【大文件上传】上传大文件时，localUser不应为null，本次上传取消!");
				task.onError(fileName, fileMd5Hex
						, mediaFilePath, -1, -1, -1);
				return;
			}

			Log.w(TAG, "【大文件上传】相关参数不能为空，本次上传取消（filePath="+mediaFilePath
					+", fileName="+fileName
					+", fileMd5="+fileMd5Hex+"）!");
			task.onError(fileName, fileMd5Hex
					, mediaFilePath, -1, -1, -1);
			return;
		}

		// Reached only when no UploadManager is available; the message is marked failed and the
		// user is asked to restart the app.
		task.onError(fileName, fileMd5Hex, mediaFilePath, -1, -1, -1);
		WidgetUtils.showAlert(context, "提示", "文件上传失败，请重启APP后再试！");
	}
	
    /**
     * 文件上传回调，用于更新消息的上传状态及进度，同时通知外界更新.
     */
	private static abstract class UploadCallback implements UploadListener
	{
		/**
		 * Context is used only to find the UploadManager whose observer is notified; message is
		 * the object whose send status this callback updates.
		 */
		private Context context = null;
		private Message message = null;
		
		public UploadCallback(Context context, Message message)
        {
			this.context = context;
			this.message = message;
		}
		
		private void notifyObserver(String upFile, String fileMd5, String upFilePath) 
		{
			// The UploadManager is looked up again at each event, and nothing is notified when it
			// or its observer is missing.
			UploadManager um = MyApplication.from(context).getLocalStorage();
			Observer fileUploadObserver3 = um != null ? um.getObserver() : null;
			if (fileUploadObserver3 != null) 
			{
				// The observer receives the name, MD5 and path as a three-element array, in that
				// order.
				fileUploadObserver3.update(null,
						new Object[] { upFile, fileMd5, upFilePath});
			}
		}

		@Override
		public void onError(String fileName, String fileMd5Hex, String filePath, int errorType, int chunkIndex2, int numOfChunk)
        {
			// Logs chunkIndex2 - 1; the direct error calls above pass -1, so they print "-2/-1".
			Log.w(TAG, "【大文件上传-onError】errorCode="+errorType+",file="+fileName+", chunk/chunks="+(chunkIndex2-1)+"/"+numOfChunk);
			
			// 更新ui相关
			message.setSendStatusSecondary(4);
			// Sets the secondary status to 4 and the main status to 2 before the observer is
			// notified, so observers read the updated values.
			message.setSendStatus(2);
            notifyObserver(fileName, fileMd5Hex, filePath);
		}

		@Override
		public void onSuccess(String fileName, String fileMd5Hex, String filePath, int chunkIndex2, int numOfChunk)
        {
			// Only logs; it does not change the message or notify anyone.
			Log.w(TAG, "【大文件上传-onPause】"+fileName+", chunk/chunks="+(chunkIndex2-1)+"/"+numOfChunk);
		}

		@Override
		public void onFinish(String fileName, String fileMd5Hex, String filePath, int chunkIndex2, int numOfChunk, String serverReturnMessage)
        {
			Log.w(TAG, "【大文件上传-onUploadSuccess】"+fileName+", chunk/chunks="+(chunkIndex2-1)+"/"+numOfChunk);
			
			// 更新ui相关
			message.setSendStatusSecondary(3);
			// Sets the secondary status to 3 and progress to 100 before notifying, the same order
			// used for errors.
			message.setSendStatusSecondaryProgress(100);

            notifyObserver(fileName, fileMd5Hex, filePath);
			
			// Runs after the observer notification; in uploadBigFile this forwards to the observer
			// supplied by the caller.
			afterUploadSuccess();

			Log.e(TAG, "TODO 【大文件上传成功了，该向对方发送文件消息了！！！！！！】");
		}

		@Override
		public void onProgress(String fileName, String fileMd5Hex, String filePath, int progress, int chunkIndex2, int numOfChunk)
        {
			Log.w(TAG, "【大文件上传-onUploading-["+(chunkIndex2-1)+"/"+numOfChunk+"]-%"+progress+"】"+fileName+",上传进度："+progress);
			
			// 更新ui相关
			message.setSendStatusSecondary(2);
			// Sets the secondary status to 2 with the reported percentage, and notifies on every
			// progress event.
			message.setSendStatusSecondaryProgress(progress);
			
            notifyObserver(fileName, fileMd5Hex, filePath);
		}
		
		/**
		 * 大文件上传成功后的回调.
		 */
		abstract protected void afterUploadSuccess();
	}

}
