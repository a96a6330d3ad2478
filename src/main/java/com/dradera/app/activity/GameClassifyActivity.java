/*
 * Runs a timed swipe-to-sort game: a stack of cards, each showing either the cloth image or the
 * stone image, must be swiped left for cloth and right for stone. onCreate reads the four image
 * files from the intent, then bindViews loads the images and schedules the start, and
 * initRecyclerView builds a seven-card deck through nextSide and installs the swipe card layout.
 * Swipes are ignored until the delayed start sets swipeEnabled; each accepted swipe adds a new
 * card and scores the swiped one by identity against cardFiles. A GameFinishEvent from the event
 * bus freezes swiping and uploads the correct count.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lin.cardlib.CardLayoutManager;
import com.lin.cardlib.CardSetting;
import com.lin.cardlib.CardTouchHelperCallback;
import com.lin.cardlib.OnSwipeCardListener;
import com.lin.cardlib.utils.ReItemTouchHelper;
import com.lin.cardlib.SwipeTouchLayout;
import com.shunxi.juke.R;
import com.dradera.app.model.GameSchulteModel;
import com.dradera.app.view.ScrollLinearLayoutManager;

import app.ui.adapter.FileImageAdapter;
import app.game.common.event.GameFinishEvent;
import app.main.core.features.AnswerFeedback;
import app.ui.BaseActivity;
import app.game.result.GameCountdown;
import app.game.result.GameDialogs;
import app.game.result.GameResourceLoader;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import app.ui.widget.decoration.GridSpaceDecoration;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @function 分门别类游戏
 */
public class GameClassifyActivity extends BaseActivity {
    /**
     * Holds the card stack; initRecyclerView first gives it a non-scrolling linear manager, then
     * initCardView replaces that with a CardLayoutManager tied to the swipe helper.
     */
    private RecyclerView gameRecyclerView;

    /**
     * Gap between cards, copied into gameModel.space by initLayout.
     */
    private int cardSpacing = 16;
    private FileImageAdapter cardAdapter;

    private String gameId;  //游戏ID
    private String gameName;  //游戏名字

    /**
     * 游戏相关的数据
     */
    private File clothFile;
    private File leftFile;
    private File rightFile;
    private File stoneFile;

    /**
     * Layout figures filled by initLayout and passed to FileImageAdapter, so it must be created
     * before initLayout runs.
     */
    private GameSchulteModel gameModel;

    /**
     * Deck given to both the adapter and the swipe callback; initCards fills it with seven entries
     * before either is built.
     */
    private List<File> cardList;//卡片集合
    private CardTouchHelperCallback touchHelperCallback;
    private ReItemTouchHelper touchHelper;
    private CardSetting cardSetting;

    private TextView tipsText;  //提示
    private TextView correctText;  //正确
    private TextView timeText;  //时间
    private FrameLayout classifyLayout;
    private ImageView clothImage;  //衣服
    private ImageView stoneImage;   //石头
    private ImageView keyLeftImage; //定向的左
    private ImageView keyRightImage; //定向的右
    private ImageView topClothImage; //上面的衣服
    private ImageView topStoneImage; //上面的石头
    private ImageView clothRightImage; //衣服在右边
    private ImageView stoneLeftImage; //石头在左边

    private RelativeLayout rootLayout;  //最外层布局
    private RelativeLayout gifParent;  //动画

    private int lastSide = 999; //上一个方向，0 左，1 右，初始为两者都不是的值
    private int sameSideStreak = 0; //连续同一侧计数
    private Random random = new Random();

    /**
     * Raised only by correct swipes; shown in correctText and sent by onGameFinish.
     */
    private int correctCount; //正确个数
    private GameCountdown gameTimer; //游戏计时器
    private Handler startHandler = new Handler(); //延时开始游戏
    /**
     * 60 000 ms, handed to the countdown in initTimer.
     */
    private long timeLimit = 60 * 1000; //游戏时间限制
    private long startTime = 0; //开始时间

    /**
     * Index 0 is the cloth file and is correct on a left swipe; index 1 is the stone file and is
     * correct on a right swipe. Cards hold these same File objects, which lets the result checks
     * compare with ==.
     */
    private File [] cardFiles; //里面放衣服和石头两类文件

    /**
     * False until delayStartGame fires and again after onGameFinish; while false, swiped cards are
     * neither replaced nor scored.
     */
    private boolean swipeEnabled = false;  //开启滑动标识

    /**
     * Set by the delayed start; before then the back button and system back do nothing.
     */
    private boolean gameStarted = false; //是否开始游戏

