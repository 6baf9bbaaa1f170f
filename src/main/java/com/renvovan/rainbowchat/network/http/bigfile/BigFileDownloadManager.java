/*
 * Runs one HTTP file download at a time and tracks its state for a single listener. startTask
 * cancels any current task, stores the file's md5, directory, name and length, and builds a
 * download path from the md5 and the bytes already on disk. It then creates a
 * HttpFileDownloadHelper.DownloadAsyncTask whose callbacks update fileStatus and forward to the
 * BigFileDownloadListener. pauseTask2 cancels the task but keeps the file fields, while
 * cancelTask2 also clears them through reset.
 */
package com.renvovan.rainbowchat.network.http.bigfile;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.HttpFileDownloadHelper;

import app.chat.sendfile.FilePathUtils;

/**
 * 大文件下载管理器。
 * <p>
 * <b>注意：</b>在每次调用{@link #startTask(String, long, String, String, long)}后，原来正在进行中的任务会先被取消，
 * 再开始新的下载任务。
 *
 * <p>
 * 如果需要暂停下载任务则要调用{@link #pauseTask2()}。
 */
public class BigFileDownloadManager
{
    /**
     * Each callback receives the md5 the manager holds when it fires. If cancelTask2 cancels an
     * existing task, reset runs first, so onCancel receives null.
     */
    public static abstract class BigFileDownloadListener
    {
        protected abstract void onStart(String _fileMd5);

        protected abstract void onProgress(String _fileMd5, Integer... values);

        protected abstract void onSuccess(String _fileMd5, String _filePathName);

        protected abstract void onError(String _fileMd5, Exception e);

		protected abstract void onCancel(String _fileMd5);

        protected abstract void onPause(String _fileMd5);
    }

    /**
     * fileStatus is null before any task starts or after a direct reset(). cancelTask2 leaves
     * FILE_NOT_COMPLETE, pauseTask2 and a failed download leave FILE_DOWNLOAD_PAUSE, and success
     * leaves FILE_COMPLETE.
     */
    public static enum FileStatus
    {
        // 文件已下载完毕
        FILE_COMPLETE,
        // 文件下载中
        FILE_DOWNLOADING,
        // 文件下载已暂停
        FILE_DOWNLOAD_PAUSE,
        // 文件尚未下载完整
        FILE_NOT_COMPLETE;
    }

    /** 本类的Log tag */
    private static final String logTag = "BigFileDownloadManager";

    private Context context = null;

    /**
     * Set by startTask and cleared by cancelTask2 or pauseTask2; after a successful download it
     * stays set.
     */
    private HttpFileDownloadHelper.DownloadAsyncTask downloadTask = null;

    private BigFileDownloadListener listener = null;

    private FileStatus fileStatus = null;

    /** 当前要下载的file的文件名（不含路径） */
    private String fileName;

    /** 当前要下载的file的目录 */
    private String fileDir = null;

    /** 当前要下载的file的MD5 */
    private String fileMd5;

    /** 当前要下载的file的长度 */
    private long fileLength;

    public BigFileDownloadManager(Context context)
    {
        this.context = context;
    }

    /**
     * 取消当前正在执行的（或在执行中的）文件下载任务。
     *
     * @param callListener
     *            == true 则本方法将会回调onCancel()方法，否则不
     */
	public void cancelTask2(boolean callListener)
    {
        Log.d(logTag, "[大文件下载管理器] cancelTask()已被调用。。");
        logStatus();

		// With no task, reset is not called, so the fields of a paused download survive and
		// onCancel below reports that md5.
		if (this.downloadTask != null)
        {
            try
            {
                // If cancel throws, reset is skipped and the old fields stay, but the status below
                // still becomes FILE_NOT_COMPLETE.
                this.downloadTask.cancel(true);
				reset();
                Log.i(logTag, "[大文件下载管理器] cancelTask()成功【OK】");
            }
            catch (Exception e)
            {
                Log.w(logTag, "[大文件下载管理器] cancelTask()时发生了异常【NO】", e);
            }
        }

        // This overrides the null that reset just wrote, so after any cancel both isDownloading()
        // and isPaused() return false.
        fileStatus = FileStatus.FILE_NOT_COMPLETE;

		if (callListener && this.listener != null)
        {
            this.listener.onCancel(this.fileMd5);
        }
    }

	/**
     * 文件传输时相关参数重置.
     */
	public void reset()
    {
		this.downloadTask = null;
        this.fileName = null;
        this.fileDir = null;
        this.fileMd5 = null;
        this.fileLength = 0;
        this.fileStatus = null;
    }

    /**
     * 获取当前下载的文件名（不含路径）
     *
     * @return null表示当前还未准备好下载任务，否则表示当前下载的文件名是什么
     */
    public String getFileName()
    {
        return fileName;
    }

    public FileStatus getFileStatus()
    {
        return fileStatus;
    }

    /**
     * 当前是否是同一个文件MD5（不区分大小写）.
     */
    public boolean isSameFileMd5(String _fileMd5)
    {
        // The comparison lower-cases both sides, so "AB12" matches "ab12". It returns false when
        // either value is null, so nothing matches after a reset.
        return this.fileMd5 != null && _fileMd5 != null && this.fileMd5.toLowerCase().equals(_fileMd5.toLowerCase());
    }

    /**
     * 文件还在下载中.
     */
    public boolean isDownloading()
    {
        return fileStatus == FileStatus.FILE_DOWNLOADING;
    }

    /**
     * 文件下载进度暂停状态.
     */
    public boolean isPaused()
    {
        return fileStatus == FileStatus.FILE_DOWNLOAD_PAUSE;
    }

