/*
 * Shows a game's entry screen: onCreate reads gameId and gameSign from the intent, loads the
 * resource model for gameSign, and only when that model has a video does it bind the views and the
 * one-button list; otherwise it shows a toast and finishes. initViews wires a video preview that
 * shows a cover frame until the play text is tapped, and onVideoCompleted and onResume bring the
 * overlay back. The single list button opens GameMinToMaxActivity with both ids plus the model's
 * error and right values, and the board icon opens the ranking page by class name with the same
 * two extras.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shunxi.juke.R;
import com.dradera.app.model.GameMinToMaxResourceModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.ui.BaseActivity;
import app.ui.adapter.MinToMaxHomeButtonAdapter;
import app.game.result.GameResourceLoader;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.decoration.GridSpaceDecoration;
import imageloader.ImageLoader;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏入口页
 */
public class GameMinToMaxHomeActivity extends BaseActivity {

    public RecyclerView recyclerView;
    /**
     * Stays null until setupRecyclerView reads the display width; setupList passes it to the
     * button adapter.
     */
    public Integer screenWidth;
    public LinearLayout playerLayout;
    public RelativeLayout videoLayout;
    public TextView playVideoText;
    public ImageView backgroundImage;
    public VideoView videoView;
    public ImageView gameNameImage;
    /**
     * Non-null and holding a video once onCreate gets past its check; every later method
     * dereferences it without testing.
     */
    public GameMinToMaxResourceModel resourceModel;
    public String gameId = null;
    public String gameSign = null;

