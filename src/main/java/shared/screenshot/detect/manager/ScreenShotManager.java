/*
 * Detects screenshots by watching the MediaStore image table. setListener stores the callback and
 * registers one content observer on first use. Each change notification runs checkLatest on the
 * main thread. checkLatest reads the newest image row and reports it if it is a recent screenshot
 * not yet reported. All state is static and shared by every caller.
 */
package shared.screenshot.detect.manager;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;

import shared.screenshot.detect.callback.ScreenShotListener;

/**
 * 截屏监听：观察媒体库图片，新加入（10 秒内）且名字或路径含 screenshot 的图片视为截屏
 */
public class ScreenShotManager {

    /**
     * A later setListener replaces the listener; null stops delivery while the observer stays
     * registered.
     */
    private static ScreenShotListener listener;
    private static ContentObserver observer;
    /**
     * Id of the last reported image, so repeated change events for one insert report it only once.
     */
    private static long lastId = -1;

    public static synchronized void setListener(ScreenShotListener l) {
        listener = l;
        // Registers only once; later calls only swap the listener.
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                // The query runs on the main thread, because the observer's handler uses the main
                // looper.
                checkLatest(Utils.getApp());
            }
        };
        Utils.getApp().getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    private static void checkLatest(Context context) {
        // The column order fixes the indexes read below: 0 id, 1 path, 2 name, 3 date added.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(0);
            String path = cursor.getString(1);
            String name = cursor.getString(2);
            long addedSec = cursor.getLong(3);
            // Lowercased so that "Screenshot" and "SCREENSHOT" both match; a null path or name
            // becomes the text "null".
            String text = (path + "/" + name).toLowerCase();
            if (id == lastId || !text.contains("screenshot")
                    || Math.abs(System.currentTimeMillis() / 1000 - addedSec) > 10) {
                return;
            }
            // Recorded before the callbacks, so the same row is never reported twice.
            lastId = id;
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            if (listener != null) {
                // The path is sent first, then the content Uri, to the same listener.
                listener.onScreenShot(path);
                listener.onScreenShotUri(uri.toString());
            }
        } catch (Exception e) {
            // 没有读取媒体库的权限
            e.printStackTrace();
        }
    }
}
