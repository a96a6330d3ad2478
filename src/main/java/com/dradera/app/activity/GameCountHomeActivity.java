/*
 * Shows the home screen of one counting game, picked by the game sign and id carried in the
 * launching intent. initData reads both extras and loads the game's resources for the sign; it
 * closes the screen if those resources or their video are missing, and otherwise sets up the
 * buttons and views. The screen shows a background bitmap, a title bitmap and a video preview
 * under a cover image and mask. Taps on the play text play the video, and onStop puts the cover
 * and mask back. Clicks are routed by view id: back closes the screen, the board icon opens the
 * ranking list, and start opens one of three game screens chosen by the sign.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shunxi.juke.R;
import com.dradera.app.model.GameCountResourceModel;

import app.ui.CountdownActivity;
import app.game.result.GameResourceLoader;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 各个功能游戏 入口activity
 */
public class GameCountHomeActivity extends CountdownActivity {

    public String gameId;
    public String gameSign;

    public GameCountResourceModel gameResource;
    public VideoView videoView;
    public ImageView coverImage;
    public LinearLayout maskLayout;
    public TextView playVideoText;

    /**
     * The extra keys "gameSign" and "gameId" must match the ones initData reads back.
     */
    public static Intent createIntent(Context fromActivity, String gameId, String gameSign) {
        Intent mIntent = new Intent(fromActivity, GameCountHomeActivity.class);
        mIntent.putExtra("gameSign", gameSign);
        mIntent.putExtra("gameId", gameId);
        return mIntent;
    }

