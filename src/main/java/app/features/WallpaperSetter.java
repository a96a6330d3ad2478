/*
 * Loads an image with Glide, scales and crops it to the screen size, and sets it as the home
 * wallpaper, the lock wallpaper or both, replying true or false through a Flutter
 * MethodChannel.Result. loadAndApply drives this: cropToScreen runs on the loaded bitmap, then
 * setHomeScreen, setLockScreen or setBothScreens writes it. Separately, the shared instance keeps
 * a filtered list of wallpaper entries and an offset into it; setItems sets both together and
 * clear resets them.
 */
package app.features;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dradera.app.model.WallpaperListModel;

import com.blankj.utilcode.util.ScreenUtils;

import lib.common.base.util.glide.GlideApp;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WallpaperSetter {
    public volatile static WallpaperSetter instance;
    /**
     * getItems returns this live list, not a copy.
     */
    public List<WallpaperListModel.Data> items = new ArrayList<>();
    /**
     * Index into items of the entry that was at pos before filtering.
     */
    public int offset ;
    public static WallpaperSetter getInstance() {
        if (instance == null) {
            synchronized (WallpaperSetter.class) {
                if (instance == null) {
                    instance = new WallpaperSetter();
                }
            }
        }
        return instance;
    }
    public void clear(){
        items.clear();
        offset = 0;
    }
    /**
     * Scales the bitmap up, keeping its aspect ratio, until it covers the screen in both
     * directions, then takes the centered screen-sized region. Example: on a 1080x1920 screen a
     * 540x720 image becomes 1080x1440, then 1440x1920; x is 180 and y is 0, so columns 180 to 1259
     * show. An image already larger than the screen is not scaled down, only center-cropped.
     */
    private Bitmap cropToScreen(Activity context,Bitmap bitmap) {
        int screenW = ScreenUtils.getScreenWidth();
        int screenH = ScreenUtils.getScreenHeight();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratio = h / (float) w;
        if (w < screenW) {
            h = (int) (screenW * ratio);
            w = screenW;
        }
        if (h < screenH) {
            h = screenH;
            w = (int) (h / ratio);
        }
        // Offsets that center the scaled image on the screen
        int y = Math.max((h - screenH) / 2, 0);
        int x = Math.max((w - screenW) / 2, 0);

        Bitmap midBmp = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // The cut keeps width w-x and height h-y; drawing it at 0,0 on the screen-sized bitmap
        // clips the extra part on the right and at the bottom.
        Bitmap finalBmp = Bitmap.createBitmap(midBmp, x, y, w - x, h - y);
        Bitmap result = Bitmap.createBitmap(screenW, screenH, finalBmp.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        canvas.drawBitmap(finalBmp, 0, 0, null);
        return result;
    }
    public List<WallpaperListModel.Data> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Works only on API 24 and up; below that it returns false and changes nothing. The bitmap is
     * encoded as PNG and passed whole as the visible region, with backup off, to the system (home)
     * wallpaper.
     */
    private boolean setHomeScreen(Activity context,Bitmap bitmap){
        boolean result=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            try {
                ByteArrayOutputStream stream=new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                manager.setStream(new ByteArrayInputStream(stream.toByteArray()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), false, WallpaperManager.FLAG_SYSTEM);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Same as setHomeScreen, but it writes the lock wallpaper.
     */
    private boolean setLockScreen(Activity context,Bitmap bitmap){
        boolean result=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            try {
                ByteArrayOutputStream stream=new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                manager.setStream(new ByteArrayInputStream(stream.toByteArray()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), false, WallpaperManager.FLAG_LOCK);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    private boolean setBothScreens(Activity context,Bitmap bitmap){
        boolean result=false;
        boolean atLeastN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        if (atLeastN) {
            // both wallpapers are always set; success if either one worked
            boolean home=setHomeScreen(context,bitmap);
            result=setLockScreen(context,bitmap)||home;
        }else{
            // Before API 24 there are no per-screen flags; setBitmap sets the single system
            // wallpaper.
            WallpaperManager manager = WallpaperManager.getInstance(context);
            try {
                manager.setBitmap(bitmap);
                result=true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    // Keeps only items of other types than 1 and 2 and shifts the position past the dropped ones before it
    public void setItems(List<WallpaperListModel.Data> items,int pos){
        // Example: types [3,1,4,2,5] with pos 4 drop indices 1 and 3, both before 4, so i ends at
        // 2 and items[2] is the type 5 entry that was at pos.
        this.items.clear();
        int i=pos;
        for(int j=0;j<items.size();j++){
            WallpaperListModel.Data item=items.get(j);

            if(item.getItemType() ==1 || item.getItemType() ==2){
                if((item.getItemType() ==1 || item.getItemType() ==2) && j<pos){
                    i--;
                }
            }else this.items.add(item);
        }
        offset=i;
    }
    /**
     * type must be 1 (home), 2 (lock) or 3 (both). Any other value sends no reply to result. Load
     * failure and an empty bitmap both reply false.
     */
    public void loadAndApply(Activity context,String path,int type, MethodChannel.Result result){
        // Glide loads the bitmap asynchronously, and the reply to result is sent from one of the
        // callbacks below.
        GlideApp.with(context).asBitmap().load(path).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its own failure handling after the
                // reply.
                result.success(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false leaves the bitmap to the target below, which does the work.
                return false;
            }
        }).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if(resource.getWidth() > 0 && resource.getHeight() > 0) {
                    Bitmap bt=cropToScreen(context,resource);
                    switch (type) {
                        case 1:
                            result.success(setHomeScreen(context, bt));
                            break;
                        case 2:
                            result.success(setLockScreen(context, bt));
                            break;
                        case 3:
                            result.success(setBothScreens(context, bt));
                            break;
                    }
                }else{
                    result.success(false);
                }
            }
        });
    }
}
