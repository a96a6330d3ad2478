/*
 * Runs a timed pick-the-green-bean grid. The intent supplies a level, which is the grid's side,
 * plus the game id and name and four bean image files; onCreate sets per-level colour quotas,
 * binds the views and fills a level×level board at random up to those quotas. After a 4.1 s delay
 * hides the intro layer, a Timer posts "seconds:hundredths" text to timerHandler for the main
 * thread. Tapping a green bean swaps in the selected image and counts it; reaching greenTarget
 * stops the clock and uploads the shown time. Back stops the clock and shows an exit dialog, and a
 * GameResumeEvent restarts it, with earlier segments kept in accumulatedTime.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shunxi.juke.R;
import com.dradera.app.model.GameSchulteModel;

import com.blankj.utilcode.util.SizeUtils;
import app.ui.BaseActivity;
import app.ui.adapter.GameBeanPickAdapter;
import com.app.main.event.GameResumeEvent;
import app.game.result.GameDialogs;
import app.game.result.GameResourceLoader;
import app.game.result.ToastUtils;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.decoration.GridSpaceDecoration;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GamePickBeansActivity extends BaseActivity {

    /**
     * Grid side and column count; onCreate defaults it to 5, and only 5, 7 and 9 get quotas.
     */
    public int level;
    public String gameId;
    public String gameName;
    public File greenBean;
    public File redBean;
    public File selectedBean;
    public File broadBean;
    /**
     * Order is green, red, broad, selected; the index doubles as the colour code drawn in
     * setupBoard, and the click handler compares cells against index 0.
     */
    public File[] beanFiles;
    public RecyclerView recyclerView;
    public TextView tipsText;
    public TextView timerText;
    public TextView rightNumText;
    /**
     * configureModel shrinks this in place, so it assumes configureModel runs once.
     */
    public int space = 16;
    public boolean started = false;
    public ImageView beanImage;
    public int correctCount;
    public RelativeLayout gifParent;
    public Timer timer;
    public List<File> beanList;

    /**
     * startTime marks the current segment's start, currentElapsed is that segment's length at the
     * latest tick, and accumulatedTime holds the earlier segments banked by stopTiming.
     */
    public Long startTime = 0L;
    public Long accumulatedTime = 0L;
    public Long currentElapsed = 0L;
    /**
     * timing is true while the clock runs; started stays true from the first start until every
     * green bean is found.
     */
    public boolean timing = false;

    public int redCount;
    public int broadCount;
    public int redTarget;
    public int broadTarget;
    public int greenCount;
    public int greenTarget;

    public int gridCount;

    public static Intent createIntent(Context context, int level, String gameId, String gameName, File greenBean, File redBean, File selectedBean, File broadBean) {
        Intent intent = new Intent(context, GamePickBeansActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameName", gameName);
        intent.putExtra("greenBean", greenBean);
        intent.putExtra("redBean", redBean);
        intent.putExtra("selectedBean", selectedBean);
        intent.putExtra("broadBean", broadBean);
        return intent;
    }

    /**
     * 设置关卡相关数据
     */
    public final void setupLevelParams() {
        // Each level's three quotas must add up to level*level (10+10+5=25, 20+20+9=49,
        // 31+35+15=81), since setupBoard keeps drawing until the grid is full; for any other level
        // all quotas stay 0.
        if (level == 5) {
            redTarget = 10;
            broadTarget = 10;
            greenTarget = 5;
        } else if (level == 7) {
            redTarget = 20;
            broadTarget = 20;
            greenTarget = 9;
        } else if (level == 9) {
            redTarget = 31;
            broadTarget = 35;
            greenTarget = 15;
        }
    }

    /**
     * 设置RecyclerView间距及Adapter数据
     */
    public final void configureModel(GameSchulteModel model) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        final int width = displayMetrics.widthPixels;
        int padding = SizeUtils.dp2px(15);
        recyclerView.setPadding(padding, SizeUtils.dp2px(20), padding, SizeUtils.dp2px(20));
        // The gap narrows by 2 per level step: level 5 gives 16-4=12, level 7 gives 8 and level 9
        // gives 4.
        space = space - ((level - 3) * 2);
        GridSpaceDecoration mGridSpaceDeco = new GridSpaceDecoration(level, space, space); // level列，横纵间距均为space
        recyclerView.addItemDecoration(mGridSpaceDeco);
        model.level = this.level;
        model.space = this.space;
        model.screenWidth = width;
        model.rvPaddingHorizontal = SizeUtils.dp2px(20);
    }

    /**
     * 随机生成豆子并设置RecyclerView Adapter
     */
    public final void setupBoard() {
        GridLayoutManager gridLayout = new GridLayoutManager(this, level);
        recyclerView.setLayoutManager(gridLayout);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        GameSchulteModel model = new GameSchulteModel();
        configureModel(model);
        Random random = new Random();
        beanList = new ArrayList<>();
        gridCount = level * level;
        // nextInt(5) yields 0 to 4: 0 means green, 1 and 3 become red (1), 2 and 4 become broad
        // (2), so each draw is 1/5 green, 2/5 red and 2/5 broad. A draw whose colour quota is
        // already full adds nothing and is drawn again.
        while (beanList.size() < gridCount) {
            int next = random.nextInt(5);
            if (next != 0) {
                next = next % 2 == 0 ? 2 : 1;
            }
            if (next == 0 && greenCount < greenTarget) {
                beanList.add(beanFiles[next]);
                greenCount = greenCount + 1;
            } else if (next == 1 && redCount < redTarget) {
                beanList.add(beanFiles[next]);
                redCount = redCount + 1;
            } else if (next == 2 && broadCount < broadTarget) {
                beanList.add(beanFiles[next]);
                broadCount = broadCount + 1;
            }
        }
        // The adapter gets beanList itself, so the click handler's set and notifyItemChanged
        // update the shown cell.
        GameBeanPickAdapter adapter = new GameBeanPickAdapter(beanList, model);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Compares by reference, which works because every cell was filled from beanFiles.
                // A picked cell becomes beanFiles[3], so tapping it again does not count, and taps
                // are ignored before the clock starts or while it is paused.
                if (started && timing && beanFiles[0] == beanList.get(position)) {
                    beanList.set(position, beanFiles[3]);
                    adapter.notifyItemChanged(position);
                    correctCount++;
                    rightNumText.setText("正确 " + correctCount + "/" + greenTarget);
                    // Setting started to false keeps onGameResume from restarting the clock.
                    // timing stays true, so a later back press still reaches the exit dialog.
                    if (correctCount == greenTarget) {
                        started = false;
                        timer.cancel();
                        if (!TextUtils.isEmpty(gameId)) {
                            int gameLevel = -1;
                            // Maps the grid size to the uploaded level: 5→1, 7→2, 9→3, and
                            // anything else→1.
                            switch (level) {
                                case 5:
                                    gameLevel = 1;
                                    break;
                                case 7:
                                    gameLevel = 2;
                                    break;
                                case 9:
                                    gameLevel = 3;
                                    break;
                                default:
                                    gameLevel = 1;
                                    break;
                            }
                            // Uses the last displayed text, so the result can trail the real time
                            // by up to one 66 ms tick: "12:34" becomes "12.34", is parsed, rounded
                            // to two places and uploaded as 12.34 seconds.
                            String time = timerText.getText().toString().replace(':', '.');
                            // Locale.US pins the decimal separator to '.', which
                            // Double.parseDouble needs.
                            java.text.DecimalFormat df = new java.text.DecimalFormat("#.00", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
                            double seconds = Double.parseDouble(df.format(Double.parseDouble(time)));
                            GameResourceLoader.uploadGameRecord(getActivity(), seconds, gameId, gameLevel, gameName);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置View
     */
    public final void setupBoardView() {
        // Must run before setupBoard, which uses recyclerView here, and after setupLevelParams,
        // since the counter text below reads greenTarget (level 5 shows "正确 0/5").
        recyclerView = findViewById(R.id.rvGameItem);
        tipsText = findViewById(R.id.mTvGameTips);
        timerText = findViewById(R.id.mTimer);
        gifParent = findViewById(R.id.mRlGifParent);
        View backBtn = findViewById(R.id.iv_back);
        beanImage = findViewById(R.id.mIvBean);
        rightNumText = findViewById(R.id.tvRightNum);
        rightNumText.setVisibility(View.VISIBLE);
        beanImage.setVisibility(View.VISIBLE);
        beanImage.setImageBitmap(GameResourceLoader.loadBitmap(selectedBean));
        backBtn.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.VISIBLE);
        timerText.setText("00:00");
        tipsText.setText("找出豆子中的绿豆");
        rightNumText.setText("正确 " + correctCount + "/" + greenTarget);
        // The back icon only acts through stopTiming, so it does nothing before the clock first
        // starts.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTiming();
            }
        });

        hideGifDelayed();
    }

    /**
     * Banks the current segment: a 3200 ms segment after 5000 ms of earlier play leaves
     * accumulatedTime at 8200.
     */
    public final void stopTiming() {
        if (timing) {
            timing = false;
            timer.cancel();
            accumulatedTime = accumulatedTime + currentElapsed;
            GameDialogs.showExitDialog(getActivity());
        }
    }

    public final void hideGifDelayed() {
        // Posted through timerHandler, so onDestroy's removeCallbacksAndMessages drops it if the
        // screen closes during the 4100 ms wait.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gifParent.setVisibility(View.GONE);
                startTiming();
            }
        }, 4100);
    }

    /**
     * Each call makes a new Timer whose first tick comes after 700 ms and then every 66 ms at a
     * fixed rate; the previous Timer has already been cancelled by stopTiming.
     */
    public final void startTiming() {
        started = true;
        timing = true;
        // 记录开始时间
        startTime = SystemClock.elapsedRealtime();
        // The new segment has no elapsed time until its first tick; the last one is banked already.
        currentElapsed = 0L;

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // 更新经过时间
                currentElapsed = SystemClock.elapsedRealtime() - startTime;
                // 计算总经过时间
                long totalElapsed = currentElapsed + accumulatedTime;
                // 格式化显示时间
                java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("00", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
                // With 65432 ms in total, second is 65 and mills is 432, which shows as "65:43".
                // Seconds are not wrapped into minutes.
                long second = totalElapsed / 1000;
                long mills = totalElapsed % 1000;
                String result = decimalFormat.format(second) + ":" + decimalFormat.format(mills / 10);
                // TimerTask runs on the Timer's own thread, so the text goes to the main thread
                // through timerHandler rather than touching the view here.
                Message message = Message.obtain();
                message.obj = result;
                timerHandler.sendMessage(message);
            }
        };
        timer.scheduleAtFixedRate(timerTask, 700, 66);
    }

    /**
     * The no-argument Handler binds to the thread that builds the activity, which is the main
     * thread, so handleMessage can update the view.
     */
    public final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (timerText != null) {
                timerText.setText((String) msg.obj);
            }
        }
    };

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    /**
     * Not calling super means a system back press never finishes the screen directly; it only
     * pauses the clock and shows the dialog.
     */
    @Override
    public void onBackPressed() {
        stopTiming();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ImmersionBar.with(this).
                statusBarColor(R.color.color_F9EAC1).
                navigationBarColor(R.color.transparent).
                statusBarDarkFont(true).init();
        // Registered so onGameResume receives GameResumeEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            level = intent.getIntExtra("level", 5);
            gameId = intent.getStringExtra("gameId");
            gameName = intent.getStringExtra("gameName");
            // File is Serializable, which is how createIntent could put it into the extras.
            greenBean = (File) intent.getSerializableExtra("greenBean");
            redBean = (File) intent.getSerializableExtra("redBean");
            selectedBean = (File) intent.getSerializableExtra("selectedBean");
            broadBean = (File) intent.getSerializableExtra("broadBean");
            // The array order fixes the colour codes used everywhere else.
            beanFiles = new File[] {greenBean, redBean, broadBean, selectedBean};
            // Quotas first, then views, whose counter text reads greenTarget, then the board,
            // which needs recyclerView and beanFiles.
            setupLevelParams();
            setupBoardView();
            setupBoard();
        } else {
            ToastUtils.showToast("游戏资源获取失败，请重试");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        timerHandler.removeCallbacksAndMessages(null);
        // The delayed start went through timerHandler too; a running clock's thread stops here.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Fires when the game is resumed; it starts a fresh segment only for an unfinished game.
     */
    @Subscribe
    public void onGameResume(GameResumeEvent event) {
        // A finished game's clock stays stopped.
        if (started) {
            startTiming();
        }
    }

    @Override
    public String getPageName() {
        return "专注游戏_万里挑一";
    }
}
