/*
 * Shows the start page for the sorting game: it loads the game's resource set by gameSign, shows a
 * video with a cover frame, and offers a single start button plus back and ranking buttons.
 * onCreate resolves the resources and leaves if they or their video are missing, then initViews
 * sets up the video and images and initGameList builds the one-item button list. The start button
 * opens GameClassifyActivity with the resource's cloth, left, right and stone files. The play
 * overlay is hidden while the video plays and shown again on completion and on every resume.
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
import com.dradera.app.model.GameClassifyResourceModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ui.BaseActivity;
import app.ui.adapter.GameHomeButtonAdapter;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.decoration.GridSpaceDecoration;

import app.game.result.GameResourceLoader;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分门别类的首页
 */
public class GameClassifyHomeActivity extends BaseActivity {

    private RecyclerView gameRecyclerView;

    private ImageView backgroundImage;  //背景图片
    private ImageView gameNameImage;   // 游戏名称图片
    private ImageView coverImage;  // 视频封面图片

    /**
     * Filled in onCreate from gameSign; it is non-null with a video whenever initViews runs.
     */
    private GameClassifyResourceModel resourceModel;  //资源模型

    private String gameId = null;
    private String gameSign = null;

    /**
     * Set in initRecyclerDecoration and handed to the button adapter; it stays null until then.
     */
    private Integer screenWidth; //屏幕宽度
    private VideoView videoView; //视频
    private TextView playVideoText;  //播放视频的文本
    private LinearLayout playerLayout;  //播放器
    private RelativeLayout videoLayout;  //视频区域

