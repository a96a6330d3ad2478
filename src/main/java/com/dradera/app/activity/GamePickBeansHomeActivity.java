/*
 * Shows the home screen for one game. It loads the game's resource bundle from the sign passed in
 * the intent, shows an intro video with a still cover, and lists three difficulty buttons that
 * launch GamePickBeansActivity. If the bundle or its video is missing, it shows a toast and
 * finishes before any view is bound. The video overlay (play text, player layout and cover) is
 * hidden while the video plays, partly restored when it completes and fully restored in onResume.
 * A ranking button opens GameRankingActivity by class name with the game id and sign.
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
import imageloader.ImageLoader;
import com.dradera.app.model.GamePickBeansResourceModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.ui.BaseActivity;
import app.ui.adapter.GameHomeButtonAdapter;
import app.game.result.GameResourceLoader;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.decoration.GridSpaceDecoration;
import base.util.JsonUtils;
import base.util.Logger;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class GamePickBeansHomeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView backgroundImage;
    private ImageView gameNameImage;
    private TextView playVideoText;
    private ImageView coverImage;
    /**
     * Both come from intent extras. gameSign selects the resource bundle, and both are forwarded
     * unchanged to the game and ranking screens.
     */
    private String gameId = null;
    private String gameSign = null;
    /**
     * Display width in pixels. It sets the list's left padding and is handed to the level adapter.
     */
    private Integer screenWidth;
    private RelativeLayout videoContainer;
    private LinearLayout playerLayout;

    private VideoView videoView;


    /**
     * Loaded in onCreate. Whenever any view code below runs, it is non-null and has a non-null
     * video, because onCreate finishes the activity otherwise.
     */
    GamePickBeansResourceModel resourceModel;

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_home);
        ImmersionBar.with(this).statusBarColor(R.color.color_F9EAC1).navigationBarColor(R.color.transparent).statusBarDarkFont(true).init();
        Intent intent = getIntent();
        if (intent != null) {
            gameId = intent.getStringExtra("gameId");
            gameSign = intent.getStringExtra("gameSign");
        }
        // An empty or missing sign skips loading, which leaves resourceModel null, so the check
        // below takes the failure branch.
        if(!TextUtils.isEmpty(gameSign)){
            resourceModel = GameResourceLoader.loadPickBeansResource(gameSign);
        }
        Logger.debug("test","gamePickBeansResourceModelsss:"+JsonUtils.getInstance().toJson(resourceModel));
        // Views are bound only on success. On failure, finish() runs with every view field still
        // null, which is the case onResume checks for.
        if(resourceModel!=null&&resourceModel.video!=null) {
            initViews();
            setupAdapter();
        }else{
            ToastUtils.show("游戏资源获取失败，请重试");
            finish();
        }

    }

    /**
     * The extra keys must match the ones onCreate reads: gameId and gameSign.
     */
    public static Intent createIntent(Context context, String gameId, String gameSign) {
        Intent intent = new Intent(context, GamePickBeansHomeActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameSign", gameSign);
        return intent;
    }

    /**
     * Returns the frame nearest 0.5 s into the file at path, since getFrameAtTime takes
     * microseconds (500*1000 = 500000). It returns null if reading fails, because any exception is
     * caught and bitmap stays null.
     */
    public Bitmap extractFrame(String path) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever=new MediaMetadataRetriever();
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime(500*1000);
            retriever.release();
        }catch(Exception e) {

        }
        return bitmap;

    }


    /**
     * Adds the spacing decoration and pads the list. Left padding is a quarter of the screen width
     * (a 1080 px wide screen gives 270 px), with 20 dp top and right padding. Call this once,
     * since each call adds another decoration.
     */
    private void setupRecyclerPadding() {
        //设置间距
        GridSpaceDecoration decoration = new GridSpaceDecoration(1, 0, SizeUtils.dp2px(15.0F));
        recyclerView.addItemDecoration(decoration);
        //左边距为屏幕宽度的四分之一
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        int leftPadding = screenWidth / 4;
        int topPadding = SizeUtils.dp2px(20.0F);
        int rightPadding = SizeUtils.dp2px(20.0F);
        recyclerView.setPadding(leftPadding, topPadding, rightPadding, 0);
    }

    /**
     * 加载游戏关卡列表
     */
    private void setupAdapter(){
        GridLayoutManager layoutManager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Change animations are turned off so item updates redraw in place without the default
        // change animation.
        itemAnimator.setSupportsChangeAnimations(false);
        List<String> gameItemList = new ArrayList<>();
        gameItemList.add("简单");
        gameItemList.add("一般");
        gameItemList.add("困难");
        // Must run before the adapter is built, because it sets screenWidth, which
        // the level adapter receives.
        setupRecyclerPadding();
        GameHomeButtonAdapter levelSelectAdapter = new GameHomeButtonAdapter(gameItemList, screenWidth);
        recyclerView.setAdapter(levelSelectAdapter);
        //打开游戏
        levelSelectAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps to the level passed to the game: 0 gives 5, 1 gives 7 and 2
                // gives 9. Any other position keeps the default of 5.
                int level = 5;
                switch (position){
                    case 0:
                        level = 5;
                        break;
                    case 1:
                        level = 7;
                        break;
                    case 2:
                        level = 9;
                        break;
                }
                // The four bean assets are passed from resourceModel along with the level, game id
                // and sign.
                Intent intent = GamePickBeansActivity.createIntent(getActivity(), level,gameId,gameSign,
                        resourceModel.greenBean,resourceModel.redBean,
                        resourceModel.selectedBean,resourceModel.broadBean);
                getActivity().startActivity(intent);
            }

        });
    }

    private void setupVideo(){
        // The cover prefers a decoded frame. When extraction returns null, the image loader is
        // asked to display the video path instead.
        Bitmap bitmap = extractFrame(resourceModel.video.getAbsolutePath());
        if(ObjectUtils.isNotEmpty(bitmap)) {
            coverImage.setImageBitmap(bitmap);
        }else{
            ImageLoader.getInstance().displayImage(resourceModel.video.getAbsolutePath(), coverImage, null);
        }
        // The container is forced to full width and a fixed 240 dp height, whatever the layout
        // file declares.
        ViewGroup.LayoutParams linearParams = videoContainer.getLayoutParams();
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        linearParams.height = SizeUtils.dp2px(240.0F);
        videoContainer.setLayoutParams(linearParams);
        videoView.setVideoPath(resourceModel.video.getAbsolutePath());
        // The prepared and completion listeners both seek to 1 ms, so the view sits on the opening
        // frame whenever it is not playing.
        videoView.setOnPreparedListener(this::onVideoPrepared);
        videoView.setOnCompletionListener(this::onVideoCompletion);
    }
    private void initViews() {
        recyclerView = findViewById(R.id.rvGameItem);
        backgroundImage = findViewById(R.id.mIvBackGround);
        gameNameImage = findViewById(R.id.mIvGameName);
        videoView = findViewById(R.id.mVideo);
        playVideoText = findViewById(R.id.mtvPlayVideo);
        playerLayout = findViewById(R.id.mLLPlayer);
        videoContainer = findViewById(R.id.mRLVideo);
        coverImage = findViewById(R.id.imageView);
        View backView = findViewById(R.id.iv_back);
        ImageView boardView = findViewById(R.id.iv_board);
        // setupVideo uses coverImage, videoContainer and videoView, so it runs only after all the
        // views are found.
        setupVideo();
        gameNameImage.setImageBitmap(GameResourceLoader.loadBitmap(resourceModel.gameName));
        backgroundImage.setImageBitmap(GameResourceLoader.loadBitmap(resourceModel.bg));
        boardView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ranking screen by class name. gameSign is sent under the gameName key,
                // which GameRankingActivity compares against schulte_cube to build its page name.
                ActivityUtils.startActivity(
                        new Intent().setClassName(
                                getActivity(), "com.dradera.app.activity.GameRankingActivity").putExtra("gameId", gameId).putExtra("gameName", gameSign));
            }
        });
        playVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides all three overlay views before playback starts. onVideoCompletion brings
                // back two of them, and onResume brings back all three.
                playVideoText.setVisibility(View.INVISIBLE);
                playerLayout.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.INVISIBLE);
                videoView.start();
            }
        });
    }

    private void onVideoPrepared(MediaPlayer mp) {
        //播放器准备完成
        Log.i("Game", "准备完成");
        videoView.seekTo(1);
    }

    private void onVideoCompletion(MediaPlayer mp) {
        //播放结束
        Log.i("Game", "播放结束");
        // The cover stays hidden here, so after playback the video frame shows beneath the play
        // controls.
        playVideoText.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.VISIBLE);
        videoView.seekTo(1);

    }

    @Override
    public void onResume() {
        super.onResume();
        // playVideoText is null when onCreate failed before initViews. It is set together with
        // playerLayout and coverImage, so this single check covers all three.
        if(playVideoText!=null){
            playVideoText.setVisibility(View.VISIBLE);
            playerLayout.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public String getPageName() {
        return "专注游戏_万里挑一首页";
    }
}