    /**
     * Once prepared, the player seeks to 1 ms so the view rests at the start of the clip until the
     * play text is tapped.
     */
    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        Log.i("Game", "准备完成");
        videoView.seekTo(1);
    }

    /**
     * Re-showing the play text and mask and rewinding to 1 ms lets the same play-text listener
     * replay the clip from the start.
     */
    private void onVideoCompletion(MediaPlayer mediaPlayer) {
        Log.i("Game", "播放结束");
        playVideoText.setVisibility(View.VISIBLE);
        maskLayout.setVisibility(View.VISIBLE);
        videoView.seekTo(1);
    }

    /**
     * 根据gameSign跳转到不同的游戏
     */
    public final Intent buildGameIntent() {
        // Returns null for an empty sign and for any sign outside the three cases, and onViewClick
        // then does nothing. The deer/horse game gets only the first shape icon, while the other
        // two get the whole list cast to ArrayList.
        if (TextUtils.isEmpty(gameSign)) {
            return null;
        }
        Intent gameIntent = null;
        switch (gameSign) {
            case "refer_deer_as_horse":
                //指鹿为马
                gameIntent = GameChooseDirectionActivity.createIntent(getActivity(), gameId, gameResource.shapeIcon.get(0));
                break;
            case "flowers_in_fog":
                //雾里看花
                gameIntent = GameBaseCompareLastActivity.createIntent(getActivity(), gameId, "SEE_FLOWER_IN_FOG", (ArrayList<File>) gameResource.shapeIcon);
                break;
            case "never_forget":
                //过目不忘
                gameIntent = GameBaseCompareLastActivity.createIntent(getActivity(), gameId, "NOT_FORGET_AFTER_SEE", (ArrayList<File>) gameResource.shapeIcon);
                break;
        }
        return gameIntent;
    }

    /**
     * Each getter goes back to GameResourceLoader, and initViews calls each one twice: once to
     * test for null and once to set the image.
     */
    public Bitmap getGameNameBitmap() {
        return GameResourceLoader.loadBitmap(gameResource.gameName);
    }

    public Bitmap getBgBitmap() {
        return GameResourceLoader.loadBitmap(gameResource.bg);
    }

    /**
     * Takes the frame at 500,000 µs (0.5 s) as the cover. Any exception, such as a bad path, is
     * swallowed and leaves null, so initVideo falls back to ImageLoader.
     */
    public Bitmap getVideoFrame(String videoPath) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime(500000);
            retriever.release();
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * The board icon is made visible here. onViewClick has cases for both the iv_back and iv_board
     * ids.
     */
    public final void initButtons() {
        final ImageView backImg = (ImageView) findViewById(R.id.iv_back);
        final ImageView boardImg = findViewById(R.id.iv_board);
        boardImg.setVisibility(View.VISIBLE);

        backImg.setOnClickListener(clickListener3);
        boardImg.setOnClickListener(clickListener3);
    }

    /**
     * The cover is the frame from getVideoFrame, or else ImageLoader's rendering of the video
     * path. The play text hides the mask, the text and the cover before starting playback, and
     * onVideoCompletion and onStop show them again.
     */
    public final void initVideo() {
        Bitmap bitmap = getVideoFrame(gameResource.video.getAbsolutePath());
        if (ObjectUtils.isNotEmpty(bitmap)) {
            coverImage.setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance().displayImage(gameResource.video.getAbsolutePath(), coverImage, null);
        }
        if (ObjectUtils.isEmpty(gameResource) || ObjectUtils.isEmpty(gameResource.video) || ObjectUtils.isEmpty(gameResource.video.getAbsolutePath())) {
            return;
        }
        playVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskLayout.setVisibility(View.INVISIBLE);
                playVideoText.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.INVISIBLE);
                videoView.start();
            }
        });
        videoView.setVideoPath(gameResource.video.getAbsolutePath());
        videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer));
        videoView.setOnCompletionListener(mediaPlayer -> onVideoCompletion(mediaPlayer));
    }

    public final void initViews() {
        final TextView start = (TextView) findViewById(R.id.tvStart);
        final ImageView bgImg = (ImageView) findViewById(R.id.ivBg);
        final ImageView gamenameImg = (ImageView) findViewById(R.id.ivGameName);
        // These four fields must be assigned before initVideo attaches listeners to them, and
        // before onStop reads them.
        maskLayout = (LinearLayout) findViewById(R.id.lvMask);
        coverImage = (ImageView) findViewById(R.id.ivVideoCover);
        videoView = (VideoView) findViewById(R.id.videoView);
        playVideoText = (TextView) findViewById(R.id.tvPlayVideo);

        if (null != getBgBitmap()) {
            bgImg.setImageBitmap(getBgBitmap());
        }
        if (null != getGameNameBitmap()) {
            gamenameImg.setImageBitmap(getGameNameBitmap());
        }
        start.setOnClickListener(clickListener3);

        initVideo();
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Every case either returns or sets an intent from createIntent or buildGameIntent, so
        // startActivity is reached only from the board and start cases. For start, buildGameIntent
        // runs twice and the second intent is the one launched.
        Intent gameIntent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.iv_board:
                gameIntent = GameRankingListNormalActivity.createIntent(GameCountHomeActivity.this, gameId, gameSign);
                break;
            case R.id.tvStart:
                if (null == buildGameIntent()) {
                    return;
                }
                gameIntent = buildGameIntent();
                break;
            default:
                return;
        }
        ActivityUtils.startActivity(gameIntent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_count_home;
    }

    @Override
    public void initData(Bundle bundle) {
        // A missing id or sign only shows a toast. The screen closes only when the resource or its
        // video cannot be loaded.
        final Intent dataIntent = getIntent();
        if (null != dataIntent) {
            gameId = dataIntent.getStringExtra("gameId");
            gameSign = dataIntent.getStringExtra("gameSign");
        }
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(gameSign)) {
            ToastUtils.show("数据错误");
        }

        if (!TextUtils.isEmpty(gameSign)) {
            gameResource = GameResourceLoader.loadCountResource(gameSign);
        }
        // Buttons and views are wired only after this check, because initViews and initVideo read
        // gameResource and its video.
        if (null != gameResource && null != gameResource.video) {
            initButtons();
            initViews();
        } else {
            ToastUtils.show("游戏资源获取失败，请重试");
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting the overlays means that returning to the screen shows the cover and play text
        // again. playVideoText and maskLayout are assigned together in initViews, so one null
        // check covers both.
        if (null != playVideoText) {
            playVideoText.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.VISIBLE);
        }
        if (null != coverImage) {
            coverImage.setVisibility(View.VISIBLE);
        }
        // The video is paused only when it is playing and the player reports that it can pause.
        if (null != videoView && videoView.isPlaying() && videoView.canPause()) {
            videoView.pause();
        }
    }

    @Override
    public String getPageName() {
        // Returns an empty name for any sign outside the three known games.
        String pageName = "";
        switch (gameSign) {
            case "refer_deer_as_horse":
                pageName = "专注游戏_指鹿为马首页";
                break;
            case "flowers_in_fog":
                pageName = "专注游戏_雾里看花首页";
                break;
            case "never_forget":
                pageName = "专注游戏_过目不忘首页";
                break;
        }
        return pageName;
    }
}
