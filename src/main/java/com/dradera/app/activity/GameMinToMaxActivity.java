/*
 * Runs a timed game where the player taps colored target numbers in ascending order. onCreate
 * reads the id, the name and two result image files from the intent, and closes the screen if
 * either file is missing. It then builds the views and the grid. After a 4.1 s intro delay, ready
 * and running are set, the board is shown and the countdown starts. Each board scatters
 * targetCount targets among empty cells. Tapping them in order clears them; a wrong tap empties
 * the board and shows the error image, and clearing all targets scores a round. After each result
 * image, a new board is generated 400 ms later. A GameFinishEvent from EventBus uploads the
 * correct count and clears ready, which blocks further taps.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shunxi.juke.R;
import com.dradera.app.model.GameSchulteModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.SizeUtils;
import app.ui.BaseActivity;
import app.ui.adapter.GameSchulteAdapter;
import app.game.common.event.GameFinishEvent;
import app.game.result.GameCountdown;
import app.game.result.GameDialogs;
import app.game.result.GameResourceLoader;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.decoration.GridSpaceDecoration;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 专注游戏：按数字从小到大依次点击
 */
public class GameMinToMaxActivity extends BaseActivity {

    public RecyclerView recyclerView;
    /**
     * Gap in px, used by the grid decoration and in initLayout's item-width calculation.
     */
    public int spacing = 16;
    public GameCountdown countdown;
    /**
     * Holds the delayed start so that onDestroy can cancel it.
     */
    public Handler startHandler = new Handler();
    /**
     * Gates taps, and decides whether generateBoard pushes each new board to the adapter.
     */
    public boolean ready = false;// 预览是否结束
    public String gameId;
    public String gameName;
    /**
     * Targets per board: 3 at first, 4 once 5 rounds are correct, and 5 once 15 are.
     */
    public int targetCount = 3;//首次展示的目标个数

    //资源文件
    public File errorFile;
    public File rightFile;
    /**
     * Each board picks targetCount distinct entries, so the 5-target stage uses all 5 colors.
     */
    public Integer[] colors = {
            R.color.color_F98255,
            R.color.color_F493C1,
            R.color.color_C87ED5,
            R.color.color_73CDD0,
            R.color.color_FFB400
    };

    //格子个数
    public int cellCount;
    /**
     * initLayout sets this to usable height divided by item width. generateBoard sizes the board
     * as (columnCount - 1) * 3 cells.
     */
    public int columnCount;
    public int correctCount;//正确个数
    public Random random = new Random();
    public TextView tipsText;
    public long timeLimit = 60 * 1000;//倒计时1min
    public long startTime = 0;
    public boolean running = false;//游戏是否正在进行
    public TextView rightNumText;//正确次数
    public TextView timeText;

    public List<Integer> numbers;
    /**
     * Sorted ascending after placement, so targets.get(clicked.size()) is the next number the
     * player must tap.
     */
    public List<Integer> targets;//目标数字（转换成颜色）
    public List<Integer> clicked;//点击过的数字组数
    /**
     * One entry per grid cell: null if the cell is empty or already cleared, otherwise [number,
     * color resource].
     */
    public List<List<Integer>> cells;//number+color
    public GameSchulteAdapter adapter;
    public GameSchulteModel model;

    public RelativeLayout gifParent;
    public ImageView answerResultImage;

    /**
     * The File extras travel as Serializable and are read back in onCreate with
     * getSerializableExtra under the same keys.
     */
    public static Intent createIntent(Context fromActivity, String gameId, String gameName, File gifErrorFile, File gifRightFile) {
        Intent mIntent = new Intent(fromActivity, GameMinToMaxActivity.class);
        mIntent.putExtra("gameId", gameId);
        mIntent.putExtra("gameName", gameName);
        mIntent.putExtra("errorFile", gifErrorFile);
        mIntent.putExtra("rightFile", gifRightFile);
        return mIntent;
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public String getPageName() {
        return "专注游戏_从小到大";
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
        // Registered first. onDestroy unregisters only if registered, which also covers the
        // early-finish paths below.
        EventBus.getDefault().register(this);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            gameId = mIntent.getStringExtra("gameId");
            gameName = mIntent.getStringExtra("gameName");
            errorFile = (File) mIntent.getSerializableExtra("errorFile");
            rightFile = (File) mIntent.getSerializableExtra("rightFile");
            // showResultImage needs both files. Without them the screen closes before any view or
            // board is built.
            if (errorFile == null || rightFile == null) {
                ToastUtils.show("游戏资源获取失败，请重试");
                finish();
                return;
            }
        } else {
            ToastUtils.show("游戏资源获取失败，请重试");
            finish();
            return;
        }
        initViews();
        initRecycler();
    }

