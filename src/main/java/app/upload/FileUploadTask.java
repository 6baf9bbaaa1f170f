/*
 * Uploads one local file to an HTTP endpoint in chunks, one multipart POST per chunk, on whatever
 * thread executes run(). A Builder collects the id, URL, name, path, MD5, starting status and
 * 1-based starting chunk, and the private constructor copies them into fields. run() checks them,
 * splits the file, reads each chunk from disk and posts it with metadata. It reports each step by
 * sending a message whose what is the current status to a main-looper Handler, which turns it into
 * an UploadListener callback. The status field is shared with other threads, and setStatus(-1) or
 * setStatus(2) stops the loop before the next chunk.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import text.StringUtils;

public class FileUploadTask implements Runnable{

  private final static String TAG = FileUploadTask.class.getSimpleName();
  
  private Builder config;
  private OkHttpClient httpClient;
  private UploadListener listener;

  private String id;
  private String url;
  private String fileName;
  private String filePath;
  private String fileMd5;
  private HashMap<String, String> extraParams;
  /**
   * Status codes used here: 0 initial, 1 uploading, -1 and 2 stop the chunk loop, 3 finished, and
   * -1 is also sent on failure; volatile so a stop set from another thread is seen by run().
   */
  private volatile int status;
  /**
   * 1-based index of the chunk being sent; after a failed response it stays on that chunk, so
   * running the task again retries from there.
   */
  private int currentChunk;
  private int chunkCount;
  private int responseCode;
  
	/**
	 * Computed once when the class loads, so every task shares the same boundary text inside the
	 * chunk part's content type.
	 */
	static String boundary = "----------" + System.currentTimeMillis();
	public final static MediaType multipartMediaType = MediaType.parse("multipart/form-data;boundary=" + boundary);

  Handler handler;

  private FileUploadTask(Builder config) {
    // Runs listener callbacks on the main thread, mapping what 1 to onProgress, 2 to onSuccess, 3
    // to onFinish and -1 to onError, with no callback for 0; it reads currentChunk and the other
    // fields when the message is handled, not when it was sent.
    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        int what = msg.what;
        int percentage = msg.arg1;
        switch (what){
          case 1:
            listener.onProgress(fileName, fileMd5, filePath, percentage, currentChunk, chunkCount);
            break;
          case 3:
            listener.onFinish(fileName, fileMd5, filePath, currentChunk, chunkCount, null);
            break;
          case 2:
            listener.onSuccess(fileName, fileMd5, filePath, currentChunk, chunkCount);
            break;
          case -1:
            listener.onError(fileName, fileMd5, filePath, responseCode, currentChunk, chunkCount);
            break;

        }
      }
    };
    this.config = config;
    this.httpClient = new OkHttpClient();
    this.id = Builder.getId(this.config);
    this.url = Builder.getUrl(this.config);
    this.fileName = Builder.getFileName(this.config);
    this.filePath = Builder.getFilePath(this.config);
    this.fileMd5 = Builder.getFileMd5(this.config);
    this.extraParams = Builder.getExtraParams(this.config);
    this.status = Builder.getStatus(this.config);
    this.currentChunk = Builder.getChunkIndex(this.config);
    this.setListener(Builder.getListener(this.config));
  }

	/**
	 * Adds each entry as a text/plain UTF-8 part named by its key; a null or empty map adds
	 * nothing.
	 */
	private void addFormParts(MultipartBody.Builder builder, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return;
		}
		for (String name : params.keySet()) {
			RequestBody part = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), params.get(name));
			builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + name + "\""), part);
		}
	}

    /**
     * Truncated percentage of chunks sent: with 5 chunks and currentChunk 2 it gives (int)(2 / 5.0
     * * 100) = 40, and any currentChunk at or past chunkCount returns 100 without dividing.
     */
    private int getProgress(){
      int result = 0;
      if (currentChunk >= chunkCount){
        return 100;
      }
      double ratio = 1.0 * chunkCount;
      if (ratio > 0){
        result = (int) ((1.0 * currentChunk) / ratio * 100);
      }
      return result;
    }

    /**
     * The status becomes the message's what, so the caller must set status before posting to get
     * the intended callback.
     */
    private void postProgress(int progress){
      Message msg = new Message();
      msg.what = status;
			msg.arg1 = progress;
      handler.sendMessage(msg);
    }

  /**
   * Opens the file on each call, seeks to offset and does one read of up to chunkSize bytes; a
   * shorter read, as for the last chunk, is copied into an array of exactly that length. Returns
   * null at end of file or when opening, reading or allocating fails, which run() treats as a
   * failed upload.
   */
  private static byte[] readChunk(long offset, File file, int chunkSize){
      byte[] bs = new byte[chunkSize];
      RandomAccessFile fis = null;
      try {
        fis = new RandomAccessFile(file, "r");
        fis.seek(offset);
        int len = fis.read(bs);
        if (len == -1){
          return null;
        }
        if (len == chunkSize) {
          return bs;
        } else {
          byte[] bs2 = new byte[len];
          System.arraycopy(bs, 0, bs2, 0, len);
          return bs2;
        }
      }catch (Exception e){
        Log.e(TAG, e.getMessage(), e);
      }catch (OutOfMemoryError e){
        Log.e(TAG, e.getMessage(), e);
      }finally {
          try {
            if (fis != null) {
              fis.close();
            }
          }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
          }
      }
      return null;
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * An empty id falls back to the URL and is stored, so later calls and the manager's map key stay
   * the same.
   */
  public String getId(){
    if (TextUtils.isEmpty(id)){
      id = this.url;
    }
    return id;
  }

  public int getStatus() {
    return status;
  }

  public String getUrl() {
    return url;
  }

  public void setConfig(Builder config){
    this.config = config;
  }

  public void setHttpClient(OkHttpClient httpClient) {
    this.httpClient = httpClient;
  }

  /**
   * Synchronized with the check-and-set in run(), so a stop value set here is not overwritten by
   * run() marking status 1; it takes effect at the next chunk boundary, not during a request.
   */
  public synchronized void setStatus(int status) {
    this.status = status;
  }

  @Override
	public void run() {
		try {
			// Every identifying field must be non-empty and the chunk index at least 1, since
			// chunk offsets are computed from currentChunk - 1.
			if (StringUtils.isEmpty(id, true) || StringUtils.isEmpty(this.url, true) 
					|| StringUtils.isEmpty(fileName, true) || StringUtils.isEmpty(filePath, true) 
					|| StringUtils.isEmpty(this.fileMd5, true) || this.currentChunk < 1) {
				String tmpinfo = ("[id=" + id + ", url=" + this.url + ", fileName=" + fileName + ", filePath=" + filePath + ", fileMd5=" + this.fileMd5 + ", chunck=" + this.currentChunk + "]");

				Log.i(TAG, "【大文件上传】各参数值："+ tmpinfo);
				throw new IllegalArgumentException("【大文件上传】无效的参数："+ tmpinfo);
			}
 
			File f = new File(filePath);
			if (f.length() <= 0){
				throw new IllegalArgumentException("无效的文件大小：fileName="+fileName
						+", filePath="+filePath
						+", id="+id);
			}

			// 小文件切成0.25M一块，大文件切成1M一块；0.25M=250KB, 1M=1024KB
			int defaultChunkSize = 256000;
			//2MB以上的文件则视为“大文件”了
			if (f.length() > (2 * 1024 * 1024))
			{
				// Files over 2 MiB (2,097,152 bytes) use 1,048,576-byte chunks; smaller files use
				// 256,000-byte chunks.
				defaultChunkSize = 1048576;
			}
			// 分块,得出分块数量chunks
			if (f.length() % defaultChunkSize == 0)
			{
				// Ceiling division: 5,000,000 bytes at 1,048,576 per chunk is 4 full chunks plus
				// 805,696 bytes, so chunkCount is 5; 600,000 bytes at 256,000 gives 3.
				this.chunkCount = (int) (f.length() / defaultChunkSize);
			}
			else
			{
				this.chunkCount = (int) (f.length() / defaultChunkSize) + 1;
			}

			Log.i(TAG, "【大文件上传】本文要上传的文件：" + filePath + "，文件大小：" + f.length() + ", 分块数："+this.chunkCount+", 默认每块大小："+defaultChunkSize);

			boolean isUploadFinished = true;
			boolean errorPosted = false;
			// Sends chunks from currentChunk to chunkCount inclusive, so a task built with a later
			// chunk index skips the earlier ones.
			while (this.currentChunk <= this.chunkCount)
			{
				synchronized (this)
				{
					// Either stop value ends the loop with isUploadFinished still true, so the
					// branch after the loop sets status 3 and reports onFinish.
					if (this.status == -1
							|| this.status == 2)
					{
						break;
					}
					this.status = 1;
				}
				// Token and user id come from the logged-in user for every chunk and are omitted
				// when there is none.
				RosterElementEntity localUser = MyApplication.getInstance().getImManager().getLocalUserInfo();
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", this.fileName);
				params.put("chunks", "" + this.chunkCount);
				params.put("chunk", "" + this.currentChunk);
				params.put("totalLength", ""+f.length());

				if(this.fileMd5 != null && this.fileMd5.length() > 0)
					params.put("totalFileMd5", this.fileMd5);
				if(localUser != null){
					params.put("token", localUser.getToken());
					params.put("user_uid", localUser.getUser_uid());
				}

				// Extra parameters are added last, so a key such as chunk or name here replaces
				// the generated value.
				if(this.extraParams != null){
					for(String key : extraParams.keySet()) {
						params.put(key, extraParams.get(key));
					}
				}
				
				// The offset is (currentChunk - 1) * chunk size as a long: chunk 3 with
				// 1,048,576-byte chunks starts at 2,097,152.
				byte[] chunkData = readChunk((long) (currentChunk - 1) * defaultChunkSize, f, defaultChunkSize);
				// 读取分块失败则整个文件上传失败
				if (chunkData == null)
				{
					isUploadFinished = false;
					break;
				}
				MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
				addFormParts(requestBody, params);
				// The chunk bytes travel as a file part named mFile carrying the task's file name.
				RequestBody bbody = RequestBody.create(multipartMediaType, chunkData);
				requestBody.addFormDataPart("mFile", fileName, bbody);
				Request request = new Request.Builder().url(this.url).post(requestBody.build()).build();
				// Blocks this thread until the response arrives; a network failure throws and ends
				// in the catch below with status -1.
				Response response = httpClient.newCall(request).execute();
			    boolean isSuccess = response.isSuccessful();
			    // Reads the whole body as text for logging, which also consumes it.
			    String resultStr = response.body().string();
				if (isSuccess)
				{
					Log.i(TAG,"【大文件上传】大文件第"+this.currentChunk+"\"块\"上传成功完成。(code=" + response.code() + ",result="+resultStr+")");

		            // Posted before the increment, while currentChunk equals the number of chunks
		            // sent: chunk 2 of 5 reports 40 and the last chunk 100.
		            postProgress(this.getProgress());
					this.currentChunk++;
				}
				else
				{
					Log.w(TAG,"【大文件上传】大文件上传失败：(code=" + response.code() + ",result="+resultStr+")");

					// 本块上传失败则整个文件上传失败
					isUploadFinished = false;
					this.status = -1;
		            // Kept for onError, which reads it on the main thread.
		            responseCode = response.code();
		            postProgress(this.getProgress());
		            // Stops the branch after the loop from posting a second error message.
		            errorPosted = true;
					break;
				} 
			}
			// Reached on a failed chunk read or an unsuccessful response; a read failure has
			// posted nothing yet, so its single error message is sent here.
			if (!isUploadFinished)
			{
				Log.e(TAG, "【大文件上传】【！失败中断】文件"+fileName+"上传失败，chunck=" + (this.currentChunk - 1) + ", chuncks="
						+ this.chunkCount + ", uploadStatus=" + this.status);
				this.status = -1;
				if (!errorPosted)
					postProgress(this.getProgress());
			}
			else
			{
				Log.i(TAG, "【大文件上传】【！成功完成】文件"+fileName+"上传完成，chunck=" + (this.currentChunk - 1) + ", chuncks="
						+ this.chunkCount + ", uploadStatus=" + this.status);
				// Status 3 makes the handler call onFinish.
				this.status = 3;
				postProgress(this.getProgress());
			}

		} catch (Exception e) {
			Log.w(TAG, "【大文件上传】大文件上传中出错了，原因：" + e.getMessage(), e);
            // Any exception, including the argument checks thrown above, ends as status -1 and one
            // error message.
            this.status = -1;
            postProgress(this.getProgress());
            Log.e(TAG, e.getMessage(), e);
		}
	}

  public void setListener(UploadListener listener) {
    this.listener = listener;
  }

  /**
   * Collects settings for one task; build2() creates the task, which copies the values at that
   * moment, so later setter calls here do not reach an existing task.
   */
  public static class Builder{

    private String id;
    private String url;
    private String fileName;
    private String filePath;
    private String fileMd5;
    private HashMap<String, String> extraParams;
    /**
     * Starting status; the default 0 lets run() proceed, while -1 or 2 would stop it before the
     * first chunk.
     */
    private int status = 0;
    /**
     * 1-based chunk to start from; the default 0 fails run()'s argument check, so callers must set
     * at least 1.
     */
    private int chunkIndex;
    private UploadListener listener;

    static String getId(Builder b) {
      return b.id;
    }
    
    static String getUrl(Builder b) {
      return b.url;
    }
    
    static String getFileName(Builder b) {
      return b.fileName;
    }
    
    static String getFilePath(Builder b) {
      return b.filePath;
    }
    
    static String getFileMd5(Builder b) {
      return b.fileMd5;
    }
    
    static HashMap getExtraParams(Builder b) {
    	return b.extraParams;
    }
    
    static int getStatus(Builder b) {
      return b.status;
    }

    static int getChunkIndex(Builder b) {
      return b.chunkIndex;
    }
    
    static UploadListener getListener(Builder b) {
      return b.listener;
    }

    public FileUploadTask build2(){
      return new FileUploadTask(this);
    }

    public Builder setId(String id) {
      this.id = id;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setFileName(String fileName) {
      this.fileName = fileName;
      return this;
    }

    public Builder setFilePath(String filePath) {
      this.filePath = filePath;
      return this;
    }

    public Builder setFileMd5(String fileMd5) {
      this.fileMd5 = fileMd5;
      return this;
    }

    public Builder setChunkIndex(int i) {
      this.chunkIndex = i;
      return this;
    }

    public Builder setListener(UploadListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder setStatus(int status) {
      this.status = status;
      return this;
    }
  }

}
