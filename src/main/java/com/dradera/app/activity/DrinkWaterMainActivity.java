/*
 * Shows today's water intake as a wave filling a cup image, logs drinks from quick buttons or a
 * numeric keypad, and lists past drinks in a bottom dialog. Start-up runs parseIntentData, then
 * loadEvaluation; each fetched or updated model goes through refreshDrinkData to loadCupImage,
 * updateProgressDisplay and, unless isChange is true, loadLastRecord. submitDrink posts drinkMl
 * and merges the returned counters into evaluationModel. Linear-acceleration readings raise
 * shakeLevel, and tasks posted on the shared handler then decay it and calm the wave. The sensor
 * listener is active between onResume and onPause. EventBus is registered from onStart to
 * onDestroy, and a glass it delivers is applied on the next onResume.
 */
package com.dradera.app.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.shunxi.juke.R;
import com.dradera.app.App;
import com.dradera.app.model.DrinkWaterDateBeforeModel;
import com.dradera.app.model.DrinkWaterDateModel;
import com.dradera.app.model.DrinkWaterEvaluationModel;
import com.dradera.app.model.DrinkWaterRecordItemModel;
import com.dradera.app.model.DrinkWaterRecordModel;
import com.dradera.app.model.GlassItemModel;
import com.dradera.app.view.wave.MultiWaveHeader;

import app.ui.adapter.DrinkWaterDetailAdapter;
import app.ui.adapter.DrinkWaterRecordAdapter;
import app.main.core.dialog.PopupDialogUtils;
import app.event.GlassChangeEvent;
import app.image.CardImageLoader;
import app.features.AppStateManager;
import app.features.ConfigManager;
import app.features.UserManager;
import app.network.ServerUrls.ApiUrls;
import app.core.base.service.cache.CacheManager;
import app.ui.ColorStatusActivity;
import app.game.result.DialogUtils;
import app.game.result.DrinkRefreshHelper;
import app.game.result.ErrorReporter;
import app.game.result.EventTracker;
import app.game.result.FlutterRouter;
import app.game.result.MathUtils;
import app.game.result.NavigationUtils;
import app.game.result.ObjectUtils;
import app.ui.widget.WeakTaskHandler;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import base.util.JsonUtils;
import base.util.PreferenceManager;
import imageloader.options.ImageLoadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.utils.AnimatorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also receives linear-acceleration readings, which animate the wave.
 */
public class DrinkWaterMainActivity extends ColorStatusActivity implements SensorEventListener {

    /**
     * 晃动强度
     */
    public int shakeLevel;
    /**
     * Becomes true on the first non-zero sensor reading and false once decayShake brings
     * shakeLevel to zero or below. While it is true, onSensorChanged does not re-apply the
     * starting wave speed.
     */
    public boolean waving = false;

    /**
     * 保存状态
     */
    public boolean isSave = false;

    /**
     * 传递的模型对象
     */
    public DrinkWaterEvaluationModel evaluationModel;

    /**
     * 自定义杯子模型，字段包含本次最终杯子展示信息
     */
    public GlassItemModel.Data chosenGlass;

    /**
     * 计算器的文本
     */
    public String inputText, drinkMl;

    /**
     * 时间格式问题
     */
    public final String timeFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Patterns used by showDrinkTime: the day without the year, and the 24-hour time.
     */
    public String dateFormat = "MM-dd";
    public String hourFormat = "HH:mm";

    /**
     * 组件
     */
    public View ivWidget;
    /**
     * The overlay behind the quick buttons. onViewClick uses its visibility as the open or closed
     * state of the drink button.
     */
    public FrameLayout lyFrame;
    public TextView tvDrinkStat,
            tvTarget,
            tvMl,
            tvHundredFifty,
            tvOthers,
            tvThreeHundred,
            tvResidue,
            tvPercent,
            tvDrinkedMl,
            tvRing,
            tvTwoHundred,
            calcTotal,
            tvTime,
            tvHundred,
            tvWaterOne,
            tvDay;

    public ImageView ivGlass, ivMine, ivDrink;
    public View ivBack;
    /**
     * Set by onChangeGlass and cleared in onResume, where the new glass image is loaded.
     */
    public boolean cupChanged = false;

    /**
     * 动画
     */
    public MultiWaveHeader waveHeader;
    public RelativeLayout relaRecord;
    /**
     * The sensor is looked up in initData, registered in onResume and unregistered in onPause.
     */
    public SensorManager sensorManager;
    public Sensor sensor;

    /**
     * 列表
     */
    public RecyclerView recyclerToday;
    /**
     * Both lists live inside the record dialog and are rebound each time showRecordDialog opens
     * it.
     */
    public RecyclerView recyclerEarly;

    /**
     * 适配器
     */
    public DrinkWaterRecordAdapter earlyAdapter;
    /**
     * A fresh pair of adapters is created on every showRecordDialog call, so records from an
     * earlier dialog are not carried over.
     */
    public DrinkWaterDetailAdapter todayAdapter;

    /**
     * Set when the statistics page is opened, so that onRestart reloads the evaluation when the
     * user comes back.
     */
    public boolean needRefresh = false;

    /**
     * 延时任务
     */
    public WeakTaskHandler handler = new WeakTaskHandler();

    /**
     * 判断是否喝过水
     */
    public boolean hasDrunk = false;


    /**
     * Page number sent by loadRecords. The record button resets it to 1, and the load-more
     * listener adds 1 before each further request.
     */
    public int pageIndex = 1;

    public int pendingCount = 0;

    /**
     * Holds the "refresh" extra of the last result for request code 10015. A model JSON in that
     * result is applied only when the extra is false.
     */
    public Boolean refreshFlag = true;
    public Map<String, Integer> extras = new ArrayMap<>();

    // 显示水波和水的背景
    public Runnable showWaterTask = () -> showWaterViews();

    // 晃动后的衰减任务
    public Runnable shakeTask = new Runnable() {
        @Override
        public void run() {
            shakeWave();
        }
    };

    // 水波逐渐平静
    public Runnable settleTask = () -> settleWave();

    /**
     * 以保存状态打开喝水首页
     */
    public static void startSaved() {
        // With isSave set to true, parseIntentData skips the drink-profile check and goes straight
        // to loadEvaluation.
        AppStateManager.getInstance().prepareDrinkState();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSave", true);
        ActivityUtils.startActivity(bundle, DrinkWaterMainActivity.class);
    }

