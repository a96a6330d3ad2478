/*
 * Runs a drinking-water evaluation inside one activity. Page 0 is a start screen, pages 1 to 3
 * collect gender, weight and exercise type, and page 4 shows a daily amount fetched from the
 * server. The next, previous, back and skip handlers move the shared currentPage counter and clear
 * or fill fields in evaluationModel. They then rebuild a DrinkWaterFragment from the page number,
 * target and JSON-serialized model, and the fragment reports edits back through onModelChanged.
 * Reaching page 4 calls fetchTarget, and moving past page 4 calls submitEvaluation, which picks
 * how to return and then finishes.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shunxi.juke.R;
import com.dradera.app.model.DrinkWaterEvaluationModel;
import com.dradera.app.model.DrinkWaterTargetModel;

import androidx.fragment.app.FragmentTransaction;

import app.ui.ColorStatusActivity;
import app.ding.DrinkWaterFragment;
import app.features.AppStateManager;
import app.features.UserManager;
import app.network.ServerUrls;
import app.game.result.ObjectUtils;
import app.game.result.ErrorReporter;
import app.core.base.service.cache.CacheManager;
import base.util.JsonUtils;
import base.util.PreferenceManager;
import app.http.JsonConverter;
import app.http.HttpCallback;
import app.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

// 喝水测评页面
public class DrinkWaterEvaluationActivity extends ColorStatusActivity
        implements DrinkWaterFragment.OnModelChangeListener {

    /**
     * The fragment built by the latest commitFragment call; removeFragment removes exactly this
     * instance.
     */
    public DrinkWaterFragment evaluationFragment;

    public DrinkWaterEvaluationModel evaluationModel;

    /**
     * Daily amount from the last successful fetchTarget. Navigation never clears it, so once set
     * it is passed to every later fragment.
     */
    public String target;
    /**
     * Both flags come from intent extras and default to false; they decide the page 4 button label
     * and what submitEvaluation does after success.
     */
    public Boolean clickedFromInfo;
    public Boolean clickedFromPunch;

    public String drinkId;

    /**
     * A value of 5 never stays: next or skip from page 4 briefly reaches 5, steps back to 4 and
     * submits instead.
     */
    public int currentPage = 0; // 0为开始页面，1~4为测评步骤

    public ImageView moreImage; // 跳过按钮

    public TextView startButton; // 开始按钮
    public TextView previousButton; // 上一步按钮
    public TextView nextButton; // 下一步按钮

    public RelativeLayout mainLayout; // 主布局
    public LinearLayout containerLayout; // 容器布局

    public TextView titleText; // 标题
    public TextView descText; // 描述

    @Override
    public int getLayoutId() {
        return R.layout.activity_drink_water_evaluation;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initModel();
        initViews();
    }

    @Override
    public String getPageName() {
        return "喝水测评页";
    }

    public final void initViews() {
        // 初始化通用元素
        TextView titleView = findViewById(R.id.tv_title);
        View backView = findViewById(R.id.iv_back);
        moreImage = findViewById(R.id.iv_more);

        // 初始化特殊元素
        startButton = findViewById(R.id.tvStart);
        previousButton = findViewById(R.id.tvPrevious);
        nextButton = findViewById(R.id.tvNext);
        mainLayout = findViewById(R.id.rlyMain);
        containerLayout = findViewById(R.id.llyContainer);
        titleText = findViewById(R.id.tvTittle);
        descText = findViewById(R.id.tvDesc);

        // 设置通用元素的状态
        titleView.setText("");
        backView.setVisibility(View.VISIBLE);

        // 添加事件监听
        moreImage.setOnClickListener(v -> onMoreClick(v));
        backView.setOnClickListener(v -> onBackClick(v));

        // 初始化特殊元素的监听
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPage must be set before commitFragment, which reads it for the bundle and
                // tag.
                showFormState(); // 切换到表单状态
                currentPage = 1; // 页面值为1
                commitFragment(); // 提交并显示 Fragment
                updateTitles();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage++;
                // From page 3 to 4 the fetch starts and the fragment is committed at once, before
                // any reply, with whatever target is already stored. A successful reply then
                // commits page 4 a second time.
                if (currentPage == 4) {
                    fetchTarget();
                } else if (currentPage >= 5) {
                    currentPage--;
                    submitEvaluation();
                    return;
                }
                commitFragment();
                updateTitles();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage--;
                if (currentPage == 4) {
                    currentPage--;
                }
                // Each step back clears the value chosen on the page being left. For example, 2 to
                // 1 clears user_kg and 1 to 0 clears gender, so the model only holds answers up to
                // the current page.
                if (currentPage == 0) {
                    evaluationModel.getData().setGender(null);
                    removeFragment();
                    showStartState();
                } else if (currentPage == 3) {
                    // Here the fragment is built before drink_total_ml is cleared, so its
                    // serialized model still carries the fetched amount; onBackClick clears first.
                    commitFragment();
                    evaluationModel.getData().setDrink_total_ml(null);
                } else {
                    if (currentPage == 2) {
                        evaluationModel.getData().setMove_type(null);
                    } else if (currentPage == 1) {
                        evaluationModel.getData().setUser_kg(null);
                    }
                    commitFragment();
                }
                updateTitles();
            }
        });
    }

    private void initModel() {
        evaluationModel = new DrinkWaterEvaluationModel();
        evaluationModel.setData(new DrinkWaterEvaluationModel.Data());
        Intent intent = getIntent();
        clickedFromInfo = intent.getBooleanExtra("clickFromInfo", false);
        clickedFromPunch = intent.getBooleanExtra("clickFromPunch", false);
        drinkId = intent.getStringExtra("drinkId");
        evaluationModel.getData().setUid(intent.getStringExtra("mNickname"));
    }

    /**
     * Skip writes a placeholder for the page being left, replacing any value the user already
     * chose there. Page 1 writes gender "-1", page 2 writes user_kg "0", and page 3 writes
     * move_type "0" and fetches the target. From page 4 it submits directly.
     */
    private void onMoreClick(View view) {
        currentPage++;
        switch (currentPage) {
            case 2:
                evaluationModel.getData().setGender("-1"); // 跳过性别选择
                break;
            case 3:
                evaluationModel.getData().setUser_kg("0"); // 跳过体重选择
                break;
            case 4:
                evaluationModel.getData().setMove_type("0"); // 跳过运动选择
                fetchTarget();
                break;
            case 5:
                // 最后一步直接提交测评结果
                currentPage--;
                submitEvaluation();
                return;
            // From page 0 the counter is left at 1 and no fragment or titles are updated.
            default:
                return;
        }
        commitFragment();
        updateTitles();
    }

    /**
     * On page 0 this closes the activity; otherwise it steps back like the previous button,
     * clearing the left page's value before rebuilding.
     */
    private void onBackClick(View view) {
        if (currentPage == 0) {
            finish();
        } else {
            currentPage--;
            if (currentPage == 4) {
                currentPage--;
            }
            if (currentPage == 0) {
                evaluationModel.getData().setGender(null);
                removeFragment();
                showStartState();
            } else {
                if (currentPage == 3) {
                    evaluationModel.getData().setDrink_total_ml(null);
                } else if (currentPage == 2) {
                    evaluationModel.getData().setMove_type(null);
                } else if (currentPage == 1) {
                    evaluationModel.getData().setUser_kg(null);
                }
                commitFragment();
            }
            updateTitles();
        }
    }

    public final void showStartState() {
        startButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.GONE);
        moreImage.setVisibility(View.GONE);
    }

    public final void showFormState() {
        startButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        containerLayout.setVisibility(View.VISIBLE);
        moreImage.setVisibility(View.VISIBLE);
        moreImage.setImageResource(R.drawable.icon_drink_water_skip);
    }

    /**
     * Builds a fresh fragment on every call. The "page" argument is always set, "target" is set
     * only when non-empty, and "mModel" carries the whole model as JSON, so the fragment starts
     * from the activity's current answers.
     */
    public final void commitFragment() {
        System.out.println("bundle_page4: " + currentPage);
        Bundle bundle = new Bundle();
        bundle.putInt("page", currentPage);
        if (ObjectUtils.isNotEmpty(target)) {
            bundle.putString("target", target);
        }
        if (ObjectUtils.isNotEmpty(evaluationModel)) {
            bundle.putString("mModel", JsonUtils.getInstance().toJson(evaluationModel));
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        evaluationFragment = new DrinkWaterFragment();
        evaluationFragment.setArguments(bundle);

        // Page 1 also replaces what R.id.container holds: going back from page 2, or starting
        // again after going back, must not leave an older step under it.
        if (currentPage == 1) {
            ft.replace(R.id.container, evaluationFragment, "DrinkWaterEvaluationFragment" + currentPage);
        } else if (currentPage != 1) {
            ft.replace(R.id.container, evaluationFragment, "DrinkWaterEvaluationFragment" + currentPage);
        }
        // commitAllowingStateLoss lets the transaction run even after the activity state is saved,
        // at the cost of it being dropped if that state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Relies on commitFragment having run at least once so that evaluationFragment is set.
     */
    public final void removeFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(evaluationFragment).commitAllowingStateLoss();
    }

    public final void updateTitles() {
        // Any page outside 1 to 4, such as 0, leaves the texts as they were.
        switch (currentPage) {
            case 1:
                titleText.setText("我的生理性别");
                descText.setText("外星人也要喝水!");
                nextButton.setText("下一步");
                break;
            case 2:
                titleText.setText("我的体重");
                descText.setText("喝水也会胖，那是句假话");
                nextButton.setText("下一步");
                break;
            case 3:
                titleText.setText("我的运动");
                descText.setText("运动与喝水，都是健康的保障");
                nextButton.setText("生成喝水目标");
                break;
            case 4:
                titleText.setText("建议每日喝水量");
                descText.setText("这就是我的每日喝水目标");
                // Coming from punch, success just finishes without opening another screen, hence
                // the return label.
                nextButton.setText(clickedFromPunch ? "返回" : "开始喝水");
                break;
        }
    }

    /**
     * Skipped answers are sent as their placeholders ("-1" or "0"). On error the failure is only
     * reported, so page 4 stays without a new target until the user navigates again.
     */
    public final void fetchTarget() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("gender", evaluationModel.getData().getGender());
        params.put("user_kg", evaluationModel.getData().getUser_kg());
        params.put("move_type", evaluationModel.getData().getMove_type());

        HttpRequest.create(ServerUrls.ApiUrls.getApi2022032100Url())
                .params(params)
                .parseAs(DrinkWaterTargetModel.class, new JsonConverter<>())
                .execute(new HttpCallback<DrinkWaterTargetModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(DrinkWaterTargetModel response) {
                        // A reply arriving after the user went back from page 4 is dropped.
                        if (currentPage != 4) return;
                        // The amount is stored both in target, for the fragment bundle, and in the
                        // model, for submitEvaluation.
                        target = response.getData().getDrink_total_ml();
                        evaluationModel.getData().setDrink_total_ml(target);
                        commitFragment();
                    }
                });
    }

    /**
     * Sends all four answers; drink_total_ml is whatever the model holds, which is empty if the
     * fetch has not succeeded. On error the page stays at 4, so the user can press again.
     */
    public final void submitEvaluation() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("gender", evaluationModel.getData().getGender());
        params.put("user_kg", evaluationModel.getData().getUser_kg());
        params.put("move_type", evaluationModel.getData().getMove_type());
        params.put("drink_total_ml", evaluationModel.getData().getDrink_total_ml());

        HttpRequest.create(ServerUrls.ApiUrls.getApi2022032101Url())
                .params(params)
                .parseAs(DrinkWaterEvaluationModel.class, new JsonConverter<>())
                .execute(new HttpCallback<DrinkWaterEvaluationModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(DrinkWaterEvaluationModel response) {
                        AppStateManager.getInstance().refreshState();
                        // Stores a single space under a key built from "waterml" plus the current
                        // uid.
                        PreferenceManager.getInstance().putString("waterml" + UserManager.getInstance().getUid(), " ");
                        // Coming from punch only finishes. Coming from info returns result code
                        // 10015 with the local model as JSON, not the server reply. Otherwise the
                        // saved main screen is started.
                        if (!clickedFromPunch) {
                            if (clickedFromInfo) {
                                Intent intent = new Intent();
                                intent.putExtra("mModel",
                                        JsonUtils.getInstance().toJson(evaluationModel));
                                setResult(10015, intent);
                            } else {
                                DrinkWaterMainActivity.startSaved();
                            }
                        }
                        // The cache is cleared after the result or start call is made and before
                        // finishing.
                        CacheManager.getInstance().clear();
                        finish();
                    }
                });
    }

    /**
     * Merges only non-empty fields into the shared model. Empty values from the fragment never
     * clear an answer; clearing happens only through the back and previous handlers.
     */
    @Override
    public void onModelChanged(DrinkWaterEvaluationModel newModel) {
        if (!ObjectUtils.isNotEmpty(newModel) || !ObjectUtils.isNotEmpty(newModel.getData())) {
            return;
        }
        if (ObjectUtils.isNotEmpty(newModel.getData().getGender())) {
            evaluationModel.getData().setGender(newModel.getData().getGender());
        }
        if (ObjectUtils.isNotEmpty(newModel.getData().getUser_kg())) {
            evaluationModel.getData().setUser_kg(newModel.getData().getUser_kg());
        }
        if (ObjectUtils.isNotEmpty(newModel.getData().getMove_type())) {
            evaluationModel.getData().setMove_type(newModel.getData().getMove_type());
        }
        if (ObjectUtils.isNotEmpty(newModel.getData().getDrink_total_ml())) {
            evaluationModel.getData().setDrink_total_ml(newModel.getData().getDrink_total_ml());
        }
    }
}
