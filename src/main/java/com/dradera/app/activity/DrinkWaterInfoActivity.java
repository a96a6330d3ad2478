/*
 * Shows the logged-in user's drink-water profile (avatar, nickname, gender, weight, exercise level
 * and recommended daily intake) and lets the user change the intake. loadUserInfo reads the user
 * record from UserManager and overlays any fields from evaluationModel, which arrives from
 * DrinkWaterEvaluationActivity through request code 10015. It then caches the record in drinkWater
 * for the update*Text methods and for submitDrinkAmount. A keypad dialog builds the amount as a
 * digit string; a valid amount is posted to the server, and the response updates evaluationModel,
 * UserManager and the label. Leaving the page hands evaluationModel back to the caller as JSON
 * under "mModel" with result code 10015.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shunxi.juke.R;
import com.dradera.app.model.DrinkWaterEvaluationModel;
import com.dradera.app.model.UserDataModel;

import app.ui.ColorStatusActivity;
import app.features.AppStateManager;
import app.features.UserManager;
import app.game.result.DialogUtils;
import app.game.result.ErrorReporter;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import app.network.ServerUrls.ApiUrls;

import app.core.base.service.cache.CacheManager;
import base.util.JsonUtils;
import base.util.PreferenceManager;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import imageloader.ImageLoader;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

/**
 * <pre>
 *      desc   : 喝水 - 个人信息
 * </pre>
 */
public class DrinkWaterInfoActivity extends ColorStatusActivity implements View.OnClickListener {

    /**
     * Latest evaluation result, set from the evaluation page's returned JSON or from a successful
     * submit; it is returned to the caller on exit and may be null if neither has happened.
     */
    public DrinkWaterEvaluationModel evaluationModel;

    public ImageView avatarView;
    public TextView nameView;
    public TextView genderView;
    public TextView weightView;
    public TextView exerciseView;
    public TextView drinkView;
    public ImageView changeWaterButton;

    /**
     * User's drink-water record taken from the user model in loadUserInfo; it stays null until a
     * user model is found, and while null the labels show no values and submitDrinkAmount sends
     * nothing.
     */
    public UserDataModel.DrinkWater drinkWater;

