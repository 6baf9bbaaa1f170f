/*
 * Shows one received file's icon, name and size, and drives the application-wide big-file download
 * manager to download, pause, resume or open it. readIntentData fills the file fields, then
 * setupViews binds the views, builds the download listener and sets the first button state from
 * the on-disk length and the manager's state. The manager's current task is matched to this screen
 * by md5, so every listener callback and most button actions first check isSameFileMd5. The
 * listener is attached in onResume and detached in onPause, so progress repaints only while the
 * screen is in the foreground. Local progress is always the length of fileDir/fileName on disk.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendfile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileDownloadManager;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.io.File;
import java.util.ArrayList;

import app.util.FileOpener;
import fileutils.FileUtils;
import text.StringUtils;

/**
 * 大文件消息查看器Activity。
 */
public class BigFileViewerActivity extends DataLoadableActivity
{
	private static final String TAG = "BigFileViewerActivity";
	
	/** 对应要接收的参数：是否要跟踪检测子文件的下载进度 */
	private boolean trackProgress = false;
	/** 对应要接收的参数：子文件名 */
	private String fileName;
	/** 对应要接收的参数：子文件存放到的目录路径 */
	private String fileDir;
	/** 对应要接收的参数：子文件的md5值 */
	private String fileMd5;
	/** 对应要接收的参数：子文件的长度 */
	private long fileLen;

	// ------- 以下为UI组件定义
	/** 大文件类型的图标 */
	private ImageView fileIconView = null;
	/** 大文件的文件名 */
	private TextView fileNameView = null;
	/** 大文件的的总大小（若在下载过程中则为“已下载大小/文件总大小”） */
	private TextView fileSizeView = null;
	/** 下载进度条 */
	private ProgressBar downloadBar = null;
	/** 操作按钮 */
	private Button oprBtn = null;
	/** 提示信息View */
	private TextView hintView = null;
	
	/** 下载管理器的观察者 */
	private BigFileDownloadManager.BigFileDownloadListener observer = null;


	/**
	 * 检查Intent传进来的必选参数是否合法。
	 *
	 * @return true表示参数合法，否则false
	 */
	private boolean checkParams() {
        // fileMd5 is not checked here, so an empty md5 passes. A negative length was already
        // clamped to 0 in readIntentData, so it fails here too.
        if(StringUtils.isEmpty(fileName)
        		|| StringUtils.isEmpty(fileDir)
        		|| fileLen <= 0)
        {
        	WidgetUtils.showAlert(this, "提示", "无效的文件信息参数！");

        	Log.w(TAG, "【文件查看】fileName="+fileName+", fileDir="+fileDir+", fileMd5="+fileMd5+", fileLen="+fileLen);

			return false;
        }

        return true;
	}

