/*
 * Drives the moment-writing flow end to end under Robolectric against the fake backend. The test
 * opens the diary through the Flutter nativeRoute call and checks that publishing with no content
 * is refused. It then builds a moment from typed text, an @-mention picked from the popup and two
 * album photos, and checks what the backend stored. Finally it opens the reloaded diary, opens a
 * photo in the viewer and long-presses it to save a copy. Each step hands over to the next through
 * Harness.next(), which returns the activity the previous click started, so the steps must run in
 * this order.
 */
package com.dradera.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradera.app.activity.DingDiaryActivity;
import com.dradera.app.activity.MomentCreateActivity;
import com.shunxi.juke.R;

import net.mikaelzero.mojito.ui.ImageMojitoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;


import app.game.result.StorageUtils;
import app.ui.AlbumActivity;
import backend.Backend;
import backend.TargetApi;
import per.goweii.anylayer.LayerActivity;

/**
 * 写日志 from the diary: text, an @-mention and photos from the album are published (an empty moment is refused), the
 * diary lists the moment first, its photos open in the viewer, where a long press saves one.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentCreateTest {

    /**
     * Measures the whole window exactly at 1080 by 4000 pixels and lays it out, so the
     * RecyclerView binds every row that fits in that height before the holder is looked up; a
     * position outside the laid-out area yields null.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void publishFromTheDiaryThenViewAndSaveAPhoto() throws Exception {
        // Storage access for images is granted up front, so the album opens on its image grid
        // rather than on a permission request.
        Harness h = Harness.start();
        shadowOf(h.main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        byte[] png = Backend.png(40, 30, Color.BLACK);
        File a = new File(h.main.getCacheDir(), "a.png");
        File b = new File(h.main.getCacheDir(), "b.png");
        Files.write(a.toPath(), png);
        Files.write(b.toPath(), png);
        // Two media-store rows are registered, b with id 2 listed before a with id 1, and both
        // point at the same 40 by 30 PNG so that either upload can be compared with png.
        AlbumTest.images(new Object[]{2L, b.getPath(), "image/png", 40, 30, "cam"}, new Object[]{1L, a.getPath(), "image/png", 40, 30, "cam"});
        Map<String, Object> route = new HashMap<>();
        route.put("path", "punch_diary");
        route.put("bundle", "{\"targetId\":\"t1\",\"targetName\":\"每天跑步\"}");
        h.call("nativeRoute", route);
        DingDiaryActivity diary = h.next();
        RecyclerView moments = diary.findViewById(R.id.recyclerView);
        // The fake backend already holds two moments for this target, which is why the
        // empty-publish check below still expects exactly two.
        Harness.waitFor(() -> ((BaseQuickAdapter<?, ?>) moments.getAdapter()).getData().size() == 2);
        diary.findViewById(R.id.tvCreate).performClick();
        MomentCreateActivity create = h.next();
        assertEquals("每天跑步", ((TextView) create.findViewById(R.id.tvTitle)).getText().toString());

        // Publishing with no text or photos only raises the toast; the backend's moment count must
        // stay at 2.
        create.findViewById(R.id.tvPublish).performClick();
        AlbumTest.idle(100);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TargetApi.instance.moments.size());

        create.editText.append("今天跑了五公里 ");
        create.editText.append("@");
        // Typing "@" opens the user picker; the wait for seven rows ensures its list has loaded
        // before a row is tapped.
        Harness.waitFor(() -> AtMentionTest.rows(create).size() == 7);
        RecyclerView users = create.getWindow().getDecorView().findViewById(R.id.recyclerView);
        // Child 1 is the user who later appears in both the content and aitInfo of the published
        // moment, with uid 20002.
        users.getChildAt(1).performClick();
        RecyclerView photos = create.findViewById(R.id.rvPhoto);
        row(photos, 0).itemView.performClick();
        AlbumActivity album = AlbumTest.album(create);
        // Cell 1 is picked before cell 0, and create.paths below expects a then b, so the list
        // follows the order of the taps.
        AlbumTest.cell(album, 1, true).performClick();
        AlbumTest.cell(album, 0, true).performClick();
        album.confirmButton.performClick();
        AlbumTest.close(create, album);
        // the two photos, then the add cell
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), create.paths);

        Thread.sleep(550);
        create.findViewById(R.id.tvPublish).performClick();
        Harness.waitFor(create::isFinishing);
        // Index 2 is the moment just published, because the backend started with two.
        TargetApi.Moment m = TargetApi.instance.moments.get(2);
        assertEquals("今天跑了五公里 @Bob", m.content);
        assertEquals("[{\"uid\":\"20002\",\"nickname\":\"Bob\"}]", m.aitInfo.toString());
        assertEquals("Me", m.watermark);
        assertEquals(2, m.imgList.size());
        // Each imgList entry is a URL served by the fake backend, and the bytes it returns must
        // equal the PNG that was written to the cache.
        assertArrayEquals(png, new URL(m.imgList.get(1)).openStream().readAllBytes());

        // the diary reloads: the new moment first, with its photos
        Harness.waitFor(() -> ((BaseQuickAdapter<?, ?>) moments.getAdapter()).getData().size() == 3);
        // The newest moment is read from adapter position 1, not 0, in a list whose data now holds
        // three entries.
        View first = row(moments, 1).itemView;
        assertEquals("今天跑了五公里 @Bob", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        RecyclerView grid = first.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, 1).itemView.findViewById(R.id.ivPhoto).performClick();
        ImageMojitoActivity viewer = h.next();
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // A long press is synthesised: DOWN at time t, the looper advanced by 1000 ms, then UP at
        // t + 1000 at the same point, so the viewer sees a stationary hold.
        long t = SystemClock.uptimeMillis();
        viewer.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        AlbumTest.idle(1000);
        viewer.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 20, 20, 0));
        // a long press offers to save the photo with its author's watermark into the pictures folder
        LayerActivity sheet = h.next();
        assertEquals("Juke  @Me", ((TextView) sheet.findViewById(R.id.tvWatermark)).getText().toString());
        sheet.findViewById(R.id.tvConfirm).performClick();
        // the photo comes from the backend, the capture follows 500 ms later
        for (int i = 0; i < 60 && !"保存成功!".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AlbumTest.idle(100);
            Thread.sleep(50);
        }
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // The album directory is expected to hold exactly one file, which must be non-empty and
        // reported to the media scanner.
        File[] saved = new File(StorageUtils.getAlbumDir()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        // A further second of looper time lets the sheet close after saving.
        AlbumTest.idle(1000);
        assertTrue(sheet.isFinishing());
    }
}