    public String nickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_drink_water_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be bound first because loadUserInfo writes straight into them.
        initViews();
        loadUserInfo();
    }

    @Override
    public String getPageName() {
        return "喝水个人信息页";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10015 is the request code used when tvConfirm opens DrinkWaterEvaluationActivity, so
        // this branch handles that page's result.
        if (requestCode == 10015) {
            if (ObjectUtils.isNotEmpty(data)) {
                String json = data.getStringExtra("mModel");
                DrinkWaterEvaluationModel model = JsonUtils.getInstance().fromJson(json, DrinkWaterEvaluationModel.class);
                if (ObjectUtils.isNotEmpty(model)) {
                    // The stored model drives loadUserInfo, which copies its gender, weight,
                    // exercise type and total into the user's drink-water record before the labels
                    // are redrawn.
                    this.evaluationModel = JsonUtils.getInstance().fromJson(json, DrinkWaterEvaluationModel.class);
                    loadUserInfo();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Serializes the current evaluation so the calling screen receives the latest values even
        // when nothing changed here.
        data.putExtra("mModel", JsonUtils.getInstance().toJson(evaluationModel));
        setResult(10015, data);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar back button mirrors onBackPressed: same extra and result code, then finish.
        if (id == R.id.iv_back) {
            Intent data = new Intent();
            data.putExtra("mModel", JsonUtils.getInstance().toJson(evaluationModel));
            setResult(10015, data);
            finish();
        } else if (id == R.id.tvConfirm) {
            Bundle data = new Bundle();
            data.putBoolean("clickFromInfo", true);
            // Flags the evaluation page as opened from this screen; its result returns through
            // onActivityResult with request code 10015.
            ActivityUtils.startActivityForResult(data, this, DrinkWaterEvaluationActivity.class, 10015);
        } else if (id == R.id.ivChangeWaterNum) {
            showCalculatorDialog();
        }
    }

    public final void initViews() {
        View backView = findViewById(R.id.iv_back);
        TextView titleView = findViewById(R.id.tv_title);
        View confirmView = findViewById(R.id.tvConfirm);
        avatarView = findViewById(R.id.ivPhoto);
        nameView = findViewById(R.id.tvName);
        genderView = findViewById(R.id.tvGender);
        weightView = findViewById(R.id.tvWeight);
        exerciseView = findViewById(R.id.tvExercise);
        drinkView = findViewById(R.id.tvDrink);
        changeWaterButton = findViewById(R.id.ivChangeWaterNum);

        titleView.setText("个人信息");
        backView.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        changeWaterButton.setOnClickListener(this);
    }

    /**
     * 显示计数器弹框
     */
    public final void showCalculatorDialog() {
        // All keypad buttons share tvTotal as the running input; every digit handler reads and
        // rewrites its text, and confirm submits whatever it holds.
        DialogLayer dialog = DialogUtils.createDialog(this, R.layout.dialog_drink_water_calculator);
        // The delete icon only closes the dialog; the empty callback adds no other action.
        dialog.onClickToDismiss((layer, v) -> {
        }, R.id.ivDel);
        dialog.show();
        Layer.ViewHolder holder = dialog.getViewHolder();
        TextView tvConfirm = holder.getView(R.id.tvConfirm);
        TextView tvTotal = holder.getView(R.id.tvTotal);
        TextView tvSeven = holder.getView(R.id.tvSeven);
        TextView tvOne = holder.getView(R.id.tvOne);
        TextView tvTwo = holder.getView(R.id.tvTwo);
        TextView tvThree = holder.getView(R.id.tvThree);
        TextView tvFour = holder.getView(R.id.tvFour);
        TextView tvFive = holder.getView(R.id.tvFive);
        TextView tvSix = holder.getView(R.id.tvSix);
        TextView tvEight = holder.getView(R.id.tvEight);
        TextView tvNine = holder.getView(R.id.tvNine);
        TextView tvZero = holder.getView(R.id.tvZero);
        TextView tvToZero = holder.getView(R.id.tvToZero);
        LinearLayout tvBack = holder.getView(R.id.tvBack);
        TextView tvDoubleZero = holder.getView(R.id.tvDoubleZero);

        tvSeven.setOnClickListener(v -> appendSeven(tvTotal, v));
        tvOne.setOnClickListener(v -> appendOne(tvTotal, v));
        tvTwo.setOnClickListener(v -> appendTwo(tvTotal, v));
        tvThree.setOnClickListener(v -> appendThree(tvTotal, v));
        tvFour.setOnClickListener(v -> appendFour(tvTotal, v));
        tvFive.setOnClickListener(v -> appendFive(tvTotal, v));
        tvSix.setOnClickListener(v -> appendSix(tvTotal, v));
        // Clear resets the display to "0", the placeholder that the next appended key replaces.
        tvToZero.setOnClickListener(v -> tvTotal.setText("0"));
        tvEight.setOnClickListener(v -> appendEight(tvTotal, v));
        tvNine.setOnClickListener(v -> appendNine(tvTotal, v));
        tvZero.setOnClickListener(v -> appendZero(tvTotal, v));
        tvBack.setOnClickListener(v -> deleteLastDigit(tvTotal, v));
        tvDoubleZero.setOnClickListener(v -> appendDoubleZero(tvTotal, v));
        tvConfirm.setOnClickListener(v -> confirmDrinkAmount(tvTotal, dialog, v));
    }

    private void appendSeven(TextView tvTotal, View v) {
        appendInput(tvTotal, "7");

    }

    private void appendOne(TextView tvTotal, View v) {
        appendInput(tvTotal, "1");

    }

    private void appendTwo(TextView tvTotal, View v) {
        appendInput(tvTotal, "2");

    }

    private void appendThree(TextView tvTotal, View v) {
        appendInput(tvTotal, "3");

    }

    private void appendFour(TextView tvTotal, View v) {
        appendInput(tvTotal, "4");

    }

    private void appendFive(TextView tvTotal, View v) {
        appendInput(tvTotal, "5");

    }

    private void appendSix(TextView tvTotal, View v) {
        appendInput(tvTotal, "6");

    }

    private void appendEight(TextView tvTotal, View v) {
        appendInput(tvTotal, "8");

    }

    private void appendNine(TextView tvTotal, View v) {
        appendInput(tvTotal, "9");

    }

    private void appendZero(TextView tvTotal, View v) {
        appendInput(tvTotal, "0");

    }
    private void deleteLastDigit(TextView tvTotal, View v) {
        // Drops the last character by copying all but the final one; for example "1500" becomes
        // "150".
        char[] old = getViewText(tvTotal).toCharArray();
        //只剩一位或没有数据时归零
        String text = old.length <= 1 ? "0" : "";
        //char数组有数据
        for (int i = 0; i < old.length - 1; i++) {
            text += old[i];
        }
        tvTotal.setText(text);
    }

    private void appendDoubleZero(TextView tvTotal, View v) {
        appendInput(tvTotal, "00");

    }

    private void confirmDrinkAmount(TextView tvTotal, DialogLayer dialog, View v) {
        String text = getViewText(tvTotal);
        // The dialog stays open when validation fails and is dismissed only once a request is
        // actually sent.
        submitDrinkAmount(text, dialog);
    }

    /**
     * 追加计算器输入的文字
     */
    public final void appendInput(TextView textView, String input) {
        if (textView == null || TextUtils.isEmpty(input)) {
            return;
        }
        String text = getViewText(textView);
        // A display of exactly "0" is replaced rather than extended, so "0" then "7" gives "7",
        // while "15" then "00" gives "1500".
        text = isZeroText(textView) ? input : text+input;
        textView.setText(text);
    }

    /**
     * 判断喝水量是否在正确范围
     * <p>1、若总喝水量在1000-9999ml范围内，则返回true;</p>
     * <p>2、若总喝水量不在1000-9999ml范围内或无法解析，则返回false;</p>
     */
    public final boolean isValidAmount (String amount) {
        // Bounds are inclusive: "1000" and "9999" pass, "999" and "10000" fail.
        if (TextUtils.isEmpty(amount)) {
            return false;
        }
        try {
            // Text that is not a number, or too large for an int, throws NumberFormatException and
            // is reported as invalid by the catch below.
            int drink = Integer.parseInt(amount);
            if ((drink > 1000 && drink < 9999) ||
                    (drink == 1000) ||
                    (drink == 9999)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 是否是数字零
     */
    public final boolean isZeroText(TextView textView) {
        if (textView == null) {
            return false;
        }
        String text = getViewText(textView);
        return TextUtils.equals(text, "0");
    }

    /**
     * 从view上获取text字符串
     */
    public final String getViewText(TextView textView) {
        if (textView != null) {
            // String.valueOf keeps a null text as the string "null" instead of failing.
            return String.valueOf(textView.getText());
        }
        return "";
    }

    /**
     * 提交用户计算器输入的喝水量数据到服务器
     */
    public final void submitDrinkAmount(String amount, DialogLayer dialog) {
        if (!isValidAmount(amount)) {
            ToastUtils.show("建议喝水量：1000-9999ml");
            return;
        }
        // Without a loaded drinkWater record the request is skipped entirely and the dialog is
        // left open.
        if (drinkWater != null && !TextUtils.isEmpty(amount)) {
            dialog.dismiss();
            Map<String, Object> params = new HashMap<>();
            // The server recalculates from the stored gender, weight and exercise type together
            // with the chosen total, so all four go in each request.
            params.put("uid", UserManager.getInstance().getUid());
            params.put("token", UserManager.getInstance().getToken());
            params.put("gender", drinkWater.getGender());
            params.put("user_kg", drinkWater.getUser_kg());
            params.put("move_type", drinkWater.getMove_type());
            params.put("drink_total_ml", amount);

            HttpRequest.create(ApiUrls.getApi2022032101Url())
                    .params(params)
                    .parseAs(DrinkWaterEvaluationModel.class, new JsonConverter<>())
                    .enqueue(new HttpCallback<DrinkWaterEvaluationModel>() {
                        @Override
                        public void onError(Exception e) {
                            // Failures are only reported; the label and stored values keep their
                            // previous amount.
                            ErrorReporter.report(e);
                        }

                        @Override
                        public void onSuccess(DrinkWaterEvaluationModel result) {
                            // After a successful update, refreshes app state, clears the cache and
                            // writes a single space under the user's "waterml" preference key.
                            AppStateManager.getInstance().refreshState();
                            CacheManager.getInstance().clear();
                            String keyUid = "waterml" + UserManager.getInstance().getUid();
                            PreferenceManager.getInstance().putString(keyUid, " ");

                            // The server's total is preferred when the response carries one;
                            // otherwise the typed amount is used. For example, entering "2000"
                            // with an empty drink_total_ml in the response shows "2000ml".
                            String totalMl = amount;
                            if (ObjectUtils.isNotEmpty(result) && ObjectUtils.isNotEmpty(result.getData())) {
                                evaluationModel = result;
                                if (!TextUtils.isEmpty(result.getData().getDrink_total_ml())) {
                                    totalMl = result.getData().getDrink_total_ml();
                                }
                            }
                            UserManager.getInstance().setDrinkTotalMl(totalMl);
                            // 界面更新
                            drinkView.setText("建议喝水量：" + totalMl + "ml");
                        }
                    });
        }

    }

    /**
     * 加载用户信息
     */
    public final void loadUserInfo() {
        // Logged-out users get no data; the labels keep their layout defaults.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        UserDataModel model = UserManager.getInstance().getUserInfo();
        // The overlay runs only when an evaluation has been received; it requires
        // evaluationModel.getData() to be non-null.
        if (ObjectUtils.isNotEmpty(evaluationModel) && ObjectUtils.isNotEmpty(model)) {
            if (ObjectUtils.isEmpty(model.getDrink_water())) {
                // Users without a drink-water record get a new one tagged with the app id and
                // their uid, so the evaluation fields have somewhere to go.
                UserDataModel.DrinkWater drinkWater = new UserDataModel.DrinkWater();
                drinkWater.setApp_id("20066");
                drinkWater.setUid(model.getUid());
                model.setDrink_water(drinkWater);
            }
            model.getDrink_water().setGender(evaluationModel.getData().getGender());
            model.getDrink_water().setUser_kg(evaluationModel.getData().getUser_kg());
            model.getDrink_water().setMove_type(evaluationModel.getData().getMove_type());
            model.getDrink_water().setDrink_total_ml(evaluationModel.getData().getDrink_total_ml());
        }
        if (ObjectUtils.isNotEmpty(model)) {
            ImageLoader.getInstance().load(model.getAvatar(), avatarView, null);
            // The record is cached so the label methods and submitDrinkAmount work from the same
            // values.
            drinkWater = model.getDrink_water();
            nickname = model.getNickname();

            nameView.setText("昵称：" + nickname);
            updateGenderText();
            updateWeightText();
            updateMoveTypeText();
            updateDrinkAmountText();
        }
    }
    /**
     * 动态更新建议喝水量文本
     */
    public final void updateDrinkAmountText() {
        if (drinkView == null) {
            return;
        }
        String amountText = "建议喝水量：";
        // A missing record or empty total leaves only the prefix, with no "ml" unit.
        if (drinkWater == null || TextUtils.isEmpty(drinkWater.getDrink_total_ml())) {
            // 不执行任何操作
        } else {
            amountText = "建议喝水量：" + drinkWater.getDrink_total_ml() + "ml";
        }
        drinkView.setText(amountText);
    }
    /**
     * 动态更新性别文本
     */
    public final void updateGenderText() {
        if (genderView == null) {
            return;
        }
        String genderText = "性别：";
        if (drinkWater == null || TextUtils.isEmpty(drinkWater.getGender())) {
            // 不执行任何操作
        } else {
            // Gender codes: "1" is shown as male, "0" as female, any other non-empty value as
            // unknown.
            if (drinkWater.getGender().equals("1")) {
                genderText += "男";
            } else if (drinkWater.getGender().equals("0")) {
                genderText += "女";
            } else {
                genderText += "未知";
            }
        }
        genderView.setText(genderText);
    }

    /**
     * 动态更新体重文本
     */
    public final void updateWeightText() {
        if (weightView == null) {
            return;
        }
        String weightText;
        // An empty weight or the literal "0.00" counts as unknown; any other string is parsed as a
        // number.
        if (drinkWater == null || TextUtils.isEmpty(drinkWater.getUser_kg()) ||
                TextUtils.equals("0.00", drinkWater.getUser_kg())) {
            weightText = "体重：未知";
        } else {
            // Parsing to float drops trailing zeros, so "60.50" is shown as "60.5kg" and "60.00"
            // as "60.0kg".
            weightText = "体重：" + Float.parseFloat(drinkWater.getUser_kg()) +"kg";
        }
        weightView.setText(weightText);
    }
    /**
     * 动态更新运动状态文本
     */
    public final void updateMoveTypeText() {
        if (exerciseView == null) {
            return;
        }
        String moveTypeText = "运动状态：";
        if (drinkWater == null || TextUtils.isEmpty(drinkWater.getMove_type())) {
            // 不执行任何操作
        } else {
            // Exercise codes "1" to "3" map to increasing activity levels; any other non-empty
            // code is shown as unknown.
            if (drinkWater.getMove_type().equals("1")) {
                moveTypeText += "一动不动";
            } else if (drinkWater.getMove_type().equals("2")) {
                moveTypeText += "少量运动";
            } else if (drinkWater.getMove_type().equals("3")) {
                moveTypeText += "适度运动";
            } else {
                moveTypeText += "未知";
            }
        }
        exerciseView.setText(moveTypeText);
    }

}
