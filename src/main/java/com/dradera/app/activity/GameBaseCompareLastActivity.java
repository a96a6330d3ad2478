/*
 * Runs a timed one-minute round of a recognition game over pictures loaded from the files passed
 * in the Intent. initData checks the extras, builds views and the horizontal list, then startGame
 * shows a flipping preview with a GIF layer for 4.1 s before scheduleReveal hands the list to the
 * shared ScrollTracker singleton and restarts the countdown. Each confirm or cancel tap is scored
 * by ScrollTracker and advances the list, while the scroll listener toggles the choice buttons.
 * When the countdown finishes, the hit count is uploaded and UploadCallback opens the finish
 * dialog, whose replay button calls startGame again.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.shunxi.juke.R;
import com.dradera.app.model.GameRecordUploadModel;
import com.dradera.app.view.ScrollLinearLayoutManager;

import app.ui.adapter.ShapeCompareAdapter;
import app.features.ScrollTracker;
import app.features.UserManager;
import app.network.ServerUrls;
import app.ui.CountdownActivity;
import app.game.result.DateUtil;
import app.game.result.GameDialogs;
import app.game.result.GameResourceLoader;
import app.game.result.ToastUtils;
import app.http.HttpRequest;
import app.http.JsonConverter;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;

public class GameBaseCompareLastActivity extends CountdownActivity {

    public List<Integer> iconIds = new ArrayList<>();
    public RecyclerView recyclerView;
    public ShapeCompareAdapter adapter;
    public String mode = "NOT_FORGET_AFTER_SEE";

    public TextView cancelView, confirmView;
    public TextView rightNumView;
    public TextView timeView;
    public TextView remindView;
    public ImageView backView;
    public ViewFlipper flipper;
    public ViewGroup gifParent;
    public ViewGroup chooseLayout;

    public String gameId;
    public int position;
    public boolean canGoBack = false;
    /**
     * Round length: 1000 * 60 = 60000 ms, used by both countdown starts.
     */
    public long timeLimitInMillis = 1000 * 60;
    /**
     * Despite its name, onCountdownTick stores the remaining milliseconds here, and onReset sets
     * it to 0.
     */
    public long elapsedTime = 0;
    /**
     * True while the exit dialog is open; it keeps the scroll listener from scheduling the next
     * scroll.
     */
    public boolean exiting = false;
    /**
     * Created with the activity on the main thread, so the delayed reveal runs on the UI thread;
     * onDestroy clears it.
     */
    public Handler revealHandler = new Handler();

    public ScrollLinearLayoutManager layoutManager;
    /**
     * 答案页的图片
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * The three extras are read back in initData; files are the picture sources, and an empty or
     * missing list closes the screen.
     */
    public static Intent createIntent(Context context, String gameId, String mode, ArrayList<File> files) {
        Intent intent = new Intent(context, GameBaseCompareLastActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameResource", files);
        return intent;
    }

    /**
     * Pins the time view to its current measured width so later text changes do not resize it; it
     * must run after layout, hence the post in fixTimeLayout.
     */
    private void fixTimeViewWidth() {
        int w = timeView.getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
        params.width = w;
        timeView.setLayoutParams(params);
    }

    private void hideHints() {
        chooseLayout.setVisibility(View.INVISIBLE);
        remindView.setVisibility(View.INVISIBLE);
    }

    /**
     * Ignores taps while the list is still scrolling, so each picture is answered at most once, at
     * rest. checkHit scores the answer, the tapped button shows the true or false background for
     * 260 ms, and scrollNext moves on.
     */
    public final void choose(boolean isConfirm) {
        // Scroll done plus paused means the round is over: onCountdownFinish and onReset pause the
        // tracker. In that state taps only get a toast.
        if (ScrollTracker.getInstance().isScrollDone() && ScrollTracker.getInstance().isPaused()) {
            //滚动完后，游戏就结束了
            ToastUtils.show("已经结束啦，再玩一次吧~");
            return;
        }

        //滚动时不响应选择
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return;


        boolean correct = ScrollTracker.getInstance().checkHit(isConfirm);

        if (correct) {
            rightNumView.setText("正确:" + ScrollTracker.getInstance().getHitCount());
        }

        if (isConfirm) {
            confirmView.setBackground(getSelectBackground(correct? 1 : 2));
        } else {
            cancelView.setBackground(getSelectBackground(correct ? 1 : 2));
        }
        ThreadUtils.runOnUiThreadDelayed(this::resetButtons, 260);


        ScrollTracker.getInstance().scrollNext();
    }

    //icon的顺序随机，个数随机
    public final void shuffleIcons() {
        if (iconIds == null) {
            iconIds = new ArrayList<>();
        }

        List<Integer> duplicate = new ArrayList<>(buildIconList());
        List<Integer> icons = new ArrayList<>(buildIconList());
        int start = randomBit();//0或者1
        int end = randomCount(start, duplicate.size());
        for (int i = start; i < end; i++) {
            int index = randomIndex(duplicate.size());
            icons.add(index, duplicate.get(index));
        }
        iconIds.addAll(icons);
        Collections.shuffle(iconIds);
    }

    public final List<Integer> buildIconList() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.icon_clock_angry);
        list.add(R.drawable.icon_clock_cry);
        list.add(R.drawable.icon_clock_default);
        list.add(R.drawable.icon_clock_happy);
        list.add(R.drawable.icon_clock_laugh);
        list.add(R.drawable.icon_clock_sad);
        return list;
    }

    /**
     * Returns a value from min + 1 up to max. For example, with min 1, max 6 and random 0.9, 5.4 +
     * 1 + 1 = 7.4 truncates to 7 and is clamped to 6.
     */
    public final int randomCount(int min, int max) {
        int ans = (int) (Math.random() * max + min + 1);
        if (ans > max) {
            ans = max;
        }
        return ans;
    }

    /**
     * For a positive max the result is 0 to max - 1; a max of 0 gives 0.
     */
    public final int randomIndex(int max) {
        int ans = (int) (Math.random() * max);
        if (ans > max) {
            ans = max;
        }
        return ans;
    }

    public final int randomBit() {
        //0 or 1
        return (int) (Math.random() * 2);
    }


    /**
     * 1-对
     * 2-错
     */
    public final Drawable getSelectBackground(int correct) {
        // Any value other than 1 or 2, such as the 0 passed by resetButtons, gives the unselected
        // shape.
        return ContextCompat.getDrawable(this,
                correct == 1 ? R.drawable.shape_game_compare_select_true :
                        correct == 2 ? R.drawable.shape_game_compare_select_false : R.drawable.shape_game_compare_unselect);
    }

    /**
     * Must run after loadBitmaps and before startGame: the adapter is built on the same bitmaps
     * list, and scheduleReveal needs this layoutManager.
     */
    public final void initList() {
        position = 0;
        layoutManager = new ScrollLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShapeCompareAdapter(bitmaps, mode);
        recyclerView.setAdapter(adapter);
        recyclerView.setClickable(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On reaching idle, the tracker is told the scroll step ended. If it reports the
                // whole scroll done, the buttons are shown. Otherwise the next scroll is scheduled
                // and the method returns without touching the buttons. Any non-idle state hides
                // them after 250 ms.
                boolean scrollDone = GameBaseCompareLastActivity.this.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;

                if (scrollDone) {
                    ScrollTracker.getInstance().markDone();

                    if (ScrollTracker.getInstance().isScrollDone()) {
                        //滚完了 界面状态改变
                        setChooseVisible(true);
                    } else {
                        if (!exiting) ScrollTracker.getInstance().scheduleScroll();
                        return;
                    }
                }

                setChooseVisible(scrollDone);
            }
        });
    }

    /**
     * Also assigns remindView, which setChooseVisible and hideHints use, so this must run before
     * them. mode must not be null, since a switch on a null String throws NullPointerException;
     * any other mode leaves both texts empty.
     */
    public void initTips() {
        TextView tvGameTips = findViewById(R.id.tvGameTips);
        remindView = findViewById(R.id.tvRemind);
        String s = "", s2 = "";
        switch (mode) {
            case "NOT_FORGET_AFTER_SEE":
                s = StringUtils.getString(R.string.game_compare_last_tip);
                s2 = StringUtils.getString(R.string.game_compare_last_remind);
                break;
            case "SEE_FLOWER_IN_FOG":
                s = StringUtils.getString(R.string.game_compare_last_double_tip);
                s2 = StringUtils.getString(R.string.game_compare_last_double_remind);
                break;
        }
        tvGameTips.setText(s);
        remindView.setText(s2);
    }

    public final void initTopViews() {
        backView = findViewById(R.id.iv_back);
        rightNumView = findViewById(R.id.tvRightNum);
        timeView = findViewById(R.id.tvTime);
        rightNumView = findViewById(R.id.tvRightNum);
        rightNumView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.VISIBLE);
        // Back stays disabled during the preview; scheduleReveal enables it.
        backView.setClickable(false);
        backView.setOnClickListener(clickListener);
        initTips();
        startCountdown(timeLimitInMillis);
    }

    public final void initViews() {
        flipper = findViewById(R.id.mViewFlipper);
        cancelView = findViewById(R.id.tvCancel);
        confirmView = findViewById(R.id.tvConfirm);
        recyclerView = findViewById(R.id.recyclerView);
        gifParent = findViewById(R.id.mRlGifParent);
        chooseLayout = findViewById(R.id.lvChoose);
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    /**
     * 开始计时
     */
    public final void scheduleReveal() {
        // Fires 4100 ms after startGame. It ends the preview, allows back, starts the tracker on
        // the list, and restarts the countdown for the answering phase.
        revealHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gifParent.setVisibility(View.GONE);
                flipper.stopFlipping();
                flipper.setAutoStart(false);

                canGoBack = true; //answer Page can goBack
                backView.setClickable(true);

                ScrollTracker.getInstance().start(layoutManager, recyclerView, mode);

                startCountdown(timeLimitInMillis);
                startTimer();
            } //show Page can not goBack
        }, 4100L);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                showExitDialog();
                break;
            case R.id.iv_board://排行榜
                ActivityUtils.startActivity(GameRankingListNormalActivity.createIntent(this, gameId, getGameSign()));
                break;
            case R.id.tvConfirm:
            case R.id.tvCancel:
                choose(v.getId() == R.id.tvConfirm);
                break;
        }
    }

    public final void showExitDialog() {
        exiting = true;
        // Dismissing the dialog clears the flag and reschedules the scroll that the listener
        // skipped while it was open.
        GameDialogs.showActivityExitDialog(this, new Layer.OnDismissListener() {
            @Override
            public void onDismissing(Layer layer) {
                exiting = false;
                ScrollTracker.getInstance().scheduleScroll();
            }

            @Override
            public void onDismissed(Layer layer) {

            }
        });


    }

    /**
     * Restores the initial state for a first round or a replay. It resets the tracker and score,
     * hides the buttons, shows the GIF layer, reloads the adapter, and returns the list to
     * position 0 before the 4100 ms reveal.
     */
    public final void startGame() {
        flipper.setDisplayedChild(0);
        flipper.setAutoStart(true);
        flipper.startFlipping();

        ScrollTracker.getInstance().reset();

        resetScore();
        setChooseVisible(false);
        canGoBack = false;
        backView.setClickable(false);
        gifParent.setVisibility(View.VISIBLE);
        adapter.reload();
        recyclerView.scrollToPosition(0);
        scheduleReveal();
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly. It does nothing
        // during the preview and opens the exit dialog afterwards.
        if (canGoBack) {
            showExitDialog();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A preview still running must not start the round of a closed screen.
        revealHandler.removeCallbacksAndMessages(null);
        stopTimer();
        ScrollTracker.getInstance().reset();
    }

    @Override
    public boolean isSystemBarEnabled() {
        return false;
    }


    /** The game's sign (the ranking's key) for the mode this screen plays. */
    public String getGameSign() {
        // Any mode other than NOT_FORGET_AFTER_SEE, including null, maps to the second sign.
        return TextUtils.equals(mode, "NOT_FORGET_AFTER_SEE") ? "never_forget" : "flowers_in_fog";
    }

    @Override
    public String getPageName() {
        if (TextUtils.isEmpty(mode)) return null;
        return "专注游戏_" + (TextUtils.equals(mode, "NOT_FORGET_AFTER_SEE") ? "过目不忘" : "雾里看花");
    }

    /**
     * The result goes to UploadCallback, which keeps this activity so the finish dialog can
     * restart or close it.
     */
    public final void uploadScore(int score, String gameId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("token", UserManager.getInstance().getToken());
        map.put("game_id", gameId);
        map.put("score", score);
        map.put("hard_level", 0);//无难度,传0

        HttpRequest.create(ServerUrls.ApiUrls.getApi2022042652Url())
                .params(map)
                .convert(GameRecordUploadModel.class, new JsonConverter<>())
                .execute(new UploadCallback(this, gameId));
    }


    public final void resetButtons() {
        confirmView.setBackground(getSelectBackground(0));
        cancelView.setBackground(getSelectBackground(0));
    }

    public final void resetScore() {
        stopTimer();
        rightNumView.setText("正确:0");
    }

    public final void fixTimeLayout() {
        timeView.post(this::fixTimeViewWidth);
    }

    /**
     * Showing is immediate, while hiding waits 250 ms.
     */
    public final void setChooseVisible(boolean visible) {
        if (visible) {
            chooseLayout.setVisibility(View.VISIBLE);
            remindView.setVisibility(View.VISIBLE);
        } else {
            ThreadUtils.runOnUiThreadDelayed(this::hideHints, 250);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        ArrayList<File> gameResource = new ArrayList<>();
        if (intent != null) {
            mode = intent.getStringExtra("mode");
            gameId = intent.getStringExtra("gameId");
            // The unchecked cast relies on createIntent having stored an ArrayList<File>. A
            // missing extra leaves null, which the check below treats as empty.
            gameResource = (ArrayList<File>) intent.getSerializableExtra("gameResource");
        }
        if (!TextUtils.isEmpty(gameId) && !CollectionUtils.isEmpty(gameResource)) {
            // The order matters. Bitmaps feed the adapter in initList, initTopViews sets
            // rightNumView and timeView for resetScore and fixTimeLayout, and startGame needs
            // every view and the adapter.
            loadBitmaps(gameResource);
            initViews();
            initTopViews();
            resetScore();
            fixTimeLayout();
            shuffleIcons();
            initList();
            startGame();
        } else {
            ToastUtils.show("数据错误");
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_compare_last;
    }

    @Override
    public void onCountdownTick(long millisUntilFinished) {
        super.onCountdownTick(millisUntilFinished);
        elapsedTime = millisUntilFinished;
        timeView.setText(DateUtil.formatTime(millisUntilFinished));
    }

    @Override
    public void onReset() {
        super.onReset();
        // Pausing here, or on finish, makes the tracker report the round over, so choose only
        // shows a toast.
        ScrollTracker.getInstance().setPaused(true);
        elapsedTime = 0;
        timeView.setText("00:000");
    }

    @Override
    public void onCountdownFinish() {
        super.onCountdownFinish();
        timeView.setText("00:000");
        ScrollTracker.getInstance().setPaused(true);
        //1.结束播放 2.上传积分 3.展示结束弹窗
        uploadScore(ScrollTracker.getInstance().getHitCount(), gameId);
        stopTimer();
    }

    @Override
    public void onBeforeStart() {
        super.onBeforeStart();
        // Unpauses the tracker as a countdown starts, so taps are scored again.
        ScrollTracker.getInstance().setPaused(false);
    }

    public final void loadBitmaps(List<File> gameResource) {
        if (CollectionUtils.isEmpty(gameResource)) return;
        if (bitmaps == null) bitmaps = new ArrayList<>();
        // The adapter holds this same list, so it is refilled in place with one bitmap per file,
        // in file order.
        bitmaps.clear();
        for (File file : gameResource) {
            Bitmap bitmap = GameResourceLoader.loadBitmap(file);
            bitmaps.add(bitmap);
        }
    }
}