    /**
     * Once the player is prepared it moves to the 1 ms position without starting playback, so the
     * view sits at the start of the clip.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        Log.i("Game", "准备完成");
        videoView.seekTo(1);
    }

    /**
     * Brings back the play text and player overlay and rewinds to 1 ms so the next tap replays
     * from the start; the cover image stays hidden until onResume.
     */
    private void onVideoCompleted(MediaPlayer mp) {
        Log.i("Game", "播放结束");
        playVideoText.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.VISIBLE);
        videoView.seekTo(1);
    }

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static Intent createIntent(Context context, String gameId, String gameSign) {
        Intent intent = new Intent(context, GameMinToMaxHomeActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameSign", gameSign);
        return intent;
    }

    @Override
    public String getPageName() {
        return "专注游戏_从小到大首页";
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_home);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_F9EAC1)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true).init();
        Intent intent = getIntent();
        if (intent != null) {
            gameId = intent.getStringExtra("gameId");
            gameSign = intent.getStringExtra("gameSign");
        }
        // A missing or empty gameSign leaves resourceModel null, which leads into the
        // toast-and-finish branch below.
        if (!TextUtils.isEmpty(gameSign)) {
            resourceModel = GameResourceLoader.loadMinToMaxResource(gameSign);
        }
        // A model without a video counts as a load failure, because setupVideo calls
        // resourceModel.video.getAbsolutePath().
        if (resourceModel != null && resourceModel.video != null) {
            initViews();
            setupList();
        } else {
            ToastUtils.showToast("游戏资源获取失败，请重试");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // playVideoText is bound only in initViews, so this check skips the reset when onCreate
        // never bound the views. Coming back to this screen shows the overlay and cover again over
        // the video surface.
        if (playVideoText != null) {
            playVideoText.setVisibility(View.VISIBLE);
            playerLayout.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载video 获取0.5秒处的一帧，失败时返回null
     */
    public Bitmap getVideoFrame(String path) {
        // Any exception from setDataSource or getFrameAtTime is swallowed and null is returned,
        // which setupVideo takes as the cue to hand the path to ImageLoader instead.
        Bitmap frameAtTime = null;
        // 获取单帧的位图图片
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            frameAtTime = retriever.getFrameAtTime(500 * 1000); // 注意: 时间单位为微秒
            retriever.release();
        } catch (Exception err) {
            // 取帧失败时返回null
        }
        return frameAtTime;
    }

    /**
     * Bound in initViews and shown over the video until the play text is tapped.
     */
    public ImageView coverImage;

    /**
     * Besides adding the spacing, this stores the display width in screenWidth, so it must run
     * before setupList builds the adapter.
     */
    public final void setupRecyclerView() {
        GridSpaceDecoration mGridSpaceDeco = new GridSpaceDecoration(1, 0, SizeUtils.dp2px(15)); // 1列，间距15dp

        recyclerView.addItemDecoration(mGridSpaceDeco);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // Integer division: a 1080 px wide display gives a 270 px left padding, and a 1081 px one
        // also gives 270.
        int leftPadding = (screenWidth / 4);

        recyclerView.setPadding(leftPadding, SizeUtils.dp2px(20), SizeUtils.dp2px(20), 0);
    }

    /**
     * A one-column grid holding a single "开始" item. Turning off change animations on the default
     * SimpleItemAnimator stops item updates from cross-fading.
     */
    public final void setupList() {
        GridLayoutManager gridLayout = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayout);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        List<String> arr = new ArrayList<>();
        arr.add("开始");
        // Called before the adapter is created because screenWidth is only set inside
        // setupRecyclerView.
        setupRecyclerView();
        MinToMaxHomeButtonAdapter adapter = new MinToMaxHomeButtonAdapter(arr, screenWidth);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The list has one item, so every debounced tap opens the same game screen with
                // the ids and the model's error and right values.
                Intent intent = GameMinToMaxActivity.createIntent(getActivity(), gameId, gameSign, resourceModel.error, resourceModel.right);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Uses the frame grabbed at 0.5 s as the cover when there is one; otherwise ImageLoader gets
     * the video path. The video container is then made full width and 335 dp tall before the path
     * is set on the VideoView.
     */
    public final void setupVideo() {
        Bitmap videoFrame = getVideoFrame(resourceModel.video.getAbsolutePath());
        if (ObjectUtils.isNotEmpty(videoFrame)) {
            coverImage.setImageBitmap(videoFrame);
        } else {
            ImageLoader.getInstance().displayImage(resourceModel.video.getAbsolutePath(), coverImage, null);
        }
        final ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = SizeUtils.dp2px(335);
        videoLayout.setLayoutParams(params);
        videoView.setVideoPath(resourceModel.video.getAbsolutePath());

        // The prepare and completion callbacks go to the two handlers at the top of the class.
        videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));
        videoView.setOnCompletionListener(mp -> onVideoCompleted(mp));
    }

    /**
     * Must run before setupList, which uses the recyclerView bound here. setupVideo is called only
     * after coverImage and videoLayout are bound.
     */
    public final void initViews() {

        recyclerView = findViewById(R.id.rvGameItem);
        backgroundImage = findViewById(R.id.mIvBackGround);
        gameNameImage = findViewById(R.id.mIvGameName);
        videoView = findViewById(R.id.mVideo);
        playVideoText = findViewById(R.id.mtvPlayVideo);
        playerLayout = findViewById(R.id.mLLPlayer);
        videoLayout = findViewById(R.id.mRLVideo);
        coverImage = findViewById(R.id.imageView);
        View backBtn = findViewById(R.id.iv_back);
        ImageView board = findViewById(R.id.iv_board);
        // setupVideo also uses videoView, so every findViewById above must come before it.
        setupVideo();
        // The game-name and background images are decoded from the model's files through
        // GameResourceLoader.
        Bitmap gameNameBitmap = GameResourceLoader.loadBitmap(resourceModel.gameName);
        gameNameImage.setImageBitmap(gameNameBitmap);
        backgroundImage.setImageBitmap(GameResourceLoader.loadBitmap(resourceModel.bg));
        board.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ranking screen is named by a string, so renaming that class would not be
                // caught when compiling; it receives the same gameId and gameSign extras as this
                // screen.
                ActivityUtils.startActivity(new Intent().setClassName(getActivity(), "com.dradera.app.activity.GameRankingListNormalActivity").putExtra("gameId", gameId).putExtra("gameSign", gameSign));
            }
        });

        // Hides the text, player overlay and cover with INVISIBLE, which keeps their layout space,
        // then starts playback; completion later restores the text and overlay.
        playVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoText.setVisibility(View.INVISIBLE);
                playerLayout.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.INVISIBLE);
                videoView.start();
            }
        });
    }

}
