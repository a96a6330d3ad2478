/*
 * Runs a one-minute direction-tapping game. initData reads a game id and an image file from the
 * launch intent and shows that image on four tappable frames. startRound plays an intro flipper
 * for 4.1 seconds, then shows a random direction word and starts the countdown. Each tap is judged
 * by the shared DirectionGame singleton, which also holds the correct count and the paused and
 * finished flags that the countdown callbacks switch. When the countdown ends, the score is
 * uploaded and a result dialog offers home, replay through startRound, or the ranking board.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.blankj.utilcode.util.ThreadUtils;
import com.shunxi.juke.R;
import com.dradera.app.model.GameRecordUploadModel;

import app.ui.CountdownActivity;
import app.features.DirectionGame;
import app.features.ScrollTracker;
import app.features.UserManager;
import app.game.result.DateUtil;
import app.game.result.ErrorReporter;
import app.game.result.GameDialogs;
import app.game.result.GameResourceLoader;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import app.network.ServerUrls;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;

import per.goweii.anylayer.Layer;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 专注游戏-指鹿为马
 */
public class GameChooseDirectionActivity extends CountdownActivity {


    /**
     * Game length in milliseconds: 1000 * 60 = 60000, one minute. Every startCountdown call in
     * this class uses it.
     */
    private long timeLimit = 1000 * 60;
    /**
     * Holds the last value received in onCountdownTick; onReset sets it back to 0.
     */
    private long elapsedTime;
    /**
     * Becomes true only when the intro delay in scheduleCountdownStart has run, and startRound
     * clears it again. Until then onBackPressed does nothing.
     */
    private boolean ready;

    private ViewGroup gifParent;
    private ViewFlipper viewFlipper;
    private TextSwitcher directionSwitcher;
    private ImageView backButton;

    private FrameLayout topFrame;
    private FrameLayout leftFrame;
    private FrameLayout bottomFrame;
    private FrameLayout rightFrame;

    private ImageView topImage;
    private ImageView leftImage;
    private ImageView bottomImage;
    private ImageView rightImage;
    private String gameId;
    private TextView timeView;
    private TextView rightNumView;
    private Bitmap directionBitmap;
    /**
     * Posts the delayed end of the intro; onDestroy clears everything queued on it.
     */
    private Handler introHandler = new Handler();

