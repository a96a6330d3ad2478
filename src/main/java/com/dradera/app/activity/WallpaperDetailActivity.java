/*
 * Shows the wallpapers held by WallpaperSetter in a swipeable pager, opening at its stored offset,
 * with an uploader header and an action bar for download, set and report. Taps toggle the action
 * bar and vertical swipes show or hide the header; showing either overlay hides the other.
 * Download and set first check the item's VIP flag against the user's status. They then request
 * permission, show loading and, after a short delay, load the current image as a Bitmap through
 * Glide, routing it by option index to the album or to WallpaperManager. The handlers share the
 * wallpapers list and the pager's current item, and each checks that index against the list size
 * before using it.
 */
package com.dradera.app.activity;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.shunxi.juke.R;
import com.dradera.app.model.WallpaperListModel;
import com.dradera.app.view.GestureViewPager;

import app.ui.BaseActivity;
import app.features.UserManager;
import app.features.ImageManager;
import app.features.WallpaperSetter;
import app.game.result.DialogUtils;
import app.game.result.BitmapSaver;
import app.game.result.ObjectUtils;
import app.game.result.StorageUtils;
import app.game.result.PermissionHelper;
import app.game.result.StringUtils;
import app.game.result.ToastUtils;
import lib.common.base.util.glide.GlideApp;
import app.ui.widget.DebouncedClickListener;
import base.util.PreferenceManager;
import imageloader.ImageLoader;
import imageloader.options.ImageLoadOptions;
import com.gyf.immersionbar.ImmersionBar;
import per.goweii.anylayer.Layer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.dialog.DialogLayer;

/**
 * Views are looked up in bindViews, which must run before setupPager because the pager's adapter,
 * listeners and initial header write into avatarView, nameView, infoLayer and actionLayer.
 */
public class WallpaperDetailActivity extends BaseActivity{

    public GestureViewPager wallpaperPager;
    public View infoLayer;
    public ImageView avatarView;
    public TextView nameView;
    public View actionLayer;
    public View downloadView;
    public View setView;
    public ViewGroup rootContainer;
    public ViewGroup container;

    /**
     * Backs the pager and every button handler. onCreate replaces this empty list with
     * WallpaperSetter's items, and the adapter's count reads its size live, so handlers compare
     * the pager index against it before indexing.
     */
    public List<WallpaperListModel.Data> wallpapers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        
        // The status bar is transparent with light icons so the wallpaper shows behind it, and the
        // navigation bar gets a fixed tint.
        ImmersionBar.with(this)
                .navigationBarColor(R.color.color_F1F3EC)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();

        // Must be assigned before setupPager, since the adapter count and the initial header both
        // read this list.
        wallpapers = WallpaperSetter.getInstance().getItems();
        
