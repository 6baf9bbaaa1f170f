package cn.miritra.update.listener;

/**
 * Download progress of an APK update (bytes, and percent 0-100).
 */
public interface OnSingleUpdateListener {
    void onProgress(int fileSize, int downloaded, float percent);
}