    /**
     * 暂停文件下载任务。
     */
    public void pauseTask2()
    {
        Log.d(logTag, "[大文件下载管理器] pauseTask()已被调用。。");
        logStatus();

        if (downloadTask != null)
        {
            try
            {
                downloadTask.cancel(true);
                // Only the task is dropped; md5, name, dir and length stay, so the same file can
                // later be started again with startTask.
                downloadTask = null;

                Log.i(logTag, "[大文件下载管理器] pauseTask()成功【OK】");
            }
            catch (Exception e)
            {
                Log.w(logTag, "[大文件下载管理器] pauseTask()时发生了异常【NO】", e);
            }
        }

        // The status becomes paused and onPause fires even when no task was running.
        fileStatus = FileStatus.FILE_DOWNLOAD_PAUSE;

        if (this.listener != null)
        {
            this.listener.onPause(this.fileMd5);
        }
    }

    public void logStatus()
    {
        Log.w(logTag, "[大文件下载管理器] [fileStatus=" + this.fileStatus + ", isDownloading?" + isDownloading() + "]fileName=" + fileName
        		+ ", fileDir="+fileDir
                + ", fileMd5=" + fileMd5 + ", fileLen=" + fileLength);
    }

    public void setListener(BigFileDownloadListener _listener)
    {
        this.listener = _listener;
    }

    /**
     * 开始一次大文件下载任务.
     *
     * @param _fileMd5
     *            要下载文件的md5值
     * @param _currentLength
     *            此文件在本地已下载下来的大小
     * @param _fileDir
     *            要下载文件的目录
     * @param _fileName
     *            要下载文件的文件名
     * @param _fileLength
     *            要下载文件的文件总大小
     */
    public void startTask(String _fileMd5, long _currentLength, String _fileDir, String _fileName, long _fileLength)
    {
        // 先把旧的任务都取消掉
        cancelTask2(true);

        // These are set before the task is built, so its callbacks report the new md5 rather than
        // the old or null one left by cancelTask2.
        this.fileMd5 = _fileMd5;
        this.fileDir = _fileDir;
        this.fileName = _fileName;
        this.fileLength = _fileLength;

        // 本次下载所用的文件地址
        final String temp_filePath = FilePathUtils.buildDownloadPath(context, _fileMd5, _currentLength);

        Log.d(logTag, "[大文件下载管理器]马上开始从"+temp_filePath+"下载文件数据了。。。。。。。。");
        logStatus();

        this.downloadTask = new HttpFileDownloadHelper.DownloadAsyncTask(this.context, temp_filePath, _fileDir, _fileName,
                this.fileLength)
        {
            // Filters repeated progress values so the listener sees each distinct values[0] once;
            // the starting value of -1 lets the first report, even 0, through.
            private int lastProgress = -1;

            @Override
            protected void onProgressUpdate(Integer... values)
            {
                // Only values[0] is compared, but the whole array is forwarded to onProgress.
                if (values[0] != lastProgress)
                {
                    Log.d(logTag, "[大文件下载管理器] onProgressUpdate(" + values[0] + ") -------------");
                    if (BigFileDownloadManager.this.listener != null)
                        BigFileDownloadManager.this.listener.onProgress(BigFileDownloadManager.this.fileMd5, values);

					this.lastProgress = values[0];
				}
            }

            @Override
            protected void onDownloadSuccess(String _filePathName)
            {
                Log.i(logTag, "[大文件下载管理器] onPostExecute_onSucess("+_filePathName+") -------------");

                logStatus();

                // downloadTask is left set here, so a later cancelTask2 still cancels it and
                // clears the fields.
                fileStatus = FileStatus.FILE_COMPLETE;

                if (BigFileDownloadManager.this.listener != null)
                    BigFileDownloadManager.this.listener.onSuccess(BigFileDownloadManager.this.fileMd5, _filePathName);
            }

            @Override
            protected void onDownloadException(Exception e)
            {
                Log.e(logTag, "[大文件下载管理器] onPostExecute_onException -------------", e);

                logStatus();

				// pauseTask2 runs first, so the listener gets onPause and then onError. The status
				// ends at FILE_DOWNLOAD_PAUSE and the file fields remain for a later startTask.
				BigFileDownloadManager.this.pauseTask2();

                if (BigFileDownloadManager.this.listener != null)
                    BigFileDownloadManager.this.listener.onError(BigFileDownloadManager.this.fileMd5, e);
            }

            @Override
            protected void onPreExecute()
            {
                Log.d(logTag, "[大文件下载管理器] onPreExecute -------------");

                logStatus();

				// Resets the filter each time the task starts, so the first progress value is
				// always forwarded.
				this.lastProgress = -1;

                // 设置当前为正在下载中
                fileStatus = FileStatus.FILE_DOWNLOADING;

                if (BigFileDownloadManager.this.listener != null)
                    BigFileDownloadManager.this.listener.onStart(BigFileDownloadManager.this.fileMd5);
            }
        };

        // 已下载的长度等于文件总长度时，直接认为文件已经下载完成
        if (_currentLength == _fileLength)
        {
            Log.i(logTag, "[大文件下载管理器] 文件" + _fileName + "已经下载完成了，本次任务不需要真的从网络下载！(_currentLength="
                    + _currentLength + ", _fileLength=" + _fileLength + ")");

            // For example, 5000 of 5000 bytes takes this branch and calls completeDirectly instead
            // of execute, while 4000 of 5000 runs the task.
            downloadTask.completeDirectly();
        }
        // <b>如果文件还没下载完，则启动异步下载</b>
        else
        {
            // Once the task starts, onPreExecute marks the status FILE_DOWNLOADING and fires
            // onStart with the new md5.
            this.downloadTask.execute();
        }
    }
}
