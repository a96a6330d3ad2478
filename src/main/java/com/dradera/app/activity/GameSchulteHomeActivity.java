/*
 * Start screen for the Schulte game. It loads resources from gameSign and shows a background, a
 * title image and an intro video with a cover frame. It also shows a two-column list of board
 * sizes from 3*3 to 8*8. onCreate finishes at once if the resource or its video is missing;
 * otherwise bindViews wires the views and populateList builds the list. Tapping a size opens
 * GameSchulteActivity with level position + 3, and the ranking button opens the ranking screen.
 * The cover and play overlay hide when playback starts. They return when it completes and on every
 * resume.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shunxi.juke.R;
import imageloader.ImageLoader;
import com.dradera.app.model.GameSchulteResourceModel;
import app.ui.BaseActivity;
import app.ui.adapter.GameHomeButtonAdapter;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.decoration.GridSpaceDecoration;
import app.game.result.GameResourceLoader;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class GameSchulteHomeActivity extends BaseActivity
{
    /**
     * Passed on to the game and ranking screens; may be null if the extra is absent.
     */
    private String gameId = null;
    /**
     * Key for the resource bundle; also passed to the game and ranking screens as the game name.
     */
    private String gameSign = null;
    RecyclerView gameItems;
    ImageView    backgroundView;
    ImageView    gameNameView;
    ImageView    coverView;
    VideoView    videoView;
    RelativeLayout videoContainer;
    LinearLayout playerPanel;
    TextView     playButton;
    /**
     * Set by configureRecycler and read when the adapter is built, so configureRecycler must run
     * first.
     */
    private Integer                  screenWidth;
    private GameSchulteResourceModel resource;

    /**
     * @param gameId  游戏id
     * @param gameSign   游戏资源标识
     */
    public static Intent newIntent(Context context, String gameId, String gameSign)
    {
        Intent intent = new Intent(context, GameSchulteHomeActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameSign", gameSign);
        return intent;
    }

    /**
     * 布局初始化
     */
    private void configureRecycler()
    {
        // Two columns with 15 dp gaps, matching the GridLayoutManager span in populateList.
        GridSpaceDecoration itemDecoration = new GridSpaceDecoration(2, SizeUtils.dp2px(15F), SizeUtils.dp2px(15F));
        gameItems.addItemDecoration(itemDecoration);
        int padding = SizeUtils.dp2px(20F);
        // No bottom padding, unlike the 20 dp on the other sides.
        gameItems.setPadding(padding, padding, padding, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth =  displayMetrics.widthPixels;
    }

    /**
     * 初始化游戏item
     */
    private void populateList()
    {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        gameItems.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) gameItems.getItemAnimator()).setSupportsChangeAnimations(false);
        List<String> data = new ArrayList<>();
        // Six labels, "3*3" to "8*8"; a label's position plus 3 is its board size.
        for(int i = 3; i <= 8; i++) {
            data.add(i+"*"+i);
        }
        // Called after the layout manager is set but before the adapter, which needs screenWidth.
        configureRecycler();
        GameHomeButtonAdapter adapter = new GameHomeButtonAdapter(data, screenWidth);
        gameItems.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener()
        {
            @Override
            public void onDebouncedItemClick(final BaseQuickAdapter adapter, final View view, final int position)
            {
                // Position 0 ("3*3") gives level 3 and position 5 gives level 8.
                Intent intent = GameSchulteActivity.newIntent(GameSchulteHomeActivity.this
                        .getActivity(), gameId, position + 3 , gameSign);
                GameSchulteHomeActivity.this.getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 初始化视频view
     */
    private void setupVideo()
    {
        // Uses a frame from the video itself as the cover; if none can be read, it falls back to
        // the image loader on the same path.
        Bitmap bitmap = loadVideoFrame(resource.video.getAbsolutePath());
        if (ObjectUtils.isNotEmpty(bitmap)) {
            coverView.setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance().displayImage(resource.video.getAbsolutePath(),coverView ,null);
        }
        ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
        lp.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        // Fixes the player at full width and 240 dp high.
        lp.height = SizeUtils.dp2px(240F);
        videoContainer.setLayoutParams(lp);
        videoView.setVideoPath(resource.video.getAbsolutePath());
        videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer));
        videoView.setOnCompletionListener(mediaPlayer -> onVideoCompleted(mediaPlayer));
    }

    private void bindViews()
    {
        gameItems = findViewById(R.id.rvGameItem);
        View backView = findViewById(R.id.iv_back);
        // 排行榜
        ImageView boardView = findViewById(R.id.iv_board);
        backgroundView = findViewById(R.id.mIvBackGround);
        gameNameView = findViewById(R.id.mIvGameName);
        videoView = findViewById(R.id.mVideo);
        videoContainer = findViewById(R.id.mRLVideo);
        playerPanel = findViewById(R.id.mLLPlayer);
        playButton = findViewById(R.id.mtvPlayVideo);
        coverView = findViewById(R.id.imageView);
        // Runs first, before the title and background images are loaded, and needs the views bound
        // above and resource already loaded by onCreate.
        setupVideo();
        boardView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        gameNameView.setImageBitmap(GameResourceLoader.loadBitmap(resource.gameName));
        backgroundView.setImageBitmap(GameResourceLoader.loadBitmap(resource.bg));
        // listener
        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                finish();
            }
        });
        boardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The ranking screen is started by class name, with gameSign sent as its gameName
                // extra.
                Intent intent = new Intent().setClassName(GameSchulteHomeActivity.this.getActivity(), "com.dradera.app.activity.GameRankingActivity").putExtra("gameId", gameId).putExtra("gameName", gameSign);
                ActivityUtils.startActivity(intent);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides the cover, button and panel so the video shows through; onVideoCompleted
                // and onResume bring them back.
                playButton.setVisibility(View.INVISIBLE);
                coverView.setVisibility(View.INVISIBLE);
                playerPanel.setVisibility(View.INVISIBLE);
                videoView.start();
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_home);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_F9EAC1)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
        Intent intent = getIntent();
        if (intent != null) {
            gameId = intent.getStringExtra("gameId");
            gameSign = intent.getStringExtra("gameSign");
        }
        // An empty sign leaves resource null, which leads to the toast and finish below.
        if (!TextUtils.isEmpty(gameSign)) {
            resource = GameResourceLoader.loadSchulteResource(gameSign);
        }
        // Everything after this reads resource.video, so the screen closes here and views are
        // never bound.
        if (this.resource == null || this.resource.video == null) {
            ToastUtils.show("游戏资源获取失败，请重试");
            finish();
            return;
        }
        bindViews();
        populateList();

    }

    @Override
    public boolean useScrimLayout()
    {
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // playButton is null if onCreate returned before bindViews, so the overlay is only
        // restored when views exist.
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
            playerPanel.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
        }
    }

    private void onVideoPrepared(MediaPlayer mp) {
        Log.i("Game", "准备完成");
        // Seeking to 1 ms makes the VideoView draw a frame behind the overlay instead of staying
        // blank.
        videoView.seekTo(1);
    }

    private void onVideoCompleted(MediaPlayer mp) {
        Log.i("Game", "播放结束");
        playButton.setVisibility(View.VISIBLE);
        playerPanel.setVisibility(View.VISIBLE);
        // Rewinds after playback so the next tap on play starts from the beginning; the cover
        // image stays hidden, leaving the rewound frame visible.
        videoView.seekTo(1);
    }

    public Bitmap loadVideoFrame(String url) {
        Bitmap bitmap = null;
        // Any exception from reading the file leaves bitmap null, which setupVideo treats as no
        // frame; an exception also skips release().
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(url);
            bitmap = retriever.getFrameAtTime(500 * 1000);  // 取第0.5秒的画面，单位为微秒
            retriever.release();
        } catch (Exception e) {
        }
        return bitmap;
    }

    @Override
    public String getPageName()
    {
        return "专注游戏_舒尔特首页";
    }
}
