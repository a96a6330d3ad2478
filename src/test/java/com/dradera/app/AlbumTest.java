/*
 * Tests of the openAndroidAlbum channel call. images() feeds a fake MediaStore cursor through
 * Harness.mediaStore, and the call starts AlbumActivity for a result. Helpers build each activity
 * from the intent it was started with and hand results back by hand with close(), because the test
 * moves results between activities itself. The reply stays unanswered until the album's result
 * reaches the main activity, and then it carries the chosen paths.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;

import com.shunxi.juke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.ui.AlbumActivity;
import app.ui.PhotoPreviewActivity;
import io.flutter.plugin.common.MethodChannel;

/** openAndroidAlbum: the device's images in the album grid, picked up to the maximum (there or in the preview), the paths back to Dart. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Each row needs six values in column order: id, path, mime type, width, height, bucket. No
     * rows gives an empty cursor.
     */
    static void images(Object[]... rows) {
        Harness.mediaStore(() -> {
            MatrixCursor cursor = new MatrixCursor(new String[]{Media._ID, Media.DATA, Media.MIME_TYPE, Media.WIDTH, Media.HEIGHT, Media.BUCKET_ID});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        });
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The album the app started for a result from that activity, shown. */
    static AlbumActivity album(Activity from) {
        // Takes the next activity started for a result and fails unless it used the album's
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.REQUEST_CODE, started.requestCode);
        return Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
    }

    /** The photo's cell in the grid, or its selection mark. */
    static View cell(AlbumActivity album, int position, boolean mark) {
        // Idling first lets pending grid layout finish; a position that is not laid out gives a
        // null holder and throws.
        idle(100);
        View cell = album.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return mark ? cell.findViewById(R.id.ivSel) : cell;
    }

    /** The preview the album opened, shown. */
    static PhotoPreviewActivity preview(AlbumActivity album) {
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(10012, started.requestCode);
        return Robolectric.buildActivity(PhotoPreviewActivity.class, started.intent).setup().get();
    }

    /** The activity closed: what it started it for gets its result. */
    static void close(Activity from, Activity to) {
        // The closed activity must be finishing. Its result code and intent are then delivered to
        // the starter's onActivityResult.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void pickInTheGridPreviewAndConfirm() throws Exception {
        Harness h = Harness.start();
        shadowOf(h.main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Rows are given in the order of ids 3, 2, 1. Grid positions 1 and 2 are therefore b.jpg
        // and a.png.
        images(new Object[]{3L, "/sdcard/DCIM/c.jpg", "image/jpeg", 800, 600, "cam"},
                new Object[]{2L, "/sdcard/DCIM/b.jpg", "image/jpeg", 600, 800, "cam"},
                new Object[]{1L, "/sdcard/Pictures/a.png", "image/png", 500, 500, "pics"});
        // maxCount 2 sets the limit shown as the denominator in "0/2".
        MethodChannel.Reply reply = h.call("openAndroidAlbum", Collections.singletonMap("maxCount", 2));
        AlbumActivity album = album(h.main);
        assertEquals(3, album.adapter.getItemCount());
        assertEquals("0/2 确定", album.confirmButton.getText().toString());

        cell(album, 1, true).performClick();
        cell(album, 2, true).performClick();
        assertEquals("2/2 确定", album.confirmButton.getText().toString());
        // A third pick over the maximum is refused: a toast is shown and the selection stays
        // unchanged.
        cell(album, 0, true).performClick();
        // idle(0) runs the posted work that shows the toast.
        idle(0);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(cell(album, 0, true).isSelected());
        assertTrue(cell(album, 2, true).isSelected());

        // the preview opens at the tapped photo; back keeps the selection
        cell(album, 2, false).performClick();
        PhotoPreviewActivity preview = preview(album);
        // The preview opens at index 2, the same as the grid position tapped.
        assertEquals(2, preview.currentIndex);
        assertTrue(preview.selectButton.isSelected());
        assertEquals("2/2 确定", preview.confirmButton.getText().toString());
        preview.onBackPressed();
        close(album, preview);
        assertFalse(album.isFinishing());
        assertEquals("2/2 确定", album.confirmButton.getText().toString());

        album.confirmButton.performClick();
        // Confirming finishes the album, but Dart is answered only once its result reaches the
        // main activity.
        assertFalse(reply.replied);
        close(h.main, album);
        // The answer holds the paths of grid positions 1 and 2.
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg", "/sdcard/Pictures/a.png"), reply.value);
    }

    @Test
    public void backOrNoImagesAnswerEmptyDoneInThePreviewAnswersThePhoto() throws Exception {
        Harness h = Harness.start();
        shadowOf(h.main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        images();
        // With no images the call answers at once with an empty list; album() is never called for
        // it.
        assertEquals(Collections.emptyList(), h.call("openAndroidAlbum", null).value);

        images(new Object[]{1L, "/sdcard/Pictures/a.png", "image/png", 500, 500, "pics"});
        MethodChannel.Reply reply = h.call("openAndroidAlbum", null);
        AlbumActivity album = album(h.main);
        // Without maxCount the limit is 9.
        assertEquals("0/9 确定", album.confirmButton.getText().toString());
        cell(album, 0, true).performClick();
        // Back discards the pick, so the answer is empty.
        album.findViewById(R.id.iv_back).performClick();
        close(h.main, album);
        assertEquals(Collections.emptyList(), reply.value);

        // chosen in the preview and done there: the album is done too
        reply = h.call("openAndroidAlbum", null);
        album = album(h.main);
        cell(album, 0, false).performClick();
        PhotoPreviewActivity preview = preview(album);
        preview.selectButton.performClick();
        preview.confirmButton.performClick();
        // Results flow outward: preview into album, then album into the main activity.
        close(album, preview);
        close(h.main, album);
        assertEquals(Collections.singletonList("/sdcard/Pictures/a.png"), reply.value);
    }
}
