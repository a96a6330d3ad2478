package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.ui.PhotoPreviewActivity;
import io.flutter.plugin.common.MethodChannel;

/** openAndroidAlbum: the device's images in the preview, selected up to the maximum, the paths back to Dart. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    static void images(Object[]... rows) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Media._ID, Media.DATA, Media.MIME_TYPE, Media.WIDTH, Media.HEIGHT, Media.BUCKET_ID});
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        Harness.mediaStore(cursor);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Swipes to that photo; the buttons ignore a second tap within 500 ms (real time). */
    static void page(PhotoPreviewActivity preview, int index) throws InterruptedException {
        preview.recyclerView.smoothScrollToPosition(index);
        idle(2000);
        Thread.sleep(550);
    }

    @Test
    public void pickUpToTheMaximumAndConfirm() throws Exception {
        Harness h = Harness.start();
        shadowOf(h.main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        images(new Object[]{3L, "/sdcard/DCIM/c.jpg", "image/jpeg", 800, 600, "cam"},
                new Object[]{2L, "/sdcard/DCIM/b.jpg", "image/jpeg", 600, 800, "cam"},
                new Object[]{1L, "/sdcard/Pictures/a.png", "image/png", 500, 500, "pics"});
        MethodChannel.Reply album = h.call("openAndroidAlbum", 2);

        ShadowActivity.IntentForResult started = shadowOf(h.main).getNextStartedActivityForResult();
        assertEquals(10012, started.requestCode);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, started.intent).setup().get();
        assertEquals("0/2 确定", preview.confirmButton.getText().toString());
        preview.selectButton.performClick();
        assertEquals("1/2 确定", preview.confirmButton.getText().toString());
        page(preview, 1);
        preview.selectButton.performClick();
        assertEquals("2/2 确定", preview.confirmButton.getText().toString());
        page(preview, 2);
        preview.selectButton.performClick();
        idle(0);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.selectButton.isSelected());
        // un-select the first one, the third one can be taken then
        page(preview, 0);
        preview.selectButton.performClick();
        assertFalse(preview.selectButton.isSelected());
        page(preview, 2);
        preview.selectButton.performClick();
        assertEquals("2/2 确定", preview.confirmButton.getText().toString());

        preview.confirmButton.performClick();
        assertFalse(album.replied);
        shadowOf(h.main).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg", "/sdcard/Pictures/a.png"), album.value);
    }

    @Test
    public void backOrNoImagesAnswersEmpty() throws Exception {
        Harness h = Harness.start();
        shadowOf(h.main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        images();
        assertEquals(Collections.emptyList(), h.call("openAndroidAlbum", null).value);

        images(new Object[]{1L, "/sdcard/Pictures/a.png", "image/png", 500, 500, "pics"});
        MethodChannel.Reply album = h.call("openAndroidAlbum", null);
        ShadowActivity.IntentForResult started = shadowOf(h.main).getNextStartedActivityForResult();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, started.intent).setup().get();
        assertEquals("0/9 确定", preview.confirmButton.getText().toString());
        preview.selectButton.performClick();
        preview.onBackPressed();
        shadowOf(h.main).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(Collections.emptyList(), album.value);
    }
}
