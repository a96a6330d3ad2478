/*
 * Callback that receives each detected screenshot as a file path and as a content Uri string.
 */
package shared.screenshot.detect.callback;

/**
 * 截屏回调：文件路径与媒体库 uri
 */
public interface ScreenShotListener {

    void onScreenShot(String realFilePath);

    void onScreenShotUri(String uri);
}