    /**
     * Springs translationY back to 0 from a start velocity of 10000, with low stiffness (50) and a
     * damping ratio of 0.75. The button therefore overshoots slightly before it settles.
     */
    public final void fadeInView(TextView view) {
        SpringAnimation springAnim = new SpringAnimation(view,
                DynamicAnimation.TRANSLATION_Y, 0);
        springAnim.getSpring().setStiffness(50);
        springAnim.getSpring().setDampingRatio(0.75f);
        springAnim.setStartVelocity(10000);
        springAnim.start();
        // Alpha is forced to 1 after 150 ms, so the button is fully shown whatever state the spring
        // animation leaves it in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAlpha(1);
            }
        }, 150);
    }

    /**
     * Reveals the water background and the wave; this is the body of showWaterTask.
     */
    private void showWaterViews() {
        tvWaterOne.setVisibility(View.VISIBLE);
        waveHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Runs through shakeTask, 500 ms after the last rise in shakeLevel. Speed is three times the
     * level, so level 12 gives speed 36, with a fixed height of 5 dp, and then decayShake lowers
     * the level.
     */
    private void shakeWave() {
        waveHeader.setVelocity(shakeLevel * 3);
        waveHeader.setWaveHeight(SizeUtils.dp2px(5f));
        decayShake();
    }

    /**
     * Starts from speed 15 and a 5 dp height. It then posts four tasks with the same 2000 ms
     * delay, for i from 3 down to 0; each sets speed 2*i and height 2*i dp, and the last one
     * posted leaves both at zero.
     */
    private void settleWave() {
        waveHeader.setVelocity(15f);
        waveHeader.setWaveHeight(SizeUtils.dp2px(5f));
        for (int i = 3; i > -1; i--) {
            int finalI = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waveHeader.setVelocity(2f * finalI);
                    waveHeader.setWaveHeight(SizeUtils.dp2px(2f * finalI));
                }
            }, 2000);
        }
    }

    @Override
    public String getPageName() {
        return "喝水首页";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Decides whether the base class reloads on resume, depending on whether the widget scheme
        // activity can be launched.
        reloadOnResume = NavigationUtils.checkLaunchable("AppWidgetSchemeActivity");

        //获取传感器管理器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //获取线性加速度传感器
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);

        EventTracker.trackAnalytics("app_functional_penetration", "应用一级功能渗透", "喝水");

        //绑定组件
        bindViews();

        // Mirrors the wave view vertically. updateProgressDisplay sets the same scale again before
        // each progress update.
        waveHeader.setScaleY(-1);
        waveHeader.setWaves("70,25,1.4,1.4,-26");
        // A zero wave height keeps the surface flat until a shake or a settle task raises it.
        waveHeader.setWaveHeight(SizeUtils.dp2px(0f));

        // Must come after bindViews, because the load it starts ends in view updates through
        // refreshDrinkData.
        parseIntentData();
    }

    /**
     * Callback passed to DrinkRefreshHelper by startWaveObserver. It ignores isRefresh and shows
     * the amount in drinkMl with the time it receives.
     */
    private void onTimeTick(boolean isRefresh, long times) {
        showDrinkTime(drinkMl, times);
    }

    /**
     * 显示最近一次喝水的日期、时间和水量
     */
    public final void showDrinkTime(String ml, long millis) {
        String day = TimeUtils.millis2String(millis, dateFormat);
        String time = TimeUtils.millis2String(millis, hourFormat);
        tvDay.setText(day);
        tvTime.setText(time);
        tvMl.setText(ml + "ml");
    }

    /**
     * 绑定控件
     */
    public final void bindViews() {
        ivWidget = findViewById(R.id.ivWidget);
        //左上角
        ivBack = findViewById(R.id.iv_back);
        tvRing = (TextView) findViewById(R.id.tvRing);
        ivMine = (ImageView) findViewById(R.id.ivMine);
        //底部喝水按钮
        ivDrink = (ImageView) findViewById(R.id.ivDrink);

        //水的组件
        tvWaterOne = (TextView) findViewById(R.id.tvWaterOne);
        tvTarget = (TextView) findViewById(R.id.tvTarget);
        RelativeLayout tvReChangeGlass = (RelativeLayout) findViewById(R.id.reChangeGlass);
        ivGlass = (ImageView) findViewById(R.id.ivGlass);
        tvPercent = (TextView) findViewById(R.id.tvPercent);
        tvDrinkedMl = (TextView) findViewById(R.id.tvIsDrinkEd);
        tvResidue = (TextView) findViewById(R.id.tvIsResidue);
        //记录
        relaRecord = (RelativeLayout) findViewById(R.id.relaRecord);
        //按钮
        tvHundred = (TextView) findViewById(R.id.tvHundred);
        tvHundredFifty = (TextView) findViewById(R.id.tvHundredFifty);
        tvTwoHundred = (TextView) findViewById(R.id.tvTwoHundred);
        tvThreeHundred = (TextView) findViewById(R.id.tvThreeHundred);
        lyFrame = (FrameLayout) findViewById(R.id.lyFrame);
        tvOthers = (TextView) findViewById(R.id.tvOthers);
        tvDrinkStat = (TextView) findViewById(R.id.tvDrinkStat);
        //水波
        waveHeader = (MultiWaveHeader) findViewById(R.id.ivHeader);

        tvDay = (TextView) findViewById(R.id.tvDay);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvMl = (TextView) findViewById(R.id.tvML);
        tvPercent = (TextView) findViewById(R.id.tvPercent);
        tvDrinkedMl = (TextView) findViewById(R.id.tvIsDrinkEd);


        ivBack.setVisibility(View.VISIBLE);
        ivMine.setVisibility(View.VISIBLE);
        ivDrink.setOnClickListener(clickListener);
        tvReChangeGlass.setOnClickListener(clickListener);
        tvRing.setOnClickListener(clickListener);
        ivMine.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        ivWidget.setOnClickListener(clickListener);
        ivGlass.clearAnimation();

        relaRecord.setOnClickListener(clickListener);
        tvHundred.setOnClickListener(clickListener);
        tvHundredFifty.setOnClickListener(clickListener);
        tvTwoHundred.setOnClickListener(clickListener);
        tvThreeHundred.setOnClickListener(clickListener);
        tvOthers.setOnClickListener(clickListener);
        tvDrinkStat.setOnClickListener(clickListener);
        lyFrame.setOnClickListener(clickListener);

        // The quick buttons start fully transparent. fadeInView sets them back to alpha 1, and
        // hideRings returns them to 0.
        tvHundred.setAlpha(0);
        tvHundredFifty.setAlpha(0);
        tvTwoHundred.setAlpha(0);
        tvThreeHundred.setAlpha(0);
        tvOthers.setAlpha(0);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_drink_water_main;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ivDrink:
                //展示按钮
                if (lyFrame.getVisibility() == View.VISIBLE) {
                    hideRings();
                } else {
                    showQuickButtons();
                }
                break;
            case R.id.reChangeGlass:
                Bundle bundle = new Bundle();
                // Sends the current cup id to the chooser, or "-1" when the model has no cup.
                bundle.putString("cupId", hasValidModel() && ObjectUtils.isNotEmpty(evaluationModel.getData().getDrink_water_cup()) ?
                        evaluationModel.getData().getDrink_water_cup().getCup_id() : "-1");
                ActivityUtils.startActivityForResult(bundle,
                        DrinkWaterMainActivity.this,
                        DrinkWaterChooseGlassActivity.class,
                        10015
                );

                break;

            case R.id.tvRing:
                ActivityUtils.startActivityForResult(DrinkWaterMainActivity.this, DrinkWaterMainRingActivity.class, 10016);
                break;
            case R.id.ivMine:
                //信息设置
                ActivityUtils.startActivityForResult(DrinkWaterMainActivity.this, DrinkWaterInfoActivity.class, 10015);
                break;
            case R.id.iv_back:
                //退出
                finish();
                break;
            case R.id.relaRecord:
                //测量记录
                pageIndex = 1;
                showRecordDialog();
                break;
            case R.id.tvDrinkStat:
                // The statistics page can change the numbers, so the evaluation is reloaded in
                // onRestart after it closes.
                needRefresh = true;
                FlutterRouter.getInstance().open(this, ConfigManager.getInstance().getDrinkStatUrl(), null, "喝水首页");
                break;

            //按钮点击
            case R.id.tvHundred:
                // Each quick button stores its amount in drinkMl before submitDrink reads it. The
                // four amounts are 100, 150, 200 and 330 ml.
                drinkMl = "100";
                submitDrink();
                hideRings();
                break;
            case R.id.tvHundredFifty:
                drinkMl = "150";
                submitDrink();
                hideRings();
                break;

            case R.id.tvTwoHundred:
                drinkMl = "200";
                submitDrink();
                hideRings();
                break;

            case R.id.tvThreeHundred:
                drinkMl = "330";
                submitDrink();
                hideRings();
                break;

            case R.id.tvOthers:
                //输入
                showCalculator();
                hideRings();
                break;

            case R.id.lyFrame:
                hideRings();
                break;
        }
    }

    /**
     * 隐藏所有按钮和冒泡
     */
    public final void hideRings() {
        // Undoes everything showQuickButtons did: the drink button's 45-degree rotation, the
        // button alphas and the overlay visibility. The next opening then fades in from zero
        // again.
        ivDrink.setRotation(0);
        tvHundred.setAlpha(0);
        tvHundredFifty.setAlpha(0);
        tvTwoHundred.setAlpha(0);
        tvThreeHundred.setAlpha(0);
        tvOthers.setAlpha(0);
        tvHundred.setVisibility(View.INVISIBLE);
        tvHundredFifty.setVisibility(View.INVISIBLE);
        tvTwoHundred.setVisibility(View.INVISIBLE);
        tvThreeHundred.setVisibility(View.INVISIBLE);
        tvOthers.setVisibility(View.INVISIBLE);
        lyFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示冒泡
     */
    public final void showRingButtons() {
        tvHundred.setVisibility(View.VISIBLE);
        tvHundredFifty.setVisibility(View.VISIBLE);
        tvTwoHundred.setVisibility(View.VISIBLE);
        tvThreeHundred.setVisibility(View.VISIBLE);
        tvOthers.setVisibility(View.VISIBLE);
    }

    /**
     * 控制数字动画
     *
     * @param start     开始位置
     * @param end       结束位置
     * @param isPercent 是否是百分比
     */
    public final void animateCounter(String start, String end, boolean isPercent) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(Integer.valueOf(start), Integer.valueOf(end));
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isPercent) {
                    tvPercent.setText(String.valueOf(animation.getAnimatedValue()) + "%");
                } else {
                    tvDrinkedMl.setText(String.valueOf(animation.getAnimatedValue()) + "ml");
                }

            }
        });
        valueAnimator.start();
    }

    /**
     * 切换杯子
     *
     * @param isChange 是否切换
     */
    public final void loadCupImage(boolean isChange) {
        ivGlass.setVisibility(View.VISIBLE);
        // A glass received through onChangeGlass (chosenGlass) wins over the cup in
        // evaluationModel for the image and both colors.
        if ((hasValidModel() &&
                ObjectUtils.isNotEmpty(evaluationModel.getData().getDrink_water_cup())) || ObjectUtils.isNotEmpty(chosenGlass)) {
            if (!isChange) {
                //封面
                String url = ObjectUtils.isNotEmpty(chosenGlass) ? chosenGlass.getUse_img() : evaluationModel.getData().getDrink_water_cup().getUse_img();
                //水波纹色域背景色 water_color 背景色background_color
                String backgroundColor = ObjectUtils.isNotEmpty(chosenGlass) ? chosenGlass.getBackground_color() : evaluationModel.getData().getDrink_water_cup().getBackground_color();
                String waveColor = ObjectUtils.isNotEmpty(chosenGlass) ? chosenGlass.getWater_color() : evaluationModel.getData().getDrink_water_cup().getWater_color();
                new ImageLoadOptions().getConfig().placeholder(R.drawable.icon_water_normal);

                // The image size is 60% of the screen width. The last two characters of the
                // truncated value's text are cut off before parsing, so the text must end in
                // something like ".0": a 1080-pixel width gives 648, and the text "648.0" becomes
                // 648.
                String scale = String.valueOf(MathUtils.truncate(App.getInstance().getScreenWidth() * 0.6));
                int size = Integer.parseInt(scale.substring(0, scale.length() - 2));

                //加载图片封面
                CardImageLoader.load(this, ivGlass, url, size, new CardImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(boolean success) {
                        // Colors are applied only when the image loaded. Color.parseColor throws
                        // IllegalArgumentException on a malformed color string from the model.
                        if (success) {
                            tvWaterOne.setVisibility(View.VISIBLE);
                            waveHeader.setVisibility(View.VISIBLE);
                            //水波纹色域背景色
                            tvWaterOne.setBackgroundColor(Color.parseColor(backgroundColor));

                            //动画色域色+开始色域色
                            waveHeader.setCloseColor(Color.parseColor(waveColor));
                            waveHeader.setStartColor(Color.parseColor(waveColor));
                        }
                    }
                });
            }
        } else {
            //没有杯子信息时加载默认杯子
            if (!isChange) {
                String scale = String.valueOf(MathUtils.truncate(App.getInstance().getScreenWidth() * 0.6));
                int size = Integer.parseInt(scale.substring(0, scale.length() - 2));

                String defaultImg = "http://staticimg.example/omc/202204/047fb6908d843af2cdb831cce11fac1a5ba29c16.png";

                // Unlike the branch above, this callback applies the fixed resource colors whether
                // or not the default image loaded.
                CardImageLoader.load(this, ivGlass, defaultImg, size, new CardImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(boolean success) {

                        tvWaterOne.setVisibility(View.VISIBLE);
                        waveHeader.setVisibility(View.VISIBLE);
                        tvWaterOne.setBackgroundColor(getResources().getColor(R.color.color_CEDFCB));

                        waveHeader.setCloseColor(getResources().getColor(R.color.color_C3F2F3));
                        waveHeader.setStartColor(getResources().getColor(R.color.color_C3F2F3));
                    }
                });
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //三个方向的变量
        float[] values = event.values;
        int x = (int) values[0];
        int y = (int) values[1];
        int z = (int) values[2];

        int magnitude = Math.abs(x) + Math.abs(y) + Math.abs(z);
        // The first non-zero reading sets the wave moving at speed 10 with a 2 dp height; the
        // following readings only raise the level.
        if (magnitude > 0 && !waving) {
            // 开启晃动荡漾
            waving = true;
            waveHeader.setVelocity(10f);
            waveHeader.setWaveHeight(SizeUtils.dp2px(2f));
        }

        // 晃动强度变大时，重新计时
        int newShakeLevel = Math.max(shakeLevel, magnitude);
        // Each new peak cancels the pending shakeTask and posts it again, so shakeWave runs only
        // after 500 ms without a stronger reading.
        if (newShakeLevel > shakeLevel) {
            handler.removeCallback(shakeTask);
            shakeLevel = newShakeLevel;
            handler.postDelayed(shakeTask, 500);
        }
    }

    /**
     * Lowers shakeLevel by 10 above 30, by 5 above 20, and by 1 otherwise. Starting at 35,
     * shakeWave sets speeds 105, 75 and 60 as the level falls 35→25→20→19, then speed drops by 3
     * every 500 ms until the level reaches 0.
     */
    public final void decayShake() {
        int decay = 1;
        if (shakeLevel > 30) {
            decay = 10;
        } else if (shakeLevel > 20) {
            decay = 5;
        }

        shakeLevel -= decay;
        if (shakeLevel > 0) {
            // 结束前，每 500 毫秒衰减一次
            handler.postDelayed(shakeTask, 500);
        } else {
            // 停止晃动，逐渐减速
            waving = false;
            // Posts tasks at 50, 100, 150 and 200 ms that set speed 6, 4, 2 and 0 and heights of
            // 6, 4, 2 and 0 dp, so the wave comes to rest in four steps.
            for (int i = 3; i > -1; i--) {
                int finalI = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waveHeader.setVelocity(2f * finalI);
                        waveHeader.setWaveHeight(SizeUtils.dp2px(2f * finalI));
                    }
                }, (4 - i) * 50);
            }
        }
    }

    /**
     * 显示计算器的逻辑
     */
    public final void showCalculator() {
        // Both the delete icon and the confirm key close the dialog. Only confirm copies inputText
        // into drinkMl and submits it.
        DialogLayer optionsLayer = DialogUtils.createDialog(this,
                R.layout.dialog_drink_water_calculator);
        optionsLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) { // 完成
                    drinkMl = inputText;
                    submitDrink();
                }
            }
        }, R.id.ivDel, R.id.tvConfirm);
        optionsLayer.show();

        calcTotal = optionsLayer.getViewHolder().getView(R.id.tvTotal);
        // The typed value starts from whatever tvTotal shows in the dialog layout. calcTotal is
        // bound to the dialog currently open.
        inputText = String.valueOf(calcTotal.getText());

        //所有按钮的点击
        TextView tvOne = optionsLayer.getViewHolder().getView(R.id.tvOne);
        TextView tvTwo = optionsLayer.getViewHolder().getView(R.id.tvTwo);
        TextView tvThree = optionsLayer.getViewHolder().getView(R.id.tvThree);
        TextView tvFour = optionsLayer.getViewHolder().getView(R.id.tvFour);
        TextView tvFive = optionsLayer.getViewHolder().getView(R.id.tvFive);
        TextView tvSix = optionsLayer.getViewHolder().getView(R.id.tvSix);
        TextView tvSeven = optionsLayer.getViewHolder().getView(R.id.tvSeven);

        TextView tvEight = optionsLayer.getViewHolder().getView(R.id.tvEight);
        TextView tvNine = optionsLayer.getViewHolder().getView(R.id.tvNine);
        TextView tvZero = optionsLayer.getViewHolder().getView(R.id.tvZero);
        TextView tvToZero = optionsLayer.getViewHolder().getView(R.id.tvToZero);
        LinearLayout llDel = optionsLayer.getViewHolder().getView(R.id.tvBack);
        TextView tvDoubleZero = optionsLayer.getViewHolder().getView(R.id.tvDoubleZero);

        tvSeven.setOnClickListener(v -> appendDigit7(v));

        tvOne.setOnClickListener(v -> appendDigit1(v));

        tvTwo.setOnClickListener(v -> appendDigit2(v));

        tvThree.setOnClickListener(v -> appendDigit3(v));

        tvFour.setOnClickListener(v -> appendDigit4(v));

        tvFive.setOnClickListener(v -> appendDigit5(v));

        tvSix.setOnClickListener(v -> appendDigit6(v));

        tvEight.setOnClickListener(v -> appendDigit8(v));

        tvNine.setOnClickListener(v -> appendDigit9(v));

        tvZero.setOnClickListener(v -> appendDigit0(v));

        tvToZero.setOnClickListener(v -> clearInput(v));

        llDel.setOnClickListener(v -> deleteDigit(v));

        tvDoubleZero.setOnClickListener(v -> appendDoubleZero(v));

    }

    /**
     * Every digit key follows this pattern: a lone "0" is replaced by the digit, and any other
     * text gets the digit appended. Pressing 0, 7, 7 gives "7" and then "77".
     */
    private void appendDigit7(View v) {
        //7
        if (TextUtils.equals(inputText, "0")) {
            inputText = "7";
        } else {
            inputText = inputText + "7";
        }
        calcTotal.setText(inputText);
    }

    private void appendDigit1(View v) {
        //1
        if (TextUtils.equals(inputText, "0")) {
            inputText = "1";
        } else {
            inputText = inputText + "1";
        }
        calcTotal.setText(inputText);
    }

    private void appendDigit2(View v) {
        //2
        if (TextUtils.equals(inputText, "0")) {
            inputText = "2";
        } else {
            inputText = inputText + "2";
        }
        calcTotal.setText(inputText);
    }

    private void appendDigit3(View v) {
        //3
        if (TextUtils.equals(inputText, "0")) {
            inputText = "3";
        } else {
            inputText = inputText + "3";
        }
        calcTotal.setText(inputText);
    }

    private void appendDigit4(View v) {
        //4
        if (TextUtils.equals(inputText, "0")) {
            inputText = "4";
        } else {
            inputText = inputText + "4";
        }
        calcTotal.setText(inputText);
    }

    private void appendDigit5(View v) {
        //5
        if (TextUtils.equals(inputText, "0")) {
            inputText = "5";
        } else {
            inputText = inputText + "5";
        }
        calcTotal.setText(inputText);
    }

    private void appendDigit6(View v) {
        //6
        if (TextUtils.equals(inputText, "0")) {
            inputText = "6";
        } else {
            inputText = inputText + "6";
        }
        calcTotal.setText(inputText);
    }

    private void appendDigit8(View v) {
        //8
        if (TextUtils.equals(inputText, "0")) {
            inputText = "8";
        } else {
            inputText = inputText + "8";
        }
        calcTotal.setText(inputText);
    }

    private void appendDigit9(View v) {
        //9
        if (TextUtils.equals(inputText, "0")) {
            inputText = "9";
        } else {
            inputText = inputText + "9";
        }
        calcTotal.setText(inputText);
    }

    /**
     * Zero is not added to a lone "0", so the input never gets a leading zero; "12" becomes "120".
     */
    private void appendDigit0(View v) {
        //0
        if (TextUtils.equals(inputText, "0")) {
        } else {
            inputText = inputText + "0";
        }
        calcTotal.setText(inputText);
    }

    /**
     * Resets the input to "0" rather than to an empty string, so the digit keys always find a
     * number to build on.
     */
    private void clearInput(View v) {
        //清除所有
        inputText = "0";
        calcTotal.setText(inputText);
    }

    /**
     * Removes the last character; "125" becomes "12". A single character, including "0", becomes
     * "0", so the text is never left empty.
     */
    private void deleteDigit(View v) {
        //清除当前的字

        char[] input = inputText.toCharArray();
        String newNumber = "";
        if (input.length > 1) {
            for (int i = 0; i < input.length - 1; i++) {
                newNumber = newNumber + input[i];
            }
        } else {
            newNumber = "0";
        }
        inputText = newNumber;
        calcTotal.setText(inputText);

    }

    /**
     * Like the zero key, this does nothing to a lone "0"; "3" becomes "300".
     */
    private void appendDoubleZero(View v) {
        //00
        if (TextUtils.equals(inputText, "0")) {
        } else {
            inputText = inputText + "00";
        }
        calcTotal.setText(inputText);
    }

    /**
     * 显示展开弹框和按钮
     */
    public final void showQuickButtons() {
        showRingButtons();
        fadeInView(tvOthers);
        //延迟
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeInView(tvTwoHundred);
                fadeInView(tvThreeHundred);
            }
        }, 10);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeInView(tvHundred);
                fadeInView(tvHundredFifty);
            }
        }, 20);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ivDrink.setRotation(45);
                lyFrame.setVisibility(View.VISIBLE);
                // 创建透明度变换动画
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(200); // 设置动画持续时间，单位为毫秒

                // 为container应用透明度变换动画
                lyFrame.startAnimation(alphaAnimation);
            }
        }, 150);
    }

    /**
     * Guards every request that needs drink_water_id, and the merge in submitDrink. Without a
     * loaded model those requests are skipped.
     */
    public final boolean hasValidModel() {
        return ObjectUtils.isNotEmpty(evaluationModel) && ObjectUtils.isNotEmpty(evaluationModel.getData());
    }

    /**
     * 提交
     */
    public final void submitDrink() {
        // Does nothing until evaluationModel has data, because the request needs its
        // drink_water_id.
        if (!hasValidModel()) return;

        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("drink_water_id", evaluationModel.getData().getDrink_water_id());
        params.put("drink_ml", drinkMl);
        HttpRequest.create(ApiUrls.getApi2022032103Url())
                .params(params).parseAs(DrinkWaterEvaluationModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<DrinkWaterEvaluationModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(DrinkWaterEvaluationModel model) {
                        // Only the drunk-days, today-count and total counters are copied in, so
                        // the cup and other fields of the current model are kept.
                        if (ObjectUtils.isNotEmpty(model) && ObjectUtils.isNotEmpty(model.getData())) {
                            if (hasValidModel()) {
                                evaluationModel.getData().setDrinked_days(model.getData().getDrinked_days());
                                evaluationModel.getData().setToday_drinked_num(model.getData().getToday_drinked_num());
                                evaluationModel.getData().setDrinked_total_ml(model.getData().getDrinked_total_ml());
                            }
                            CacheManager.getInstance().clear();
                            // The refresh helper calls onTimeTick, which writes drinkMl into the
                            // last-drink row. For that reason refreshDrinkData below passes
                            // isChange true, which skips both the cup reload and loadLastRecord.
                            startWaveObserver();
                            hasDrunk = true;
                            refreshDrinkData(model.getData().getDrinked_total_ml(), model.getData().getDrink_total_ml(), true);
                            if (ObjectUtils.isNotEmpty(model.getData().getMedal())) {
                                //有勋章时通知
                                AppStateManager.getInstance().onMedalObtained();
                            }
                            //达到目标且今天还没有记录时，保存本次时间
                            if (Integer.parseInt(model.getData().getDrink_total_ml())
                                    <= Integer.parseInt(model.getData().getDrinked_total_ml())) {
                                // When the goal is met, for example a target of 2000 with 2100
                                // drunk, the current time is stored under the user's key only if
                                // the stored time is not already today, so there is at most one
                                // write per day.
                                if (!TimeUtils.isToday(PreferenceManager.getInstance().getLong(UserManager.getInstance().getUid() + "show_drink_share_time", 0L))) {
                                    PreferenceManager.getInstance().putLong(UserManager.getInstance().getUid() + "show_drink_share_time", System.currentTimeMillis());
                                }
                            }
                            AppStateManager.getInstance().refreshDrinkState(null);
                            //完成弹窗
                            if (ObjectUtils.isNotEmpty(model.getData().getPopup_data())
                                    && model.getData().getPopup_data().getStatus() == 1) {
                                PopupDialogUtils.show(DrinkWaterMainActivity.this, model.getData().getPopup_data(), true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        //这个是视图刷新
        if (needRefresh) {
            //重新加载
            loadEvaluation(false);
        }
    }

    /**
     * Residue is target minus drunk: 2000 and 1500 give "500ml", and 2200 drunk gives "0ml". If
     * either value fails to parse, the residue label is left as it was.
     */
    public final void updateProgressDisplay(String drinkedTotalMl, String drinkTotalMl) {
        int dis = 0;
        //剩余量
        try {
            int drinkTotalMlInt = Integer.parseInt(String.valueOf(drinkTotalMl));
            int drinkedTotalMlInt = Integer.parseInt(String.valueOf(drinkedTotalMl));

            if (drinkedTotalMlInt <= drinkTotalMlInt) {
                dis = drinkTotalMlInt - drinkedTotalMlInt;
                tvResidue.setText(dis + "ml");
            } else {
                tvResidue.setText("0ml");
            }
        } catch (Exception e) {

        }

        // A target of "0" fills the wave past the top (1.05) and sends the percent to 100.
        if (TextUtils.equals("0", drinkTotalMl)) {
            waveHeader.setProgress(1.05f);
            animateCounter(String.valueOf(tvPercent.getText()).split("%")[0],
                    "100",
                    true);
        } else {
            try {
                double waves = Double.parseDouble(drinkedTotalMl);
                double total = Double.parseDouble(drinkTotalMl);
                waveHeader.setScaleY(-1);

                float fraction = 1;
                // The wave level is the drunk ratio plus a correction that depends on the band the
                // ratio falls in. For example, 0.35 becomes 0.41, 0.75 becomes 0.71, 0.1 falls
                // through to the last case and becomes 0.2, and 0 becomes 0.1. A ratio of 1 or
                // more is capped at 1.
                if (MathUtils.divide(waves, total) >= 1) {
                    // 已完成
                    fraction = 1;
                } else if (0.3 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.4) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.06f;
                } else if (0.4 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.5) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.04f;
                } else if (0.5 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.6) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.03f;
                } else if (0.6 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.7) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.02f;
                } else if (0.7 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 1) {
                    fraction = (float) MathUtils.divide(waves, total) - 0.04f;
                } else if (0.01 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.03) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.15f;
                } else if (0.03 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.05) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.14f;
                } else if (0.05 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.06) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.13f;
                } else if (0.06 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.07) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.12f;
                } else if (0.07 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.08) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.11f;
                } else if (0.2 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.25) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.09f;
                } else if (0.25 <= MathUtils.divide(waves, total) && MathUtils.divide(waves, total) < 0.3) {
                    fraction = (float) MathUtils.divide(waves, total) + 0.08f;
                } else {
                    fraction = (float) MathUtils.divide(waves, total) + 0.1f;
                }
                waveHeader.setProgress(fraction);

                //百分比计算
                String str = MathUtils.truncate(MathUtils.round(MathUtils.divide(waves, total)) * 100) + "";
                String scale = str.substring(0, str.length() - 2);

                // The millilitre counter animates from the number on screen, so "1500ml" starts
                // the count at 1500.
                String currentSc = String.valueOf(tvDrinkedMl.getText()).split("ml")[0];

                animateCounter(currentSc, drinkedTotalMl, false);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(Integer.valueOf(String.valueOf(tvPercent.getText()).split("%")[0]), Integer.valueOf(scale));
                valueAnimator.setDuration(1000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        tvPercent.setText(String.valueOf(animation.getAnimatedValue()) + "%");

                    }
                });
                valueAnimator.start();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 获取最后的记录
     */
    public final void loadLastRecord() {
        if (!hasValidModel()) return;

        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("drink_water_id", evaluationModel.getData().getDrink_water_id());
        params.put("page", 1); //显示最新记录数据
        params.put("limit", 1);
        HttpRequest.create(ApiUrls.getApi2022032104Url())
                .params(params).parseAs(DrinkWaterRecordModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<DrinkWaterRecordModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(DrinkWaterRecordModel model) {
                        if (ObjectUtils.isNotEmpty(model) && ObjectUtils.isNotEmpty(model.getData())) {
                            updateRecordPreview(model.getData());
                        }
                    }
                });
    }

    /**
     * Today's newest group is preferred over earlier days, and the first log of the chosen group
     * is shown. getToday and getBefore_today must not be null, and a non-empty group must hold at
     * least one log; with no records at all, placeholders are shown.
     */
    public final void updateRecordPreview(DrinkWaterRecordModel.Data data) {
        if (data.getToday().getData().size() > 0 || data.getBefore_today().getData().size() > 0) {
            if (data.getToday().getData().size() > 0) {
                tvDay.setText(data.getToday().getData().get(0).getDate());
                tvTime.setText(data.getToday().getData().get(0).getDrink_log().get(0).getHour_minutes());
                tvMl.setText(data.getToday().getData().get(0).getDrink_log().get(0).getDrink_ml() + "ml");
            } else if (data.getBefore_today().getData().size() > 0) {
                tvDay.setText(data.getBefore_today().getData().get(0).getDate());
                tvTime.setText(data.getBefore_today().getData().get(0).getDrink_log().get(0).getHour_minutes());
                tvMl.setText(data.getBefore_today().getData().get(0).getDrink_log().get(0).getDrink_ml() + "ml");
            }
        } else {
            //占位
            tvDay.setText("-");
            tvTime.setText("-");
            tvMl.setText("-");
        }

    }

    /**
     * 加载数据
     */
    public final void loadRecords() {
        if (!hasValidModel()) return;

        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("drink_water_id", evaluationModel.getData().getDrink_water_id());
        params.put("page", pageIndex);
        params.put("limit", 3);
        HttpRequest.create(ApiUrls.getApi2022032104Url())
                .params(params).parseAs(DrinkWaterRecordModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<DrinkWaterRecordModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(DrinkWaterRecordModel model) {

                        if (ObjectUtils.isNotEmpty(model) && ObjectUtils.isNotEmpty(model.getData())) {
                            updateTodayRecords(model);
                            if (ObjectUtils.isNotEmpty(model.getData().getBefore_today().getData())) {
                                // Fewer than 10 earlier groups is read as the last page and ends
                                // load-more for that list.
                                if (model.getData().getBefore_today().getData().size() < 10) {
                                    earlyAdapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    earlyAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                                updateEarlyRecords(model);
                                earlyAdapter.getLoadMoreModule().loadMoreComplete();
                                return;
                            } else {
                                updateEarlyRecords(model);
                            }
                        } else {
                            // On the first page, a reply without data leaves both lists as they
                            // are and stops here without ending load-more.
                            if (pageIndex == 1) {
                                updateTodayRecords(model);
                                updateEarlyRecords(model);
                                return;
                            } else {
                                todayAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }

                        earlyAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                });
    }

    /**
     * Sets each log's row type by its position in its group: a group with one log gets type 5, and
     * a longer one gets 1 for the first, 3 for the middle and 4 for the last, so three logs give
     * 1, 3, 4. Every log except the last of a longer group is labelled "今天".
     */
    public final void updateTodayRecords(DrinkWaterRecordModel model) {
        // A reply without data (the request was refused) leaves the list as it is.
        if (!ObjectUtils.isNotEmpty(model) || !ObjectUtils.isNotEmpty(model.getData())) return;
        if (ObjectUtils.isNotEmpty(model.getData().getToday())) {
            //今日展示
            DrinkWaterDateModel today = model.getData().getToday();
            // An empty first page shows a single placeholder row of type 0. An empty later page
            // ends load-more instead.
            if (today.getData().size() == 0 && pageIndex == 1) {
                List<DrinkWaterRecordItemModel> emptyList = new ArrayList<DrinkWaterRecordItemModel>();
                //占位
                DrinkWaterRecordItemModel emptyMode = new DrinkWaterRecordItemModel();
                emptyMode.setType(0);
                emptyMode.setHour_minutes("暂无记录");
                emptyList.add(emptyMode);
                todayAdapter.setNewInstance(emptyList);
            } else if (today.getData().size() == 0 && pageIndex != 1) {
                todayAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                for (int i = 0; i < today.getData().size(); i++) {
                    List<DrinkWaterRecordItemModel> item = today.getData().get(i).getDrink_log();
                    for (int j = 0; j < item.size(); j++) {
                        if (j == item.size() - 1) {
                            //最后一个
                            if (item.size() == 1) {
                                //只有一个记录
                                item.get(j).setDay("今天");
                                item.get(j).setType(5);
                            } else {
                                //已经是最后一个了,有多个
                                item.get(j).setType(4);
                            }
                        } else {
                            //不是最后一个
                            DrinkWaterRecordItemModel record = item.get(j);
                            if (j == 0) {
                                record.setType(1);
                            } else {
                                record.setType(3);
                            }
                            item.get(j).setDay("今天");
                        }
                    }
                    todayAdapter.addData(item);
                }
            }
        }
    }

    /**
     * Tags earlier days' logs like updateTodayRecords but labels them with their group's date. The
     * branches for the first page and for later pages tag in the same way. An empty first page
     * adds nothing.
     */
    public final void updateEarlyRecords(DrinkWaterRecordModel model) {
        if (!ObjectUtils.isNotEmpty(model) || !ObjectUtils.isNotEmpty(model.getData())) return;
        DrinkWaterDateBeforeModel before = model.getData().getBefore_today();
        if (before.getData().size() == 0 && pageIndex == 1) {

        } else if (before.getData().size() == 0 && pageIndex != 1) {
            earlyAdapter.getLoadMoreModule().loadMoreEnd();
        } else if (before.getData().size() != 0 && pageIndex != 1) {
            for (int i = 0; i < before.getData().size(); i++) {
                List<DrinkWaterRecordItemModel> item = before.getData().get(i).getDrink_log();
                for (int j = 0; j < item.size(); j++) {
                    if (j == item.size() - 1) {
                        //最后一个
                        if (item.size() == 1) {
                            //只有一个记录
                            item.get(j).setDay(before.getData().get(i).getDate());
                            item.get(j).setType(5);
                        } else {
                            //已经是最后一个了,有多个
                            item.get(j).setType(4);
                        }
                    } else {
                        //不是最后一个
                        DrinkWaterRecordItemModel record = item.get(j);
                        if (j == 0) {
                            record.setType(1);
                        } else {
                            record.setType(3);
                        }
                        item.get(j).setDay(before.getData().get(i).getDate());
                    }
                }
                earlyAdapter.addData(item);
            }
        } else {
            for (int i = 0; i < before.getData().size(); i++) {
                List<DrinkWaterRecordItemModel> item = before.getData().get(i).getDrink_log();
                for (int j = 0; j < item.size(); j++) {
                    if (j == item.size() - 1) {
                        //最后一个
                        if (item.size() == 1) {
                            //只有一个记录
                            item.get(j).setDay(before.getData().get(i).getDate());
                            item.get(j).setType(5);
                        } else {
                            //已经是最后一个了,有多个
                            item.get(j).setType(4);
                        }
                    } else {
                        //不是最后一个
                        DrinkWaterRecordItemModel record = item.get(j);
                        if (j == 0) {
                            record.setType(1);
                        } else {
                            record.setType(3);
                        }
                        item.get(j).setDay(before.getData().get(i).getDate());
                    }
                }
                earlyAdapter.addData(item);
            }
        }
    }

    /**
     * 弹出记录窗口
     */
    public final void showRecordDialog() {
        // The dialog sits at the bottom of the screen, dims the page behind it, can be swiped
        // away, and slides in and out from the bottom.
        DialogLayer optionsLayer = AnyLayer.dialog(this)
                .contentView(R.layout.dialog_drink_water_record)//传入自定义layer的xml布局文件的resId
                .backgroundDimAmount(0.5f)
                .outsideInterceptTouchEvent(true)
                .gravity(Gravity.BOTTOM)//传入显示在Host的位置
                .swipeDismiss(8)
                //传入自定义动画
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View view) {
                        return AnimatorHelper.createBottomInAnim(view);//动画
                    }

                    @Override
                    public Animator createOutAnimator(View view) {
                        return AnimatorHelper.createBottomOutAnim(view);//动画
                    }
                });
        optionsLayer.show();

        //绑定组件
        recyclerToday = optionsLayer.getViewHolder().getView(R.id.recyclerToday);
        recyclerEarly = optionsLayer.getViewHolder().getView(R.id.recyclerEarly);

        todayAdapter = new DrinkWaterDetailAdapter();
        ((SimpleItemAnimator) recyclerToday.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerToday.setLayoutManager(new LinearLayoutManager(this));
        recyclerToday.setAdapter(todayAdapter);

        earlyAdapter = new DrinkWaterRecordAdapter();
        ((SimpleItemAnimator) recyclerEarly.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerEarly.setLayoutManager(new LinearLayoutManager(this));
        recyclerEarly.setAdapter(earlyAdapter);
        // Only the earlier-days list pages. Each scroll to its end moves to the next page and
        // fetches it.
        earlyAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadRecords();
            }
        });

        loadRecords();
    }

    /**
     * Needs no drink_water_id, so it also runs before any model exists. It clears isSave, marks
     * the user as having entered the page, and on success replaces evaluationModel in full before
     * redrawing through refreshDrinkData.
     */
    public final void loadEvaluation(boolean isChange) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        isSave = false;
        HttpRequest.create(ApiUrls.getApi2022032102Url())
                .params(params).parseAs(DrinkWaterEvaluationModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<DrinkWaterEvaluationModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(DrinkWaterEvaluationModel model) {
                        PreferenceManager.getInstance().putBoolean("DrinkIsFirstIn" + UserManager.getInstance().getUid(), true);
                        if (ObjectUtils.isNotEmpty(model) && ObjectUtils.isNotEmpty(model.getData())) {
                            //数据刷新
                            evaluationModel = model;
                            refreshDrinkData(model.getData().getDrinked_total_ml(), model.getData().getDrink_total_ml(), isChange);
                        }
                    }
                });
    }

    /**
     * Registers onTimeTick with the refresh helper, which calls it back with the time used for the
     * last-drink row.
     */
    public final void startWaveObserver() {
        DrinkRefreshHelper.request(this::onTimeTick);
    }

    /**
     * Cup first, then progress, then the last record. After a submit, isChange is true and the
     * record request is skipped because onTimeTick fills that row.
     */
    public final void refreshDrinkData(String drinked, String total, boolean isChange) {
        loadCupImage(isChange); //切换杯子
        updateProgressDisplay(drinked, total);  //饮用进度
        if (!isChange) loadLastRecord();    //更新记录
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor callbacks while the page is hidden. onResume registers the listener again.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A glass that arrived over EventBus while another page was in front is drawn here, once.
        if (cupChanged) {
            //杯子修改
            cupChanged = false;
            loadCupImage(false);
        }
        //注册传感器监听
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the glass chooser, the info page and the evaluation page all share this
        // request code. A model JSON is applied only when "refresh" is false. parseIntentData then
        // reads the launching intent again, and a model carried there replaces the one just
        // parsed.
        if (requestCode == 10015) {
            if (ObjectUtils.isNotEmpty(data)) {
                String json = data.getStringExtra("mModel");
                //刷新判断
                refreshFlag = data.getBooleanExtra("refresh", false);
                if (!refreshFlag && !refreshFlag) {
                    if (ObjectUtils.isNotEmpty(json)) {
                        DrinkWaterEvaluationModel evaluation = JsonUtils.getInstance().fromJson(json, DrinkWaterEvaluationModel.class);
                        if (ObjectUtils.isNotEmpty(evaluation)) {
                            evaluationModel = evaluation;
                            parseIntentData();
                        }
                    }
                }
            }
        } else if (requestCode == 10016) {
            // The reminder page returns RESULT_OK when something changed, and the whole evaluation
            // is then fetched again.
            if (resultCode == RESULT_OK) {
                loadEvaluation(false);
            }
        }

    }

    /**
     * 传值加载
     */
    public final void parseIntentData() {
        Intent intent = getIntent();
        //默认没有保存
        isSave = intent.getBooleanExtra("isSave", false);
        String json = intent.getStringExtra("mModel");

        if (ObjectUtils.isNotEmpty(json)) {
            evaluationModel = JsonUtils.getInstance().fromJson(json, DrinkWaterEvaluationModel.class);
        }

        //是否初次进入
        String firstInKey = "DrinkIsFirstIn" + UserManager.getInstance().getUid();
        PreferenceManager.getInstance().getBoolean(firstInKey, false);

        //是否保存
        if (isSave) {
            loadEvaluation(false);
        } else {
            if (ObjectUtils.isEmpty(UserManager.getInstance().getUserInfo().getDrink_water())) {
                //是否初次进来判断
                finish();
                ActivityUtils.startActivityForResult(this, DrinkWaterEvaluationActivity.class, 10015);
            } else {
                loadEvaluation(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //启动注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Subscribe
    public void onChangeGlass(GlassChangeEvent changeEvent) {
        if (null != changeEvent.glass) {
            //赋值
            chosenGlass = changeEvent.glass;
            cupChanged = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending wave, button and alpha tasks so that none of them runs against the views
        // after destruction.
        handler.removeAllCallbacks(null);

        //注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
