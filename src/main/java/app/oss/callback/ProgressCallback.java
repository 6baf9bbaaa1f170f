package app.oss.callback;

/**
 * 进度回调
 * @param <T> 请求类型
 */
public interface ProgressCallback<T> {
    public void onProgress(T request, long currentSize, long totalSize);
}