        // Order matters: bindViews fills the view fields that setupPager's listeners and initial
        // header update.
        bindViews();
        initPlaceholder();
        setupPager();
        // 首次进入页面，若未提示过则展示引导蒙层
        showGuideIfNeeded();
    }

    public int getLayoutId() {
        return R.layout.activity_wallpaper_detail;
    }


    @Override
    public boolean useScrimLayout() {
        return false;
    }

    public final void initPlaceholder(){

    }
    
    public final void bindViews() {
        wallpaperPager = findViewById(R.id.viewPager);
        infoLayer = findViewById(R.id.lvInfo);
        avatarView = findViewById(R.id.ivAvatar);
        nameView = findViewById(R.id.tvName);
        actionLayer = findViewById(R.id.lvAction);
        downloadView = findViewById(R.id.tvDownload);
        setView = findViewById(R.id.tvSet);
        rootContainer = findViewById(R.id.fvContainerRoot);
        container = findViewById(R.id.fvContainer);

        findViewById(R.id.iv_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });

        // Download path: an item with is_vip equal to 1 opens the membership dialog unless the
        // user is VIP. Otherwise mode 0 saves the image to the album without a chooser dialog.
        downloadView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //防越界
                int position = wallpaperPager.getCurrentItem();
                if (position >= wallpapers.size()) return;

                boolean isVip = wallpapers.get(position).getIs_vip()==1?true:false;
                if(isVip){
                    if(!UserManager.getInstance().isVip()){
                        showVipDialogLayer();
                        return;
                    }
                }
                processWallpaperAction(0);
            }
        });

        // Same VIP gate as download, but an allowed user gets the target chooser from
        // showSetDialog, whose choice becomes option index 1, 2 or 3.
        setView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //防越界
                int position = wallpaperPager.getCurrentItem();
                if (position >= wallpapers.size()) return;

                boolean isVip = wallpapers.get(position).getIs_vip()==1?true:false;
                if(isVip){
                    if(!UserManager.getInstance().isVip()){
                        showVipDialogLayer();
                        return;
                    }
                }
                showSetDialog();
            }
        });


        
        findViewById(R.id.ivReport).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //防越界
                int position = wallpaperPager.getCurrentItem();
                if (position >= wallpapers.size()) return;
                // Reporting needs the item's paper id; when it is empty a failure toast is shown
                // and ReportActivity is not opened.
                if (!ObjectUtils.isNotEmpty(wallpapers.get(position).getPaper_id())) {
                    ToastUtils.show("举报失败请重试");
                    return;
                }
                ReportActivity.start("paper","举报壁纸",wallpapers.get(position).getPaper_id());
            }
        });

    }
    
    public final void setupPager() {
        // A fresh page view is inflated for each position and removed on destroy. isViewFromObject
        // compares by identity because instantiateItem returns the page view itself as the key.
        wallpaperPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return wallpapers.size();
            }
            
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
            
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = View.inflate(WallpaperDetailActivity.this, R.layout.view_wallpaper, null);
                ImageView photoView = view.findViewById(R.id.ivPhoto);
                View vipTagView = view.findViewById(R.id.rvVipTag);
                if (position < wallpapers.size()) {
                    WallpaperListModel.Data data = wallpapers.get(position);
                    ImageLoadOptions options = new ImageLoadOptions();
                    // A light solid color fills the page until the image arrives.
                    options.getRequestOptions().placeholder(new ColorDrawable(Color.parseColor("#eaeff4")));
                    ImageManager.getInstance().load(data.getShow_img(), photoView, options);
                    // INVISIBLE rather than GONE keeps the tag's space in the page layout for
                    // non-VIP items.
                    vipTagView.setVisibility(data.getIs_vip()==1?View.VISIBLE:View.INVISIBLE);
                }
                container.addView(view);
                return view;
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        
        wallpaperPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll movement hides the info header at once, without animation.
                // onPageSelected then loads the new item's uploader, but the header stays hidden
                // until a swipe down shows it again.
                infoLayer.setVisibility(View.INVISIBLE);
            }
            
            @Override
            public void onPageSelected(int position) {
                if (position < wallpapers.size()) {
                    WallpaperListModel.Data data = wallpapers.get(position);
                    ImageLoader.getInstance().load(data.getAvatar(), avatarView, null);
                    // The nickname is shortened with StringUtils.ellipsize using a limit of 6, the
                    // same as for the initial header below.
                    nameView.setText(StringUtils.ellipsize(data.getNickname(), 6));
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
        // Swipe up hides the header. Swipe down shows the header and hides the action bar. A tap
        // toggles the action bar.
        wallpaperPager.setOnSimpleGestureListener(new GestureViewPager.OnSimpleGestureListener() {
            @Override
            public void onSwipeUp() {
                hideInfoLayerAnimated();
            }
            
            @Override
            public void onTap() {
                if (actionLayer.getVisibility() == View.VISIBLE) {
                    hideActionLayerAnimated();
                }else {
                    showActionLayerAnimated();
                }
            }
            
            @Override
            public void onSwipeDown() {
                showInfoLayerAnimated();
            }
        });
        
        // The header for the starting item is filled here directly. For example, with offset 0 the
        // pager is already on item 0, so setCurrentItem changes nothing and onPageSelected does
        // not fire. An offset past the end of the list skips the header, and ViewPager clamps the
        // index it moves to.
        int offset = WallpaperSetter.getInstance().getOffset();
        if (offset < wallpapers.size()) {
            WallpaperListModel.Data data = wallpapers.get(offset);
            ImageLoader.getInstance().load(data.getAvatar(), avatarView, null);
            nameView.setText(StringUtils.ellipsize(data.getNickname(), 6));
        }
        // Passing false jumps to the item without a scroll animation.
        wallpaperPager.setCurrentItem(offset, false);
    }
    
    /**
     * Returns early when the header is already hidden. The header stays VISIBLE while it slides
     * out and only becomes INVISIBLE when the animation ends.
     */
    public final void hideInfoLayerAnimated() {
        if (infoLayer.getVisibility() != View.VISIBLE){return;}
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_bottom_out);
        // Overrides the animation resource's duration with 300 ms.
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) {
                infoLayer.setVisibility(View.INVISIBLE);
            }
            @Override public void onAnimationRepeat(Animation animation) { }
        });
        infoLayer.startAnimation(animation);
    }
    
    /**
     * Hides the info header immediately, so after this call at most one overlay is up. The action
     * bar turns VISIBLE at animation start so the fade-in is drawn.
     */
    public final void showActionLayerAnimated() {
        if (actionLayer.getVisibility() == View.VISIBLE){return;}
        infoLayer.setVisibility(View.INVISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.alphain);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                actionLayer.setVisibility(View.VISIBLE);
            }
            @Override public void onAnimationEnd(Animation animation) { }
            @Override public void onAnimationRepeat(Animation animation) { }
        });
        actionLayer.startAnimation(animation);
    }
    
    /**
     * Mirrors showActionLayerAnimated: the action bar is hidden instantly and the header becomes
     * VISIBLE as it slides in.
     */
    public final void showInfoLayerAnimated() {
        if (infoLayer.getVisibility() == View.VISIBLE){return;}
        actionLayer.setVisibility(View.INVISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_bottom_in);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                infoLayer.setVisibility(View.VISIBLE);
            }
            @Override public void onAnimationEnd(Animation animation) { }
            @Override public void onAnimationRepeat(Animation animation) { }
        });
        infoLayer.startAnimation(animation);
    }
    
    /**
     * Fades the action bar out and sets it INVISIBLE only when the fade ends; returns early if it
     * is already hidden.
     */
    public final void hideActionLayerAnimated() {
        if (actionLayer.getVisibility() != View.VISIBLE){return;}
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.alph_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) {
                actionLayer.setVisibility(View.INVISIBLE);
            }
            @Override public void onAnimationRepeat(Animation animation) { }
        });
        actionLayer.startAnimation(animation);
    }

    /**
     * Mode 0 saves to the album; 1 calls setBitmap; 2 sets the home screen with FLAG_SYSTEM; 3
     * sets the lock screen with FLAG_LOCK. Permission is requested first. On success loading is
     * shown and the fetch runs 500 ms later on the UI thread; on denial the app settings screen is
     * opened.
     */
    public final void processWallpaperAction(int mode) {
        if (wallpaperPager.getCurrentItem() >= wallpapers.size()) return;

        PermissionHelper.requestPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void success() {
                super.success();
                showLoading();
                // The mode is captured now, but the item is re-read from the pager when the delay
                // ends, so a swipe during those 500 ms applies the newly shown wallpaper.
                ThreadUtils.runOnUiThreadDelayed(() -> delayedApply(mode), 500);
            }

            @Override
            public void onDenied() {
                super.onDenied();
                PermissionHelper.openSettings(PermissionHelper.getActivity());
            }
            private void delayedApply(int mode) {
                fetchAndApplyWallpaper(mode);
            }
        });


    }

    /**
     * Loads the current item's show_img as a Bitmap through GlideApp bound to this activity. On
     * failure the listener dismisses loading and picks the toast by index: 0 gets the save-failed
     * message, any other index the set-failed one.
     */
    public final void fetchAndApplyWallpaper(int optionIndex) {
        // The screen may have been closed during the delay, and Glide refuses a destroyed one.
        if (isDestroyed()) return;
        int currentItem = wallpaperPager.getCurrentItem();
        if (currentItem >= wallpapers.size()) {
            return;
        }
        
        String url = wallpapers.get(currentItem).getShow_img();
        GlideApp.with(WallpaperDetailActivity.this).asBitmap()
                .load(url).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        dismissLoading();
                        ToastUtils.show(optionIndex == 0 ? "保存失败!" : "设置失败!");
                        return false;
                    }
                    
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false from both listener methods lets Glide continue to the
                        // target, so the bitmap is handled in the SimpleTarget below.
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A null or zero-sized bitmap only dismisses the loading indicator and shows no
                // toast.
                if (resource == null || resource.getWidth() == 0 || resource.getHeight() == 0) {
                    dismissLoading();
                    return ;
                }

                if (optionIndex == 0) {
                    saveBitmapToAlbum(resource);
                } else if (optionIndex == 1) {
                    setWallpaper(resource);//桌面和锁屏壁纸
                } else if (optionIndex == 2) {
                    setSystemWallpaper(resource);//系统壁纸
                } else if (optionIndex == 3) {
                    setLockWallpaper(resource);//锁屏壁纸
                }
            }
        });

    }

    /**
     * The file gets a name from StorageUtils inside the album directory. Loading is dismissed
     * before the write, and scanFile is called with the same path only when BitmapSaver reports
     * success.
     */
    public final void saveBitmapToAlbum(Bitmap bitmap) {
        String generateFileName = StorageUtils.generateFileName();
        String savePath = StorageUtils.getAlbumDir() + File.separator + generateFileName;
        dismissLoading();
        if (BitmapSaver.save(bitmap, savePath)) {
            ToastUtils.show("保存成功,请到相册查看!");
            StorageUtils.scanFile(savePath);
        } else {
            ToastUtils.show("保存失败!");
        }
    }

    /**
     * setBitmap is called without target flags. Loading is dismissed on both success and
     * IOException, each with its own toast.
     */
    public void setWallpaper(Bitmap bitmap) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            wallpaperManager.setBitmap(bitmap);
            this.dismissLoading();
            ToastUtils.show("设置成功!");
        } catch (IOException e) {
            e.printStackTrace();
            this.dismissLoading();
            ToastUtils.show("设置失败!");
        }
    }

    //设置系统壁纸
    public void setSystemWallpaper(Bitmap bitmap) {
        // On API 24 and up, the bitmap is encoded as quality-100 PNG into memory and passed as a
        // stream with a crop hint covering the whole image; for example, a 1080x2340 bitmap gives
        // Rect(0, 0, 1080, 2340). The false argument turns off wallpaper backup. Below API 24, or
        // on IOException, control falls through to the failure toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                InputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                int desiredWidth = bitmap.getWidth();
                int desiredHeight = bitmap.getHeight();
                wallpaperManager.setStream(inputStream, new Rect(0, 0, desiredWidth, desiredHeight), false, WallpaperManager.FLAG_SYSTEM);

                dismissLoading();
                ToastUtils.show("设置成功!");
                // This return skips the shared failure toast below.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        dismissLoading();
        ToastUtils.show("设置失败!");
    }

    //设置锁屏壁纸
    public void setLockWallpaper(Bitmap bitmap) {
        // Same steps as setSystemWallpaper, except that FLAG_LOCK applies the image to the lock
        // screen only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                InputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                int desiredWidth = bitmap.getWidth();
                int desiredHeight = bitmap.getHeight();
                wallpaperManager.setStream(inputStream, new Rect(0, 0, desiredWidth, desiredHeight), false, WallpaperManager.FLAG_LOCK);

                dismissLoading();
                ToastUtils.show("设置成功!");
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        dismissLoading();
        ToastUtils.show("设置失败!");
    }

    //显示设置屏幕弹层
    public final void showSetDialog() {
        // onClickToDismiss closes the dialog for any of the four ids before the click is passed
        // on. Cancel maps to no option.
        DialogLayer dialogLayer = DialogUtils.createDialog(this, R.layout.dialog_wallpaper);
        dialogLayer.onClickToDismiss((layer, v) -> onSetOptionClicked(layer, v), R.id.tvAll, R.id.tvHome, R.id.tvLock, R.id.tvCancel);
        dialogLayer.show();

        // The home-only and lock-only setters always fail below API 24, so here only the combined
        // option stays visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //低于Android 7.0时隐藏部分选项
            View tvAll = dialogLayer.getViewHolder().getView(R.id.tvAll);
            tvAll.setVisibility(View.VISIBLE);
            View tvHome = dialogLayer.getViewHolder().getView(R.id.tvHome);
            tvHome.setVisibility(View.GONE);
            View tvLock = dialogLayer.getViewHolder().getView(R.id.tvLock);
            tvLock.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the chooser ids to processWallpaperAction indices 1 to 3, for example tvLock gives 3.
     * Cancel or any other id returns without action; index 0 only comes from the download button.
     */
    private void onSetOptionClicked(Layer layer, View v) {
        int optionIndex;
        int id = v.getId();
        if (id == R.id.tvAll) {
            optionIndex = 1;
        } else if (id == R.id.tvHome) {
            optionIndex = 2;
        } else if (id == R.id.tvLock) {
            optionIndex = 3;
        } else {
            return;
        }
        processWallpaperAction(optionIndex);
    }

    //vip 提示层
    public final void showVipDialogLayer() {
        // Only the confirm button opens WebActivity; cancel just closes the dialog. The three
        // texts are filled in through the dialog's view holder after show().
        DialogLayer dialogLayer = DialogUtils.createDialog(this, R.layout.dialog_remind3);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener(){
            @Override public void onClick(Layer baseLayer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    WebActivity.start(WallpaperDetailActivity.this,"壁纸");
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();

        TextView tvRemind = dialogLayer.getViewHolder().getView(R.id.tvRemind);
        TextView tvCancel = dialogLayer.getViewHolder().getView(R.id.tvCancel);
        TextView tvConfirm = dialogLayer.getViewHolder().getView(R.id.tvConfirm);
        tvRemind.setText("该壁纸为星橙会员专属");
        tvCancel.setText("取消");
        tvConfirm.setText("成为会员");
    }

    //引导蒙层仅显示一次
    public final void showGuideIfNeeded() {
        // The flag is written before the guide is displayed, so the guide appears at most once
        // even if the screen closes right away.
        boolean shown = PreferenceManager.getInstance().getBoolean("WALLPAPER_GUIDE", false);
        if (shown) {
            return;
        }
        PreferenceManager.getInstance().putBoolean("WALLPAPER_GUIDE", true);

        DialogLayer guideDialog = DialogUtils.createDialog(this, R.layout.dialog_wallpaper_guide);
        // The guide fades in and out instead of using the dialog's default animation.
        guideDialog.contentAnimator(new Layer.AnimatorCreator() {
            @Override
            public Animator createInAnimator(View target) {
                return per.goweii.anylayer.utils.AnimatorHelper.createAlphaInAnim(target);
            }

            @Override
            public Animator createOutAnimator(View target) {
                return per.goweii.anylayer.utils.AnimatorHelper.createAlphaOutAnim(target);
            }
        });
        // The confirm image only dismisses the guide; its listener does nothing more.
        guideDialog.onClickToDismiss((layer, v) -> {}, R.id.ivConfirm);
        guideDialog.show();
        // Auto-dismisses after 3000 ms; the isShown check skips a guide already closed through the
        // confirm image.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (guideDialog != null && guideDialog.isShown()) {
                guideDialog.dismiss();
            }
        }, 3000);
    }

    @Override
    public String getPageName() {
        return "壁纸详情页展示";
    }
}