    /**
     * 准备完成
     */
    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        Log.i("Game", "准备完成");
        // Positions playback at 1 ms; playback itself starts only when the play text is tapped.
        videoView.seekTo(1);
    }

    /**
     * 播放结束
     */
    private void onVideoCompleted(MediaPlayer mediaPlayer) {
        Log.i("Game", "播放结束");
        // After playback ends the play controls return and the position goes back to 1 ms, so the
        // next tap plays from the start.
        playVideoText.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.VISIBLE);
        videoView.seekTo(1);
    }

    /**
     * The keys must match the ones read in onCreate.
     */
    public static Intent newIntent(Context packageContext, String gameId, String gameSign) {
        Intent intent = new Intent(packageContext, GameClassifyHomeActivity.class);

        intent.putExtra("gameId", gameId);
        intent.putExtra("gameSign", gameSign);

        return intent;
    }


    /**
     * 初始化 RecyclerView 相关装饰项
     */
    private void initRecyclerDecoration() {
        // 添加间隔
        GridSpaceDecoration decoration = new GridSpaceDecoration(1, 0, SizeUtils.dp2px(15));
        // 15 dp between buttons in a single column.
        gameRecyclerView.addItemDecoration(decoration);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // screenWidth must be set here before initGameList builds GameHomeButtonAdapter, which
        // receives it.
        screenWidth = displayMetrics.widthPixels;
        // A quarter of the screen width pads the left side; on a 1080 px wide screen that is 270
        // px, with 20 dp at top and right and none at the bottom.
        int leftPadding = screenWidth / 4;
        gameRecyclerView.setPadding(leftPadding, SizeUtils.dp2px(20), SizeUtils.dp2px(20)
                , 0);
    }

    /**
     * 初始化 游戏列表
     */
    private void initGameList() {
        //创建网格布局
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        gameRecyclerView.setLayoutManager(layoutManager);

        //设置动画
        SimpleItemAnimator itemAnimator = ((SimpleItemAnimator) gameRecyclerView.getItemAnimator());
        itemAnimator.setSupportsChangeAnimations(false);

        // A single "开始" entry, so the list holds exactly one button.
        List<String> strings = new ArrayList<>();
        strings.add("开始");

        //设置间隔
        initRecyclerDecoration();

        // Built after initRecyclerDecoration so screenWidth holds the measured width rather than
        // null.
        GameHomeButtonAdapter adapter = new GameHomeButtonAdapter(strings, screenWidth);
        gameRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // gameSign is passed in the game-name slot, so GameClassifyActivity receives it as
                // gameName and uses it in the uploaded record.
                Intent intent = GameClassifyActivity.newIntent(GameClassifyHomeActivity.this, gameId,
                        gameSign, resourceModel.cloth, resourceModel.left, resourceModel.right, resourceModel.stone);
                startActivity(intent);
            }
        });
    }

    /**
     *  提取视频的数据帧
     */
    public Bitmap extractVideoFrame(String videoPath){
        // Any exception while opening or reading the file yields null, which loadVideo treats as
        // no extracted cover frame.
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            // 提取0.5秒处的帧作为封面
            Bitmap frame = mediaMetadataRetriever.getFrameAtTime(500000);
            mediaMetadataRetriever.release();
            return frame;
        } catch (Exception e) {
            return null;
        }
    }

    // 加载视频
    private void loadVideo() {
         if(resourceModel != null && resourceModel.video != null) {
             Bitmap bitmap = extractVideoFrame(resourceModel.video.getAbsolutePath());

             // Without an extracted frame the cover is loaded by ImageLoader from the video's
             // path.
             if(ObjectUtils.isNotNull(bitmap)) {
                 coverImage.setImageBitmap(bitmap);
             } else {
                 ImageLoader.getInstance().displayImage(resourceModel.video.getAbsolutePath(), coverImage, null);
             }

             //设置视频播放区域
             ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
             params.width = ViewGroup.LayoutParams.MATCH_PARENT;
             // The video area is full width and fixed at 335 dp tall.
             params.height = SizeUtils.dp2px(335);
             videoLayout.setLayoutParams(params);

             //设置视频资源
             videoView.setVideoPath(resourceModel.video.getAbsolutePath());

             //设置视频准备完成监听
             videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer));

             //设置视频播放完成监听
             videoView.setOnCompletionListener( mediaPlayer -> onVideoCompleted(mediaPlayer));
         }
    }

    /**
     * 初始化布局
     */
    private void initViews() {  //初始化布局，并设置背景
        gameRecyclerView = (RecyclerView) findViewById(R.id.rvGameItem);

        backgroundImage = (ImageView) findViewById(R.id.mIvBackGround);
        gameNameImage = (ImageView) findViewById(R.id.mIvGameName);

        videoView = (VideoView) findViewById(R.id.mVideo);  //视频
        playVideoText = (TextView) findViewById(R.id.mtvPlayVideo);  //播放文本
        playerLayout = (LinearLayout) findViewById(R.id.mLLPlayer); //播放区域
        videoLayout = (RelativeLayout) findViewById(R.id.mRLVideo);  //视频区域
        coverImage = (ImageView) findViewById(R.id.imageView);  //视频封面

        View ivBack = findViewById(R.id.iv_back);
        ImageView ivBoard = (ImageView) findViewById(R.id.iv_board);

        //加载视频封面和区域
        loadVideo();

        // resourceModel is non-null here because onCreate returns before initViews otherwise; the
        // name and background images come from files in the resource set.
        if (ObjectUtils.isNotNull(resourceModel)) {
            gameNameImage.setImageBitmap(GameResourceLoader.loadBitmap(resourceModel.gameName));
            backgroundImage.setImageBitmap(GameResourceLoader.loadBitmap(resourceModel.bg));
        }


        ivBoard.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The board button opens the ranking list for this gameId and gameSign.
        ivBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 当前排名
                ActivityUtils.startActivity(GameRankingListNormalActivity.createIntent(GameClassifyHomeActivity.this, gameId, gameSign));
            }
        });


       //播放文本添加点击事件
        playVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping play hides the text, controls and cover so the VideoView shows, then
                // starts playback from its current position.
                playVideoText.setVisibility(View.INVISIBLE);
                playerLayout.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.INVISIBLE);
                videoView.start();
            }
        });
    }

    @Override
    public boolean isSystemBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_home);

        ImmersionBar.with(this)
                .statusBarColor(R.color.color_F9EAC1)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();

        Intent intent = getIntent();

        // A null intent leaves both ids null, which leads to the early exit below because an empty
        // gameSign loads nothing.
        if(intent != null) {
            gameId = intent.getStringExtra("gameId");
            gameSign = intent.getStringExtra("gameSign");
        }

        //加载数据
        if(!TextUtils.isEmpty(gameSign)) {
            resourceModel = GameResourceLoader.loadClassifyResource(gameSign);
        }

        //加载不成功，退出
        if(resourceModel == null || resourceModel.video == null) {
            // Both a missing resource set and a set without a video close the page with a toast
            // before any view is bound.
            ToastUtils.show("游戏资源获取失败，请重试");
            finish();
            return;
        }



        // initViews finds gameRecyclerView, which initGameList then configures, so this order is
        // required.
        initViews();
        initGameList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // playVideoText is null when onCreate exited early, so the overlay is restored only on a
        // fully built page; returning from the game shows the play text, controls and cover again.
        if(playVideoText != null) {
            playVideoText.setVisibility(View.VISIBLE);
            playerLayout.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public String getPageName() {
        return "专注游戏_分门别类首页";
    }
}