    public final void initAdapter() {
        adapter = new GameSchulteAdapter(null, model, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap counts only after the intro delay, while the game is running, on a
                // non-empty cell holding a target. For example, with sorted targets [7, 12, 30],
                // the first tap must be 7, then 12, then 30. A wrong target empties the adapter
                // and shows the error image, and a new board follows 400 ms later.
                if (ready && running && cells.get(position) != null && targets.contains(cells.get(position).get(0))) {
                    view.startAnimation(AnimationUtils.loadAnimation(GameMinToMaxActivity.this, R.anim.narrow));
                    if (targets.get(clicked.size()) != cells.get(position).get(0)) {
                        //点击错误数字
                        GameMinToMaxActivity.this.adapter.setNewInstance(new ArrayList<>());
                        showResultImage(errorFile);
                    } else {
                        clicked.add(cells.get(position).get(0));
                        // The cleared cell becomes null and is redrawn, so it looks empty and
                        // fails the tap check afterwards.
                        cells.set(position, null);
                        GameMinToMaxActivity.this.adapter.notifyItemChanged(position);
                        // A round is complete. targetCount grows only at exactly 5 and 15 correct
                        // rounds, and the change takes effect at the next generateBoard call from
                        // showResultImage.
                        if (clicked.size() == targetCount) {
                            //点击所有目标数字
                            correctCount++;
                            rightNumText.setText("正确:" + correctCount);
                            if(correctCount == 5){
                                //正确5个以后 难度加大
                                targetCount = 4;
                            }else if(correctCount == 15){
                                targetCount = 5;
                            }
                            showResultImage(rightFile);
                        }
                    }
                }
            }
        });
    }

    public final void initLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a screen 1080 px wide with spacing 16 and 20dp = 60 px gives (1080 - 32 - 120)
        // / 3 = 309 px per item. A 2340 px screen gives a height of 2340 - 300 = 2040 px, so
        // columnCount = 2040 / 309 = 6 and cellCount = 15.
        int itemW = (metrics.widthPixels - spacing * 2 - SizeUtils.dp2px(20) * 2) / 3;
        int height = metrics.heightPixels - SizeUtils.dp2px(100);
        int padding = SizeUtils.dp2px(15);
        recyclerView.setPadding(padding, SizeUtils.dp2px(20), padding, 0);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.width = metrics.widthPixels;
        params.height = height;
        //有spacing的3列
        GridSpaceDecoration spaceDecoration = new GridSpaceDecoration(3, spacing, spacing);
        recyclerView.addItemDecoration(spaceDecoration);
        model.space = spacing;
        model.screenWidth = metrics.widthPixels;
        model.recycleViewWidth = height;
        model.rvPaddingHorizontal = SizeUtils.dp2px(20);
        columnCount = height / itemW;
    }

    public final void generateBoard() {
        numbers = new ArrayList<>();//保存生成的所有随机数
        //格子个数
        cellCount = (columnCount - 1) * 3;
        while (numbers.size() < cellCount) {
            int number = random.nextInt(cellCount) + 1;
            if (!numbers.contains(number)) {
                numbers.add(number);
            }
        }
        //保存话到界面上的数字--包括空格
        cells = new ArrayList<>();
        //target随机数
        targets = new ArrayList<>();
        while (targets.size() < targetCount) {
            int target = random.nextInt(41);
            if (!targets.contains(target)) {
                targets.add(target);
            }
        }
        //生成颜色--不重复
        List<Integer> colorList = new ArrayList<>();
        while (colorList.size() < targetCount) {
            int i = random.nextInt(colors.length);
            if (!colorList.contains(colors[i])) {
                colorList.add(colors[i]);
            }
        }
        // Cells whose shuffled number is a multiple of separate receive the targets in order until
        // all are placed. For example, cellCount 15 and targetCount 5 give min(2, 15 / 5) = 2, and
        // the first 5 of the 7 even numbers get targets. cellCount 6 and targetCount 4 give min(2,
        // 1) = 1, so every cell qualifies.
        int separate = 2;
        if (targetCount == 3) {
            separate = 3;
        } else if (targetCount == 4) {
            separate = 2;
        } else if (targetCount == 5) {
            separate = 2;
        }
        // A short board (a wide screen) has fewer multiples of separate than targets: the step
        // shrinks so that every target still gets a cell.
        separate = Math.max(1, Math.min(separate, cellCount / targetCount));
        int index = 0;
        for (int i = 0; i < numbers.size(); i++) {
            if (numbers.get(i) % (separate) == 0 && index < targetCount) {
                List<Integer> values = new ArrayList<>();
                values.add(targets.get(index));//随机目标数
                values.add(colorList.get(index));//随机颜色值
                cells.add(values);
                index++;
            } else {
                cells.add(null);
            }
        }
        //计算targets从小到大的排序
        Collections.sort(targets);
        clicked = new ArrayList<>();
        // Before the intro ends, startGame pushes cells itself. After that, each new board
        // replaces the adapter data at once.
        if (ready) {
            adapter.setNewInstance(cells);
        }
    }

    public final void initRecycler() {
        //显示3列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//不播放条目变化动画
        model = new GameSchulteModel();
        initLayout();
        generateBoard();
        initAdapter();
    }

    public final void showResultImage(File file) {
        // The image enlarges, and after 400 ms it shrinks and a fresh board is generated with the
        // current targetCount.
        answerResultImage.setVisibility(View.VISIBLE);
        answerResultImage.setImageBitmap(GameResourceLoader.loadBitmap(file));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.enlarge);
        answerResultImage.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation narrow = AnimationUtils.loadAnimation(GameMinToMaxActivity.this, R.anim.narrow);
                answerResultImage.startAnimation(narrow);
                generateBoard();
            }
        }, 400);
    }

    public final void createCountdown() {
        // Sets a limit of timeLimit (60,000 ms) bound to timeText. The countdown starts only when
        // the intro delay ends.
        countdown = GameCountdown.createCountdown(timeLimit, 5, timeText);
    }

    public final void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rvGameItem);
        tipsText = (TextView) findViewById(R.id.mTvGameTips);
        gifParent = (RelativeLayout) findViewById(R.id.mRlGifParent);
        answerResultImage = findViewById(R.id.mIvAnswerResult);
        View backView = findViewById(R.id.iv_back);
        rightNumText = findViewById(R.id.tvRightNum);
        timeText = findViewById(R.id.tvTime);
        rightNumText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);

        tipsText.setPadding(SizeUtils.dp2px(98), SizeUtils.dp2px(9), 0, SizeUtils.dp2px(9));
        recyclerView.setBackgroundResource(R.drawable.shape_game_bg_up_stroke);
        tipsText.setText("依次按数字从小到大点击图块");
        rightNumText.setText("正确：" + correctCount);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back acts only while running, by opening the pausable exit dialog with the
                // countdown.
                if (running) {
                    GameDialogs.showPausableExitDialog(getActivity(), countdown);
                }
            }
        });
        // startGame only posts delayed work, so the adapter that initRecycler creates afterwards
        // exists when the 4.1 s runnable runs.
        startGame();
    }

    public final void startGame() {
        createCountdown();
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At the end of the 4.1 s intro, the intro area is hidden, taps are enabled, the
                // first board is shown and timing starts.
                gifParent.setVisibility(View.GONE);
                ready = true;
                running = true;
                adapter.setNewInstance(cells);
                countdown.start();
            }
        }, 4100);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; while not running it does
        // nothing.
        if (running) {
            GameDialogs.showPausableExitDialog(getActivity(), countdown);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(adapter)) {
            adapter.clearContext();
        }
        // A pending start and the countdown must not run on after the screen is gone.
        startHandler.removeCallbacksAndMessages(null);
        if (ObjectUtils.isNotEmpty(countdown)) {
            // Releasing the countdown here stops it from firing after the screen is gone.
            countdown.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onGameFinish(GameFinishEvent event) {
        // The upload runs only with a game id and while ready. Clearing ready afterwards stops
        // taps, keeps later boards off the adapter and prevents a second event from uploading
        // again.
        if (!TextUtils.isEmpty(gameId) && ready) {
            GameResourceLoader.uploadGameRecord(getActivity(), correctCount, gameId, 0, gameName);
        }
        ready = false;
    }
}