    /**
     * File is Serializable, so each file travels as a serializable extra; the keys must match
     * those read back in onCreate.
     */
    public static Intent newIntent(Context packageContext, String gameId, String gameName,
                                   File clothFile, File leftFile, File rightFile, File stoneFile) {
        Intent intent = new Intent(packageContext, GameClassifyActivity.class);
        intent.putExtra("clothFile", clothFile);
        intent.putExtra("leftFile", leftFile);
        intent.putExtra("rightFile", rightFile);
        intent.putExtra("stoneFile", stoneFile);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameName", gameName);
        return intent;
    }

    private void initCardView() {

        // Scoring happens only inside this listener, whose callbacks come from the card library's
        // touch helper.
        cardSetting = new CardSetting();
        cardSetting.setSwipeListener(new OnSwipeCardListener<File>() {
            @Override
            public void onSwipedClear() {
            }

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float dX, float dY, int direction) {

            }

            @Override
            public void onSwipedOut(RecyclerView.ViewHolder viewHolder, File thing, int direction) {

                // Swipes before the delayed start or after the game ends add no card and score
                // nothing.
                if(!swipeEnabled) return;
                // Each accepted swipe adds one new card drawn by nextSide; posting to the main
                // looper runs this after the library's swipe callback returns.
                new Handler().postDelayed(() -> addNextCard(), 0);

                // 4 and 8 are the left and right direction codes; any other direction still adds a
                // card but scores nothing.
                switch (direction) {
                    case 4://向左
                        new Handler().postDelayed(() ->   showLeftResult(thing), 0);
                        break;

                    case 8://向右
                        new Handler().postDelayed(()-> showRightResult(thing), 0);
                        break;
                }

            }

            /**
             * 添加下一张
             */
            private void addNextCard() {
                  // 0, 1 左或右
                 cardAdapter.addFile(cardFiles[nextSide()]);


            }

            // 显示右边结果
            private void showRightResult(File thing) {
                // 正确
                 if(thing == cardFiles[1]) {  // 正确
                     // thing is the swiped File; it matches cardFiles[1] by reference, so only a
                     // stone card counts as correct on the right.
                     correctCount ++;
                     correctText.setText("正确： " + (correctCount));

                     // The stone image plays img_move and is hidden after a fixed 400 ms, not
                     // after the animation's own length.
                     stoneImage.setVisibility(View.VISIBLE);  //显示底部图
                     stoneImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.img_move));

                     stoneImage.postDelayed(() -> stoneImage.setVisibility(View.GONE), 400);

                 } else {  // 错误
                     // A cloth card swiped right: the cloth-on-right image shakes and stays
                     // visible for the shake's duration, and AnswerFeedback reports a wrong
                     // answer.
                     clothRightImage.setVisibility(View.VISIBLE);
                     Animation shakeRight = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                     clothRightImage.startAnimation(shakeRight);
                     AnswerFeedback.getInstance().onWrong();

                     clothRightImage.postDelayed(() -> clothRightImage.setVisibility(View.GONE), shakeRight.getDuration());

                 }
            }

            // 显示左边结果
            private void showLeftResult(File thing) {
                // Mirror of the right-side check: only the cloth file, cardFiles[0], is correct on
                // a left swipe.
                if(thing == cardFiles[0]) { // 正确
                    correctCount ++;
                    correctText.setText("正确： " + (correctCount));

                    clothImage.setVisibility(View.VISIBLE);  //显示底部衣服图片
                    clothImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.img_move));

