/*
 * Runs a Schulte grid game: the player taps the numbers 1 to level×level, shuffled over a square
 * grid, in rising order while a clock runs. onCreate reads the extras, then bindViews schedules
 * the intro. buildBoard fills the grid and handles taps. After 4.1 seconds the intro is hidden and
 * startTimer begins ticking. The started and running flags gate taps. stopTiming and onGameResume
 * pause and restart the clock, and elapsedTotal banks the time from earlier segments. On the last
 * correct tap the clock stops and the displayed time is uploaded as a record.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shunxi.juke.R;
import com.dradera.app.model.GameSchulteModel;
import app.ui.BaseActivity;
import app.ui.adapter.SchulteGridAdapter;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.decoration.GridSpaceDecoration;
import app.game.result.GameDialogs;
import app.game.result.GameResourceLoader;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.app.main.event.GameResumeEvent;

import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GameSchulteActivity extends BaseActivity
{
    /**
     * True from the end of the intro until the last number is tapped; onGameResume only restarts
     * the clock while it is set.
     */
    private   boolean                    started           = false;
    RecyclerView       gameItems;
    TextView           tipsView;
    TextView           timerView;
    RelativeLayout     gifContainer;
    /**
     * Base spacing between cells; configureLayout shrinks it once per board by level.
     */
    private   int                        space             = 16;
    /**
     * 游戏等级
     */
    private   int                        level;
    private   int                        cellCount;
    /**
     * The number the player must tap next; it goes past cellCount after a finished game, but
     * started is false by then, so no further tap is checked.
     */
    private   int                        nextNumber        = 1;
    /**
     * Shuffled permutation of 1..cellCount in adapter order, so numberList.get(position) is the
     * number shown at that position.
     */
    private   List<Integer>              numberList;
    /**
     * 游戏id
     */
    private   String                     gameId;
    private Long startTime;
    private Timer timer;
    private Handler revealHandler = new Handler();
    /**
     * Milliseconds from clock segments already ended by stopTiming; each tick adds it to the
     * current segment's time.
     */
    public Long elapsedTotal = currentElapsed = 0L;
    /**
     * Milliseconds of the running segment, written on the Timer thread each tick.
     */
    public Long currentElapsed = 0L;
    /**
     * False while the exit dialog is paused over the game; taps are ignored then.
     */
    private boolean running;
    public String gameName;

    /**
     * @param gameId  游戏id
     * @param level   游戏等级
     */
    public static Intent newIntent(Context context, String gameId, Integer level, String gameName)
    {
        // The three extras are read back under the same keys in onCreate.
        Intent intent = new Intent(context, GameSchulteActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("level", level);
        intent.putExtra("gameName", gameName);
        return intent;
    }

    /**
     * 初始化棋盘数据
     *
     * @param data 游戏数据
     */
    private void configureLayout(GameSchulteModel data)
    {
        // Screen width in pixels is passed to the adapter through the model, together with level
        // and spacing, to size the cells.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width =  displayMetrics.widthPixels;
        int padding = SizeUtils.dp2px(15F);
        gameItems.setPadding(padding, SizeUtils.dp2px(20F), padding, SizeUtils.dp2px(20F));
        // 格子越多间距越小
        space = space - (level - 3) * 2;
        GridSpaceDecoration itemDecoration = new GridSpaceDecoration(level, space, space);
        gameItems.addItemDecoration(itemDecoration);
        data.level = level;
        data.space = space;
        data.screenWidth = width;
        data.rvPaddingHorizontal = SizeUtils.dp2px(20F);
    }


    /**
     * 生成棋盘
     */
    private void buildBoard()
    {
        // One column per level makes the grid square.
        GridLayoutManager layoutManager = new GridLayoutManager(this, level);
        gameItems.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) gameItems.getItemAnimator()).setSupportsChangeAnimations(false);
        // configureLayout must run before the adapter is built, because the adapter reads the
        // model's sizes.
        GameSchulteModel model = new GameSchulteModel();
        configureLayout(model);
        Random random = new Random();
        numberList = new ArrayList<>();
        cellCount = level * level;
        // Rejection sampling: random values already in the list are drawn again until every number
        // from 1 to cellCount is present once, giving a permutation; for level 3 that is 9
        // distinct values 1..9.
        while (numberList.size() < cellCount)
        {
            int nextInt = random.nextInt(cellCount) + 1;
            if (!numberList.contains(nextInt))
            {
                numberList.add(nextInt);
            }
        }
        SchulteGridAdapter adapter = new SchulteGridAdapter(numberList, model);
        gameItems.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener()
        {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Taps during the intro, while paused, or after completion are dropped.
                if (!GameSchulteActivity.this.started || !GameSchulteActivity.this.running) return;

                if (nextNumber == numberList.get(position))
                {
                    if (nextNumber > 1)
                    {
                        // Dims the cell of the previous number to 0.7 alpha, so only the last
                        // correct cell stays fully opaque.
                        int previousPosition = numberList.indexOf(nextNumber - 1);
                        gameItems.findViewHolderForAdapterPosition(previousPosition).itemView.setAlpha(0.7F);
                    }
                    view.setAlpha(1F);
                    // Completion is detected before the increment, when nextNumber equals the cell
                    // count, for example 9 on a 3×3 board.
                    if (cellCount == nextNumber)
                    {
                        GameSchulteActivity.this.started = false;
                        GameSchulteActivity.this.timer.cancel();
                        if (!TextUtils.isEmpty(GameSchulteActivity.this.gameId))
                        {
                            // The clock text is turned into seconds: "12:34" becomes "12.34",
                            // parsed as 12.34, and formatted to two decimals with US symbols so
                            // the decimal separator stays a dot.
                            String time = (String) timerView.getText();
                            time = time.replace(':','.');
                            double seconds = Double.parseDouble(time);
                            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                            seconds = Double.parseDouble(df.format(seconds));
                            // The level is sent as level - 2, so a 3×3 board is reported as 1 and
                            // 8×8 as 6.
                            GameResourceLoader.uploadGameRecord(GameSchulteActivity.this.getActivity(), seconds, GameSchulteActivity.this.gameId, GameSchulteActivity.this.level - 2, gameName);
                        }
                    }
                    nextNumber++;
                }
            }
        });
    }

    @Override
    public String getPageName()
    {
        return "专注游戏_舒尔特";
    }

    private void bindViews()
    {
        gameItems = findViewById(R.id.rvGameItem);
        tipsView = findViewById(R.id.mTvGameTips);
        timerView = findViewById(R.id.mTimer);
        gifContainer = findViewById(R.id.mRlGifParent);
        // 返回
        View backView = findViewById(R.id.iv_back);
        tipsView.setText("以最快的速度从1选到" + level * level);
        backView.setVisibility(View.VISIBLE);
        timerView.setVisibility(View.VISIBLE);
        timerView.setText("00:00");
        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back pauses the clock and opens the exit dialog rather than closing the screen.
                stopTiming();
            }
        });
        scheduleReveal();
    }

    public void stopTiming()
    {
        // Guarded by running so repeated back presses don't cancel twice or add the same segment
        // again.
        if (running)
        {
            running = false;
            timer.cancel();
            // Banks the segment so a later startTimer can reset currentElapsed without losing
            // time.
            elapsedTotal += currentElapsed;
            GameDialogs.showExitDialog(getActivity());
        }
    }

    private void scheduleReveal()
    {
        // 开场动画播完后开始游戏
        revealHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                gifContainer.setVisibility(View.GONE);
                started = true;
                running = true;
                startTimer();
            }
        }, 4100L);
    }

    @Override
    public void onBackPressed()
    {
        // The default back behaviour is not called, so leaving goes through the exit dialog.
        stopTiming();
    }

    @Override
    public boolean useScrimLayout()
    {
        return false;
    }

    private void startTimer()
    {
        started = true;
        running = true;
        // The monotonic elapsedRealtime clock is used, so changes to the wall clock don't affect
        // the timing.
        startTime = SystemClock.elapsedRealtime();
        // The new segment has no elapsed time until its first tick; the last one is banked already.
        currentElapsed = 0L;
        // The Timer task runs on its own thread, so the text is passed through this handler to the
        // thread that created it before the view is updated.
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (timerView != null)
                {
                    String timeDesc = (String) msg.obj;
                    timerView.setText(timeDesc);
                }
            }
        };
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                // Worked example: with elapsedTotal 2000 and 10345 ms in this segment, millis is
                // 12345, which gives "12" and 345 / 10 = 34, shown as "12:34".
                currentElapsed = SystemClock.elapsedRealtime() - startTime;
                DecimalFormat twoDigits = new DecimalFormat("00", DecimalFormatSymbols.getInstance(Locale.US));
                long millis = currentElapsed + elapsedTotal;

                int seconds = (int) (millis / 1000);
                // The "00" pattern sets a minimum of two digits, so runs of 100 seconds or more
                // show three digits.
                String timeText = twoDigits.format(seconds);
                timeText = timeText + ":" + twoDigits.format((int) (millis % 1000) / 10);
                Message message = Message.obtain();
                message.obj = timeText;
                handler.sendMessage(message);
            }
        }, 700, 66);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_F9EAC1)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            gameId = intent.getStringExtra("gameId");
            gameName = intent.getStringExtra("gameName");
            level = intent.getIntExtra("level", 3);
        }
        bindViews();
        buildBoard();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters only if registered, so a double unregister cannot throw.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        // A pending intro and a running clock's thread would outlive the screen.
        revealHandler.removeCallbacksAndMessages(null);
        if (timer != null) timer.cancel();
    }

    @Subscribe
    public void onGameResume(GameResumeEvent event)
    {
        // A finished game's clock stays stopped.
        if (started) startTimer();
    }
}
