package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shunxi.juke.R;

import net.mikaelzero.mojito.ui.ImageMojitoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.features.ImagePreviewHelper;
import app.game.result.StorageUtils;
import app.ui.adapter.SquarePhotoAdapter;
import per.goweii.anylayer.LayerActivity;

/** A moment's photos open full screen; a long press offers to save the photo with its watermark into the pictures folder. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewSaveTest {

    public static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void previewLongPressSave() throws Exception {
        Harness h = Harness.start();
        h.backend.file("/moment/1.png", png());
        h.backend.file("/moment/2.png", png());
        List<String> urls = Arrays.asList(h.backend.url() + "/moment/1.png", h.backend.url() + "/moment/2.png");
        // the moment's photo grid, its second photo tapped
        RecyclerView grid = new RecyclerView(h.main);
        grid.setLayoutManager(new GridLayoutManager(h.main, 3));
        SquarePhotoAdapter adapter = new SquarePhotoAdapter();
        adapter.setList(urls);
        grid.setAdapter(adapter);
        h.main.addContentView(grid, new ViewGroup.LayoutParams(-1, -1));
        AlbumTest.idle(100);
        ImagePreviewHelper.getInstance().previewFromRecycler(grid, 1, R.id.ivPhoto, urls, "Bob");

        ImageMojitoActivity viewer = h.next();
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        long t = SystemClock.uptimeMillis();
        viewer.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        AlbumTest.idle(1000);
        viewer.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 20, 20, 0));

        LayerActivity sheet = h.next();
        TextView watermark = sheet.findViewById(R.id.tvWatermark);
        assertEquals("Juke  @Bob", watermark.getText().toString());
        sheet.findViewById(R.id.tvConfirm).performClick();
        // the photo comes from the backend, the capture follows 500 ms later
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AlbumTest.idle(100);
            Thread.sleep(50);
        }
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(StorageUtils.getAlbumDir()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        AlbumTest.idle(1000);
        assertTrue(sheet.isFinishing());
    }
}