                    clothImage.postDelayed(() -> clothImage.setVisibility(View.INVISIBLE), 400);
                } else {  // 错误
                    // A stone card swiped left shows the stone-on-left image for the length of its
                    // shake.
                    stoneLeftImage.setVisibility(View.VISIBLE);
                    Animation shakeLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    stoneLeftImage.startAnimation(shakeLeft);
                    AnswerFeedback.getInstance().onWrong();

                    stoneLeftImage.postDelayed(() -> stoneLeftImage.setVisibility(View.INVISIBLE), shakeLeft.getDuration());
                }
            }

        });

        // The callback and CardLayoutManager both take cardSetting, which onGameFinish later uses
        // to turn swiping off.
        touchHelperCallback = new CardTouchHelperCallback<>(gameRecyclerView, cardList, cardSetting);

        touchHelper = new ReItemTouchHelper(touchHelperCallback);
        CardLayoutManager cardLayoutManager=new CardLayoutManager(touchHelper,cardSetting);

        gameRecyclerView.setLayoutManager(cardLayoutManager);
        cardAdapter = new FileImageAdapter(cardList, gameModel, getActivity());
        gameRecyclerView.setAdapter(cardAdapter);
    }

    // 初始化卡片
    private void initCards() {
        // Draws seven cards through nextSide, so the no-more-than-three-in-a-row rule already
        // applies to the opening deck.
        cardList = new ArrayList<>();
        int i = 0;
        while(i < 7) {
            if(cardList.size() < 7) {
                cardList.add(cardFiles[nextSide()]);
            }
            i++;
        }

    }


    private void initLayout() {

        // Card area size is the full screen width by the screen height minus 100 dp; e.g. a 2000
        // px tall screen at density 3 gives 2000 - 300 = 1700 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels - SizeUtils.dp2px(100);

        int padding = SizeUtils.dp2px(20);
        gameRecyclerView.setPadding(0, padding, 0, padding);//添加内边距

        ViewGroup.LayoutParams params = gameRecyclerView.getLayoutParams();
        params.width = width;
        params.height = height;
        gameRecyclerView.setBackgroundColor(Color.TRANSPARENT);


        GridSpaceDecoration decoration = new GridSpaceDecoration(3, 0, cardSpacing);

        //分类的视图
        ViewGroup.LayoutParams classifyLayoutParams = classifyLayout.getLayoutParams();
        classifyLayoutParams.width = width;
        // The sort area takes three fifths of that height, multiplied before dividing; 1700 px
        // gives 1020 px.
        classifyLayoutParams.height = height * 3/5;
        classifyLayout.setLayoutParams(classifyLayoutParams);



        // gameModel receives the spacing, the screen width, the computed card-area height in
        // recycleViewWidth and a 20 dp side padding, and initCardView then passes it to
        // FileImageAdapter.
        gameModel.space = cardSpacing;
        gameModel.screenWidth = width;
        gameModel.recycleViewWidth = height;
        gameModel.rvPaddingHorizontal = SizeUtils.dp2px(20);
    }

    /**
     * 下一侧，左或者右
     * @return 0 左，1 右
     */
    private int nextSide() {
        // 随机决定左或右
        int newSide = random.nextInt(2);

        // 判断是否需要强制交替(连续3次同一侧时)
        if(lastSide == newSide) {
            // sameSideStreak counts repeats after the first draw of a side, so it reaches 3 on the
            // fourth equal draw.
            sameSideStreak ++;
        } else {
            sameSideStreak = 0 ;
            // A new side starts a new run and becomes the side later draws are compared with.
            lastSide = newSide;
        }

        // 若连续3次同一侧，强制换边
        if(sameSideStreak >= 3) {
            // The forced side becomes the reference side with a new run, so no side comes more
            // than three times in a row. Draws 1,1,1,1 return 1,1,1,0.
            newSide = (lastSide == 1) ? 0 : 1;
            lastSide = newSide;
            sameSideStreak = 0;
        }

        // The run state persists across calls, so initCards and addNextCard share one count; e.g.
        // draws 0,0 in the deck then 0,0 in play return 0,0,0,1.
        return newSide;
    }

    private void initRecyclerView() {

        //创建线性布局
        LinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            // Vertical scrolling is turned off so the list cannot be dragged; initCardView later
            // swaps in the card layout manager.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gameRecyclerView.setLayoutManager(layoutManager);

        //设置动画
        SimpleItemAnimator itemAnimator = ((SimpleItemAnimator) gameRecyclerView.getItemAnimator());
        // Turning off change animations stops items cross-fading when they are rebound.
        itemAnimator.setSupportsChangeAnimations(false);

        layoutManager.setStackFromEnd(true);

        // Order matters: gameModel must exist before initLayout writes to it, and cardList must be
        // filled before initCardView hands it to the adapter and callback.
        gameModel = new GameSchulteModel();

        //初始化卡片列表
        initCards();

        //初始化布局
        initLayout();

        //添加游戏列表
        initCardView();
    }



    /**
     * 计时器
     */
    private void initTimer() {
        // The countdown is bound to timeText; the delayed start resumes it with continueCurrent,
        // and the exit dialog is given it as well.
        gameTimer =  GameCountdown.createCountdown(timeLimit, 5, timeText);

    }


    private void bindViews() {  //绑定控件并加载资源
        gameRecyclerView = findViewById(R.id.rvGameItem);
        tipsText = findViewById(R.id.mTvGameTips);

        gifParent = findViewById(R.id.mRlGifParent);
        rootLayout = findViewById(R.id.relative);
        classifyLayout = findViewById(R.id.mFlClassify);

        View ivBack = findViewById(R.id.iv_back);
        correctText = findViewById(R.id.tvRightNum);
        timeText = findViewById(R.id.tvTime);
        clothImage = findViewById(R.id.mIvGameCloth);
        stoneImage = findViewById(R.id.mIvGameStone);
        // 衣服在右样式
        clothRightImage = findViewById(R.id.mIvGameClothRight);
        stoneLeftImage = findViewById(R.id.mIvGameStoneLeft);

        keyRightImage = findViewById(R.id.mIvGameKeyRight);
        topStoneImage = findViewById(R.id.mIvGameTopStone);
        topClothImage = findViewById(R.id.mIvGameTopCloth);
        keyLeftImage = findViewById(R.id.mIvGameKeyLeft);
        timeText = findViewById(R.id.tvTime);

        correctText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        classifyLayout.setVisibility(View.VISIBLE);


        // All images come from the passed files: the key images from leftFile and rightFile, and
        // the cloth and stone files for the top, bottom and wrong-side images.
        keyLeftImage.setImageBitmap(GameResourceLoader.loadBitmap(leftFile));
        keyRightImage.setImageBitmap(GameResourceLoader.loadBitmap(rightFile));

        topClothImage.setImageBitmap(GameResourceLoader.loadBitmap(clothFile));
        topStoneImage.setImageBitmap(GameResourceLoader.loadBitmap(stoneFile));

        clothImage.setImageBitmap(GameResourceLoader.loadBitmap(clothFile));
        stoneImage.setImageBitmap(GameResourceLoader.loadBitmap(stoneFile));

        clothRightImage.setImageBitmap(GameResourceLoader.loadBitmap(clothFile));
        stoneLeftImage.setImageBitmap(GameResourceLoader.loadBitmap(stoneFile));


        tipsText.setPadding(SizeUtils.dp2px(98), SizeUtils.dp2px(9), 0,
                SizeUtils.dp2px(9));

        rootLayout.setBackgroundResource(R.drawable.shape_game_bg_up_stroke);  //最外层布局颜色
        tipsText.setText("向左滑或向右滑以正确分类");

        correctText.setText("正确：" + correctCount);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the delayed start, a tap on back does nothing.
                if(gameStarted) {
                    GameDialogs.showPausableExitDialog(getActivity(), gameTimer);
                }
            }
        });

        // 延时开始游戏
        delayStartGame();
        // initTimer runs after delayStartGame posts its task, but that task fires 4100 ms later on
        // the same thread, so gameTimer is set by the time continueCurrent is called.
        initTimer();


    }

    /**
     * 延迟开始游戏
     */
    private void delayStartGame() {
        // 4100 ms after bindViews, gifParent is hidden and play opens: swipes count, back shows
        // the exit dialog and the countdown runs.
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gifParent.setVisibility(View.GONE);


                swipeEnabled = true;  //开启

                gameStarted = true;

                gameTimer.continueCurrent();
            }
        }, 4100);

    }

    @Override
    public boolean isSystemBarEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // No super call: before the game starts the system back press is swallowed, and afterwards
        // it only opens the exit dialog.
        if(gameStarted) {
            GameDialogs.showPausableExitDialog(getActivity(), gameTimer);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_423A22)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();

        cardFiles = new File[] {};

        // Registered before the resource check, so onDestroy unregisters it even when onCreate
        // finishes early.
        EventBus.getDefault().register(this);  //订阅事件

        Intent intent = getIntent();
        gameId = intent.getStringExtra("gameId");
        gameName = intent.getStringExtra("gameName");

        clothFile = (File) intent.getSerializableExtra("clothFile");
        leftFile = (File) intent.getSerializableExtra("leftFile");
        rightFile = (File) intent.getSerializableExtra("rightFile");
        stoneFile = (File) intent.getSerializableExtra("stoneFile");

        // Any missing file ends the screen before views or the deck are built, which is why
        // onDestroy checks cardAdapter and gameTimer for null.
        if(clothFile == null || leftFile == null || rightFile == null || stoneFile == null) {
            ToastUtils.show("游戏资源获取失败，请重试");
            finish();
            return;
        } else {
            cardFiles = new File[] {clothFile, stoneFile};
        }

        // bindViews must come first: it finds gameRecyclerView and classifyLayout, which
        // initRecyclerView sizes and fills.
        bindViews();
        initRecyclerView();


    }

    @Override
    public String getPageName() {
        return "专注游戏_分门别类";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ObjectUtils.isNotNull(cardAdapter)) {
            cardAdapter.detach();
        }
        // A pending start and the countdown must not run on after the screen is gone.
        startHandler.removeCallbacksAndMessages(null);
        if(ObjectUtils.isNotNull(gameTimer)) {
            gameTimer.release();
        }

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onGameFinish(GameFinishEvent event) {
        // 防止滑动监听继续发生事件
        SwipeTouchLayout swipeTouchLayout = (SwipeTouchLayout) gameRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        swipeTouchLayout.setSwipeTouchListener(null);
        cardSetting.setSwipeEnabled(false);
        // 上传数据
        if(!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(gameName) && swipeEnabled) {
            GameResourceLoader.uploadGameRecord(getActivity(), correctCount, gameId, 0, gameName);
        }
        // 禁止滑动
        swipeEnabled = false;

    }


}