	/**
	 * 开始下载大文件。
	 */
	private void doDownload2(){

		final BigFileDownloadManager bfdm = MyApplication.from(this).getBigFileDownloadManager();
		Log.d(TAG, "【文件查看】[doDownload] bfdm=" + bfdm + ", bfdm.fileStatus=" +bfdm.getFileStatus());

		bfdm.logStatus();
		// This tells whether the manager's task is this file. Viewing file B while file A
		// downloads gives false with isDownloading true, so the dialog is shown.
		final boolean isSameMd5 = bfdm.isSameFileMd5(fileMd5);
		// 下载管理器正在下载其它文件时，需先由用户确认停止该下载
		if(!isSameMd5 && bfdm.isDownloading()) {
			Log.d(TAG, "【文件查看】下载管理器中存在未完成的下载任务。。。");
			AlertDialog.Builder ca = new AlertDialog.Builder(this);
			ca.setTitle(R.string.general_prompt)
					.setMessage("\""+bfdm.getFileName()+"\"正在后台下载中，开始新的下载前需先停止该文件的下载，确认要这样做吗？")
					.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The other task is cancelled only after the user confirms, and before
							// this one starts. Choosing "No" leaves it running and starts nothing.
							bfdm.cancelTask2(true);
							startDownload(bfdm);
						}
					})
					.setNegativeButton(R.string.general_no, null)
					.show();
		}
		else{
			startDownload(bfdm);
		}
	}


	/**
	 * Parameters are checked again because this is reached from the button and from the dialog,
	 * not only from setup.
	 */
	private void startDownload(BigFileDownloadManager bfdm){
		// 检查参数
		if(!checkParams()) {
			return;
		}

		// 开始（续）下载
		if(bfdm != null)
		{
			// 准备起始点位置的文件长度
			long localLength = this.getCurrentLength();
			// File.length gives 0 for a missing file, so a fresh download starts at offset 0.
			if(localLength <= 0) {
				localLength = 0;
			}

			// 大体量文件（可能）下载完成后的异常情形判断
			if(localLength > this.fileLen) {
				this.showHint("下载无法完成，原因是：文件大小异常.");
				Log.w(TAG, "【文件查看】文下载无法完成，原因是：currentLength="+localLength+" > fileLength="+this.fileLen);
				return;
			}
			// localLength is passed as the start offset, together with the target directory, name
			// and expected total length.
			bfdm.startTask(fileMd5, localLength, fileDir, fileName, fileLen);
		}
	}

	/**
	 * 打开大文件（默认为下载目录下的全名）。
	 */
	private void openFile() {
		File dest = getLocalFile();
		String hint;
		if(dest.exists()) {
			// FileOpener returning false falls through to the "no app can open this" hint.
			if(FileOpener.openFile(this, dest.getAbsolutePath())) {
				return;
			}
			hint = "没有找到可以打开此文件的程序，请安装相关程序后再试！";
		} else {
			hint = "文件不存在，请稍后再试！";
		}
		WidgetUtils.showAlert(this, "友情提示", hint);
	}

	/**
	 * 暂停下载当前文件。
	 */
	private void pauseDownload() {

		final BigFileDownloadManager bfdm = MyApplication.from(this).getBigFileDownloadManager();
		bfdm.pauseTask2();

		this.updateButtonState(bfdm.getFileStatus());
	}

	/**
	 * 大文件是否已完全下载完成的判断依据。
	 * <p>
	 * 判定规则：本地已下载部分的大小与文件的总大小一致（即下载完成）则认为已可用。
	 *
	 * @return true表示文件已下载完成，否则false
	 */
	private boolean isFileComplete() {
		File fileOnSDCard = getLocalFile();
		// Completeness is judged by length alone: a file of exactly fileLen bytes counts as
		// complete.
		return (fileOnSDCard.exists() && (fileOnSDCard.length() == fileLen));
	}

	/**
	 * 根据不用的文件状态（见 {@link BigFileDownloadManager.FileStatus} 定义），
	 * 更新操作按钮上的文字等信息。
	 *
	 * @param status 状态值，见 {@link BigFileDownloadManager.FileStatus}
	 */
	private void updateButtonState(BigFileDownloadManager.FileStatus status) {
		// Both the paused and downloading states keep the bar visible. FILE_NOT_COMPLETE hides it
		// even when partial bytes exist; initFileStatus re-shows it when needed.
		switch (status) {
			case FILE_COMPLETE:
				oprBtn.setText("打开文件");
				oprBtn.setBackgroundResource(R.drawable.common_btn_lightgreen_2019);
				downloadBar.setVisibility(View.GONE);
				break;
			case FILE_DOWNLOAD_PAUSE:
				oprBtn.setText("点击继续下载");
				oprBtn.setBackgroundResource(R.drawable.common_btn_lightblue_2019);
				downloadBar.setVisibility(View.VISIBLE);
				break;
			case FILE_DOWNLOADING:
				oprBtn.setText("暂停下载");
				oprBtn.setBackgroundResource(R.drawable.common_btn_lightred_2019);
				downloadBar.setVisibility(View.VISIBLE);
				break;
			case FILE_NOT_COMPLETE:
				oprBtn.setText("下载文件");
				oprBtn.setBackgroundResource(R.drawable.common_btn_lightblue_2019);
				downloadBar.setVisibility(View.GONE);
				break;
		}

		// The size text is refreshed after every state change, so it follows the bytes on disk.
		updateSizeText();
	}

	/**
	 * 控制进度条可见性。
	 *
	 * @param ifShow true表示显示，否则false表示隐藏
	 */
	private void showProgress(boolean ifShow) {
		if (ifShow) {
			downloadBar.setVisibility(View.VISIBLE);
			long currentLength = getCurrentLength();
			// The percent is computed in long and capped at 100. For example, 25,000 of 100,000
			// bytes gives 25.
			int percent =  currentLength >= fileLen
					? 100
					: (int) ((currentLength * 100) / fileLen);
			downloadBar.setProgress(percent);
		} else {
			downloadBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置或取消提示信息文本的显示。
	 *
	 * @param hintText 要显示的提示信息文本，如设为null或空文本，则view将不显示
	 */
	private void showHint(String hintText) {
		// Null or empty text hides the view; the text is still set either way.
		this.hintView.setVisibility(StringUtils.isEmpty(hintText, true)? View.GONE : View.VISIBLE);
		this.hintView.setText(hintText);
	}

	/**
	 * 更新界面上文件总大小信息。
	 */
	private void updateSizeText() {
		long currentLength = getCurrentLength();
		// Partial progress shows "downloaded/total", for example "1.00 MB/4.00 MB". Zero bytes or
		// a complete file shows the total only.
		if (currentLength > 0 && currentLength != fileLen) {
			fileSizeView.setText(
					StringUtils.formatFileSize(currentLength, 2)
							+ "/"
							+ StringUtils.formatFileSize(fileLen, 2)
			);
		} else {
			fileSizeView.setText(
					StringUtils.formatFileSize(fileLen, 2)
			);
		}
	}

	/**
	 * 初始化已下载文件的状态。
	 */
	private void initFileStatus() {

		// With tracking off, no download checks run and the screen shows the file as complete, so
		// the button only opens it.
		if(trackProgress){

			final File cf = getLocalFile();

			final boolean isFileCompelte = isFileComplete();
			if (!isFileCompelte) {
				Log.i(TAG, cf.getAbsolutePath() + " 未下载完成。。。");

				// 说明曾经下载过一些，文件处于下载未完成的状态

				BigFileDownloadManager bfdm = MyApplication.from(this).getBigFileDownloadManager();
				// If the manager holds this file, its status drives the button. Otherwise the file
				// is treated as not complete, and the bar appears only when partial bytes exist on
				// disk.
				if(bfdm.isSameFileMd5(fileMd5)) {
					updateButtonState(bfdm.getFileStatus());
					// 文件下载未完成
					if(bfdm.isDownloading() || bfdm.isPaused()) {
						showProgress(true);
					}
				} else {
					updateButtonState(BigFileDownloadManager.FileStatus.FILE_NOT_COMPLETE);
					// 文件下载未完成
					if(getCurrentLength() > 0) {
						showProgress(true);
					}
				}
				return;
			}
		}

		// This is reached when the file is complete or when tracking is off.
		updateButtonState(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
	}

	/**
	 * 得到当前本地缓存目录下的文件长度（即以及下载至本地的文件长度）。
	 *
	 * @return 已下载文件的长度
	 */
	private long getCurrentLength() {
		return getLocalFile().length();
	}

	/**
	 * 获取本地缓存文件。
	 *
	 * @return 本地缓存文件
	 */
	private File getLocalFile() {
		// fileDir and fileName are joined with the platform separator, so "a/b" and "x.pdf" give
		// "a/b/x.pdf".
		return new File(fileDir + File.separator + fileName);
	}

	/**
	 * This uses the fields filled by readIntentData, and binds every view before initFileStatus
	 * touches them.
	 */
	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		titleBarId = R.id.big_file_viewer_activity_titleBar;
		setContentView(R.layout.big_file_viewer_activity);

		this.fileIconView = (ImageView)findViewById(R.id.big_file_viewer_activity_fileiconView);
		this.fileNameView = (TextView)findViewById(R.id.big_file_viewer_activity_filenameView);
		this.fileSizeView = (TextView)findViewById(R.id.big_file_viewer_activity_filesizeView);
		this.downloadBar = (ProgressBar)findViewById(R.id.big_file_viewer_activity_downloadbar);
		this.oprBtn = (Button)findViewById(R.id.big_file_viewer_activity_oprBtn);
		this.hintView = (TextView)findViewById(R.id.big_file_viewer_activity_hintView);

		// 默认进度条和提示信息的可见性
		this.downloadBar.setVisibility(View.GONE);
		this.hintView.setVisibility(View.GONE);

		this.setTitle("文件信息");


		// 参数检查
		if(!checkParams()) {
			finish();
		}

		// 初始化控件的值
		this.fileIconView.setImageDrawable(this.getResources().getDrawable(getFileIcon(fileName)));
		this.fileNameView.setText(fileName);

		// This only builds the listener; it is registered with the manager in onResume.
		this.initObserver();

		// 以下根据下载进度的不同，显示或隐藏某些UI组件
		this.initFileStatus();
	}

	private void initObserver(){
		// 本 observer 仅在 onResume 时设置给 BigFileDownloadManager，并在 onPause 时解除
		observer = new BigFileDownloadManager.BigFileDownloadListener()
		{
			// The manager is captured once, when the listener is created.
			final BigFileDownloadManager bfdm;

			{
				bfdm = MyApplication.from(BigFileViewerActivity.this).getBigFileDownloadManager();
			}

			private void refreshStatus() {
				// The button is updated only when the manager's current task is this screen's
				// file.
				if(bfdm.isSameFileMd5(fileMd5)) {
					updateButtonState(bfdm.getFileStatus());
				}
			}

			@Override
			protected void onCancel(String taskID) {
				if(bfdm.isSameFileMd5(fileMd5)) {
					Log.d(BigFileViewerActivity.TAG, "[观察者实现类中-当前任务] onCancel被调用了！");
					refreshStatus();
				}
				else {
					Log.d(BigFileViewerActivity.TAG, "[观察者实现类中-非当前任务] onCancel被调用了！");
				}
			}

			@Override
			protected void onPause(String taskID) {
				if(bfdm.isSameFileMd5(fileMd5)) {
					Log.d(BigFileViewerActivity.TAG, "[观察者实现类中-当前任务] onPause被调用了！");
					refreshStatus();
				}
				else {
					Log.d(BigFileViewerActivity.TAG, "[观察者实现类中-非当前任务] onPause被调用了！");
				}
			}

			@Override
			protected void onError(String exceptionFromTaskID, Exception e) {
				if(bfdm.isSameFileMd5(fileMd5)) {
					Log.d(BigFileViewerActivity.TAG, "[观察者实现类中-当前任务] onPostExecute_onException被调用了！");
					refreshStatus();
					// A failure of this file's task leaves a network hint visible until the next
					// onStart clears it.
					showHint("文件下载无法继续，请检查您的网络.");
					Log.d(BigFileViewerActivity.TAG, "【文件查看】文件下载停止了，原因是："+e.getMessage());
				}
				else {
					Log.d(BigFileViewerActivity.TAG, "[观察者实现类中-非当前任务] onPostExecute_onException被调用了！");
				}
			}

			@Override
			protected void onSuccess(String finishedTaskID, String fileSavePath) {
				if(bfdm.isSameFileMd5(fileMd5)) {
					Log.d(BigFileViewerActivity.TAG, "[观察者实现类中-当前任务] onPostExecute_onSucess被调用了！");
					refreshStatus();
				}
				else {
					Log.d(BigFileViewerActivity.TAG, "[观察者实现类中-非当前任务] onPostExecute_onSucess被调用了！");
				}
			}

			@Override
			protected void onStart(String taskID) {
				// The bar starts from the current local length, so a resumed download shows its
				// earlier progress at once.
				if(bfdm.isSameFileMd5(fileMd5)) {
					Log.d(BigFileViewerActivity.TAG, "[观察者实现类中-当前任务] onPreExecute被调用了！");
					refreshStatus();

					// 开始下载了，显示进度条
					showProgress(true);
					// 开始下载了，清空提示信息
					showHint(null);
				}
				else {
					Log.d(BigFileViewerActivity.TAG, "[观察者实现类中-非当前任务] onPreExecute被调用了！");
				}
			}

			@Override
			protected void onProgress(String taskID, Integer... values) {
				if(bfdm.isSameFileMd5(fileMd5)) {
					refreshStatus();
					// values[0] is used directly as the bar percent; the status and size text are
					// also refreshed on each tick.
					downloadBar.setProgress(values[0]);
					updateSizeText();
				}
			}
		};
	}

	@Override
	protected void readIntentData()
	{
		// 取出所有参数
		ArrayList liveData = ActivityIntents.parseFileArgs(this.getIntent());
		this.fileName = (String)liveData.get(0);
		this.fileDir = (String)liveData.get(1);
		this.fileMd5 = (String)liveData.get(2);
		this.fileLen = (Long)liveData.get(3);
		this.trackProgress = (Boolean)liveData.get(4);

		Log.w(TAG, "【文件查看】Intent传进来的参数：fileName="+fileName+", fileDir="+fileDir+", fileMd5="+fileMd5+", fileLen="+fileLen);

		// A negative length is clamped to 0 so that checkParams rejects it.
		if(this.fileLen < 0) {
			this.fileLen = 0;
		}
	}

	/**
	 * 根据大文件名得到相应类型的图标。
	 *
	 * @param fileName 大文件名
	 * @return 相应类型的大文件图标的drawable id
	 */
	public static int getFileIcon(String fileName)
	{
		// This is the default for a missing or unlisted extension. The extension is lowercased, so
		// "Report.PDF" gets the pdf icon.
		int iconId = R.drawable.file_type_unknow_big;

		String ext = FileUtils.getFileExtension(fileName);
		if(ext != null){
			ext = ext.toLowerCase();

			if("xls".equals(ext)||"xlsx".equals(ext)){
				iconId = R.drawable.file_type_excel_big;
			}
			else if("gif".equals(ext)){
				iconId = R.drawable.file_type_gif_big;
			}
			else if("html".equals(ext)||"htm".equals(ext)){
				iconId = R.drawable.file_type_html_big;
			}
			else if("jpg".equals(ext)||"jpeg".equals(ext)){
				iconId = R.drawable.file_type_jpg_big;
			}
			else if("mp4".equals(ext)){
				iconId = R.drawable.file_type_mp4_big;
			}
			else if("pdf".equals(ext)){
				iconId = R.drawable.file_type_pdf_big;
			}
			else if("png".equals(ext)){
				iconId = R.drawable.file_type_png_big;
			}
			else if("ppt".equals(ext)||"pptx".equals(ext)){
				iconId = R.drawable.file_type_ppt_big;
			}
			else if("rar".equals(ext)){
				iconId = R.drawable.file_type_rar_big;
			}
			else if("txt".equals(ext)){
				iconId = R.drawable.file_type_txt_big;
			}
			else if("apk".equals(ext)){
				iconId = R.drawable.file_type_apk_big;
			}
			else if("doc".equals(ext)||"docx".equals(ext)){
				iconId = R.drawable.file_type_word_big;
			}
			else if("zip".equals(ext)||"7z".equals(ext)||"gz".equals(ext)||"tar".equals(ext)){
				iconId = R.drawable.file_type_zip_big;
			}
		}

		return iconId;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// 设置大文件下载观察者
		MyApplication.from(this).getBigFileDownloadManager().setListener(observer);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 重要的处理：解除大文件下载观察者的绑定
		MyApplication.from(this).getBigFileDownloadManager().setListener(null);
	}

	@Override
	protected DataFromServer requestData(String... params) {
		// No server data is loaded; the screen works only from intent arguments and local files.
		return null;
	}

	@Override
	protected void onDataReceived(Object data) {
	}

	@Override
	protected void bindListeners()
	{
		this.oprBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only tracked files can be downloaded or paused from the button; untracked ones
				// are only opened.
				if(trackProgress) {
					// 获取最新状态
					final BigFileDownloadManager bfdm = MyApplication.from(BigFileViewerActivity.this).getBigFileDownloadManager();
					final boolean isFileCompelte = isFileComplete();

					// For the manager's own task, the action follows its status. For any other
					// task, only the on-disk length decides.
					if(bfdm.isSameFileMd5(fileMd5)) {
						if (!isFileCompelte) {
							Log.d(TAG, "【文件查看-当前任务】[isFileCompelte=false]initListeners调用中。。（bfdm.getFileStatus()="+bfdm.getFileStatus()+")");
							switch (bfdm.getFileStatus()) {
								case FILE_DOWNLOADING:
									// 当前文件正在下载中，则按钮的作用为：暂停当前下载
									pauseDownload();
									break;
								// This falls through: a paused download and one never finished
								// both go to doDownload2, which resumes from the local length.
								case FILE_DOWNLOAD_PAUSE:
									// 当前文件下载已暂停，则按钮的作用为：继续文件的下载
								case FILE_NOT_COMPLETE:
									// 当前文件未曾下载完毕过，则按钮的作用为：开始文件的下载
									doDownload2();
									break;
								case FILE_COMPLETE:
									openFile();
									break;
							}
							// The button is refreshed right after the action, using the manager's
							// status at that moment.
							updateButtonState(bfdm.getFileStatus());
						} else {
							Log.d(TAG, "【文件查看-当前任务】[isFileCompelte=true]initListeners调用中。。");
							openFile();
						}
					}
					else {
						if (!isFileCompelte) {
							Log.d(TAG, "【文件查看-非当前任务】initListeners调用中，用户应是点击 doDownload()了");
							// Starting this file may first ask to cancel another file's running
							// download.
							doDownload2();
						} else {
							Log.d(TAG, "【文件查看-非当前任务】initListeners调用中，用户可以直接打开文件，因为文件已就绪。");
							openFile();
						}
					}
				}
				else {
					openFile();
				}
			}
		});
	}
}