    /**
     * initData reads both extras back and closes the screen if either one is missing. The File
     * travels as a Serializable extra.
     */
    public static Intent createIntent(Context context, String gameId, File file) {
        Intent intent = new Intent(context, GameChooseDirectionActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("directionFile", file);
        return intent;
    }

    @Override
    public String getPageName() {
        return "专注游戏_指鹿为马";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        File directionFile = null;
        if (intent != null) {
            gameId = intent.getStringExtra("gameId");
            directionFile = (File) intent.getSerializableExtra("directionFile");
        }
        // Both extras are required. An empty or null id, or an absent file, shows an error toast
        // and finishes before any view is bound, so none of the init calls below run.
        if (TextUtils.isEmpty(gameId) || directionFile == null) {
            ToastUtils.show("数据错误");
            finish();
            return;
        } else {
            // The bitmap must exist before initDirectionViews, which copies it into the four image
            // views.
            loadDirectionBitmap(directionFile);
        }

        // Binding order matters: the frame, switcher and header fields set here are used by
        // setupDirectionFactory, resetScoreText, postTimeWidthAdjust and startRound.
        initDirectionViews();
        initHeaderViews();
        setupDirectionFactory();

        resetScoreText();
        postTimeWidthAdjust();
        startRound();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_direction;
    }


    @Override
    public void onCountdownTick(long time) {
        super.onCountdownTick(time);
        elapsedTime = time;
        // The display shows the remaining time as formatted by DateUtil.formatTime; the reset
        // paths write the fixed text "00:000" instead.
        timeView.setText(DateUtil.formatTime(time));
    }

    @Override
    public void onReset() {
        super.onReset();
        // Pauses the shared game as well as clearing the display, so the singleton's flags follow
        // the countdown state.
        DirectionGame.getInstance().setPaused(true);
        elapsedTime = 0;
        timeView.setText("00:000");
    }

    @Override
    public void onCountdownFinish() {
        super.onCountdownFinish();
        timeView.setText("00:000");
        DirectionGame.getInstance().setPaused(true);
        // Uploads the correct count that DirectionGame holds for the round that just ended.
        uploadScore(DirectionGame.getInstance().getCorrectCount(), gameId);
        stopTimer();
    }

    @Override
    public void onBeforeStart() {
        super.onBeforeStart();
        // Before the countdown runs, the game is set unpaused and finished. Because
        // onDirectionChosen drops taps only when both flags are true, taps count from this point
        // on.
        DirectionGame.getInstance().setPaused(false);
        DirectionGame.getInstance().setFinished(true);
    }

    @Override
    public void onBackPressed() {
        // Does not call the super method, so back never closes the screen by itself. During the
        // intro it does nothing; afterwards it only opens the exit dialog.
        if (ready)
            showExitDialog();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // An intro still running must not start the countdown of a closed screen.
        introHandler.removeCallbacksAndMessages(null);
        stopTimer();
        // Clears the singleton so that a later screen does not inherit this round's count or
        // flags.
        DirectionGame.getInstance().reset();
    }

    private void adjustTimeViewWidth() {
        // Copies the measured width into the layout params, which fixes the timer's width.
        // postTimeWidthAdjust runs this through timeView.post so that the width is read after
        // layout.
        int width = timeView.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
        layoutParams.width = width;
        timeView.setLayoutParams(layoutParams);
    }

    private void updateDirectionText() {
        directionSwitcher.setText(DirectionGame.getInstance().randomDirection());
    }

    private void onDirectionChosen(String direction) {
        // A tap is ignored only when the game is both finished and paused, which is the state left
        // by onCountdownFinish or onReset after onBeforeStart.
        if (DirectionGame.getInstance().isFinished() && DirectionGame.getInstance().isPaused()) return;
        // submitAnswer reports whether the tap matched. The label is refreshed from
        // getCorrectCount only when it did.
        boolean correct = DirectionGame.getInstance().submitAnswer(direction);
        if (correct) {
            rightNumView.setText("正确:" + DirectionGame.getInstance().getCorrectCount());
        }

        // Colours only the tapped frame: status 1 when correct, status 2 when wrong. For example,
        // a wrong tap on "左" gives leftFrame the status-2 shape.
        switch (direction) {
            case "上":
                topFrame.setBackground(getDirectionBackground(correct ? 1 : 2));
                break;
            case "左":
                leftFrame.setBackground(getDirectionBackground(correct ? 1 : 2));
                break;
            case "右":
                rightFrame.setBackground(getDirectionBackground(correct ? 1 : 2));
                break;
            case "下":
                bottomFrame.setBackground(getDirectionBackground(correct ? 1 : 2));
                break;
        }

        // All four frames go back to status 0 after 200 ms. The next prompt is drawn at once,
        // without waiting for that delay.
        ThreadUtils.runOnUiThreadDelayed(this::resetDirectionBackgrounds, 200);
        updateDirectionText();
    }

    private Drawable getDirectionBackground(int status) {
        // Status 1 picks the correct shape, 2 picks the wrong shape, and any other value picks the
        // neutral shape; resetDirectionBackgrounds passes 0 for the neutral one.
        int resId = status == 1 ? R.drawable.shape_9cbf41_40dp : status == 2 ? R.drawable.shape_d95200_40dp : R.drawable.shape_ffb400_40dp;
        return ContextCompat.getDrawable(this, resId);
    }

    private void loadDirectionBitmap(File file) {
        // applyDirectionBitmap leaves the images as they are when this field is null.
        directionBitmap = GameResourceLoader.loadBitmap(file);
    }

    private void setupDirectionFactory() {
        // A TextSwitcher needs its factory before its first setText. Each view it creates is
        // centred white 18sp text that fills the switcher.
        directionSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(GameChooseDirectionActivity.this);
                myText.setTextSize(18);
                myText.setTextColor(Color.WHITE);
                myText.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                myText.setLayoutParams(lp);

                return myText;
            }
        });
    }


    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        String direction;
        // Each frame id maps to the same direction string that onDirectionChosen switches on. The
        // back and board ids handle themselves and return, and any other id is ignored.
        switch (view.getId()) {
            case R.id.fvTop:
                direction = "上";
                break;
            case R.id.fvBottom:
                direction = "下";
                break;
            case R.id.fvLeft:
                direction = "左";
                break;
            case R.id.fvRight:
                direction = "右";
                break;
            case R.id.iv_back:
                showExitDialog();
                return;
            case R.id.iv_board: {
                // Opens the ranking list for this game id under the key "refer_deer_as_horse",
                // which onBoardClick also uses.
                ActivityUtils.startActivity(GameRankingListNormalActivity.createIntent(this, gameId, "refer_deer_as_horse"));
                return;
            }
            default:
                return;
        }
        onDirectionChosen(direction);
    }

    void setupTipsText() {
        ((TextView) findViewById(R.id.tvGameTips)).setText(StringUtils.getString(R.string.game_choose_direction));
    }

    void initHeaderViews() {
        // Locates the timer and score views and enables the back listener; it also starts a
        // countdown of timeLimit, which scheduleCountdownStart starts again after the intro.
        backButton = (ImageView) findViewById(R.id.iv_back);
        rightNumView = (TextView) findViewById(R.id.tvRightNum);

        timeView = (TextView) findViewById(R.id.tvTime);
        rightNumView = (TextView) findViewById(R.id.tvRightNum);

        rightNumView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.VISIBLE);

        // The back button stays unclickable until scheduleCountdownStart enables it at the end of
        // the intro.
        backButton.setClickable(false);
        backButton.setOnClickListener(clickListener);

        setupTipsText();
        startCountdown(timeLimit);
    }

    void initDirectionViews() {
        gifParent = (ViewGroup) findViewById(R.id.mRlGifParent);
        viewFlipper = (ViewFlipper) findViewById(R.id.mViewFlipper);
        directionSwitcher = (TextSwitcher) findViewById(R.id.tsDirection);

        topFrame = (FrameLayout) findViewById(R.id.fvTop);
        bottomFrame = (FrameLayout) findViewById(R.id.fvBottom);
        leftFrame = (FrameLayout) findViewById(R.id.fvLeft);
        rightFrame = (FrameLayout) findViewById(R.id.fvRight);

        topImage = (ImageView) findViewById(R.id.ivTop);
        bottomImage = (ImageView) findViewById(R.id.ivBottom);
        leftImage = (ImageView) findViewById(R.id.ivLeft);
        rightImage = (ImageView) findViewById(R.id.ivRight);

        // All four frames share clickListener, which leads to onViewClick and the id switch there.
        topFrame.setOnClickListener(clickListener);
        leftFrame.setOnClickListener(clickListener);
        bottomFrame.setOnClickListener(clickListener);
        rightFrame.setOnClickListener(clickListener);
        applyDirectionBitmap();
    }


    private void resetScoreText() {
        // Stops the inherited timer before the label is set to a zero count, so a restart begins
        // from a stopped timer.
        stopTimer();
        rightNumView.setText("正确:" + 0);
    }

    private void postTimeWidthAdjust() {
        timeView.post(this::adjustTimeViewWidth);
    }

    private void applyDirectionBitmap() {
        // With no bitmap, the image views keep whatever the layout gave them.
        if (directionBitmap == null) return;
        topImage.setImageBitmap(directionBitmap);
        bottomImage.setImageBitmap(directionBitmap);
        leftImage.setImageBitmap(directionBitmap);
        rightImage.setImageBitmap(directionBitmap);
    }


    private void showExitDialog() {
        GameDialogs.showActivityExitDialog(this, new Layer.OnDismissListener() {
            @Override
            public void onDismissing(Layer layer) {
                // When the exit dialog starts to dismiss, ScrollTracker schedules its scroll;
                // onDismissed does nothing.
                ScrollTracker.getInstance().scheduleScroll();
            }

            @Override
            public void onDismissed(Layer layer) {

            }
        });
    }

    private void startRound() {
        // Starts a round from a clean state. The intro flipper runs from its first child, the
        // singleton and score label are reset, back is locked, and the intro overlay is shown.
        // This is called from initData and from the replay choice.
        viewFlipper.setDisplayedChild(0);
        viewFlipper.setAutoStart(true);
        viewFlipper.startFlipping();
        DirectionGame.getInstance().reset();
        resetScoreText();
        ready = false;
        backButton.setClickable(false);
        gifParent.setVisibility(View.VISIBLE);
        scheduleCountdownStart();
    }

    private void resetDirectionBackgrounds() {
        topFrame.setBackground(getDirectionBackground(0));
        leftFrame.setBackground(getDirectionBackground(0));
        bottomFrame.setBackground(getDirectionBackground(0));
        rightFrame.setBackground(getDirectionBackground(0));
    }

    // Hide the intro animation and start the countdown once it has played
    private void scheduleCountdownStart() {
        // After 4100 ms the first prompt appears, the overlay hides, flipping stops, back is
        // enabled, and the countdown and timer start. onDestroy removes this task if the screen
        // closes first.
        introHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDirectionText();
                gifParent.setVisibility(View.GONE);
                viewFlipper.stopFlipping();
                viewFlipper.setAutoStart(false);
                ready = true;
                backButton.setClickable(true);
                startCountdown(timeLimit);
                startTimer();
            }
        }, 4100);
    }

    private void uploadScore(int correctCount, String gameId) {
        // The request sends uid and token from UserManager, the game id, the correct count as
        // score, and hard_level fixed at 0.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("game_id", gameId);
        params.put("score", correctCount);
        params.put("hard_level", 0);
        HttpRequest.create(ServerUrls.ApiUrls.getApi2022042652Url())
                .params(params)
                .parse(GameRecordUploadModel.class, new JsonConverter<>())
                .execute(new HttpCallback<GameRecordUploadModel>() {
                    @Override
                    public void onError(Exception e) {
                        // A failed request is only reported, so no result dialog appears.
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(GameRecordUploadModel gameRecordUploadModel) {
                        // The result dialog opens only when both the response and its data are
                        // non-null; otherwise nothing is shown.
                        if (ObjectUtils.isNotNull(gameRecordUploadModel) && ObjectUtils.isNotNull(gameRecordUploadModel.getData())) {
                            GameDialogs.showFinishDialog(gameRecordUploadModel.getData(), new GameDialogs.GameDialogListener() {
                                @Override
                                public void onHomeClick() {
                                    finish();
                                }

                                @Override
                                public void onPlayAgainClick() {
                                    // Replays through startRound, which resets the singleton and
                                    // plays the intro again before the next countdown.
                                    startRound();
                                }

                                @Override
                                public void onBoardClick() {
                                    // Closes this screen first, then opens the ranking list with
                                    // the same key that onViewClick uses.
                                    GameChooseDirectionActivity.this.finish();
                                    ActivityUtils.startActivity(GameRankingListNormalActivity.createIntent(GameChooseDirectionActivity.this, gameId, "refer_deer_as_horse"));
                                }
                            });
                        }
                    }
                });
    }
}
