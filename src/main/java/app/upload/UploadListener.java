/*
 * Callbacks an upload task delivers on the main thread: progress after each sent chunk, success,
 * finish and error with a response code, each with the file's name, MD5, path and chunk position.
 */
package app.upload;

public interface UploadListener {

  /**
   * 上传进度回调
   */
  void onProgress(String fileName, String fileMd5, String filePath, int percentage, int currentChunk, int chunkCount);

  /**
   * 成功完成
   */
  void onSuccess(String fileName, String fileMd5, String filePath, int currentChunk, int chunkCount);

  /**
   * 上传完成回调
   */
  void onFinish(String fileName, String fileMd5, String filePath, int currentChunk, int chunkCount, String result);

  /**
   * 上传出错回调
   */
  void onError(String fileName, String fileMd5, String filePath, int responseStatus, int currentChunk, int chunkCount);

}
