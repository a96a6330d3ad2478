/*
 * Receives DownloadManager's progress and its final outcome; every call is posted to the main
 * thread.
 */
package app.game.result.download;

/**
 * 下载进度与结果，都在主线程回调
 */
public interface DownloadCallback {
    void onSuccess();

    /** percent 为 0..1 */
    void onProgress(long currentBytes, float percent);

    /** 下载失败或被取消，没有得到文件 */
    void onCancel();

    void onPause();
}
