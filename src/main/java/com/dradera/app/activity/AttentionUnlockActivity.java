/*
 * Unlock page for a locked attention game, with three options: pay for this game at the price
 * passed in, pay for all games at the configured price, or open the VIP page. Prices, discount and
 * description come from the ATTENTION_ADVANCE_UNLOCK config loaded in initData, and the game id
 * and single price come from the extras set by startUnlockPage. A successful payment, or a user
 * data event that finds the user is VIP, posts a RefreshEvent and finishes, which makes the game
 * list page reload.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.shunxi.juke.R;
import com.dradera.app.model.AttentionAdvanceUnlockModel;

import app.ui.ColorStatusActivity;
import app.event.UserDataEvent;
import app.event.RefreshEvent;
import app.menu.OmcConfigHelper;
import app.features.PayManager;
import app.features.UserManager;
import app.features.ConfigManager;
import app.game.result.ObjectUtils;
import app.game.result.ErrorReporter;
import app.game.result.FlutterRouter;
import app.game.result.ToastUtils;
import app.game.result.TextSpanUtils;
import base.util.JsonUtils;
import base.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class AttentionUnlockActivity extends ColorStatusActivity {
    public TextView mAttentionDesc;
    public TextView mMoneyAllGame;
    public TextView mMoneySingleGame;
    public TextView mPayAllGame;
    public TextView mPaySingleGame;
    public TextView mPayVip;
    public TextView mTvDiscount;
    public RelativeLayout mUnlockAll;
    public RelativeLayout mUnlockSingle;
    public RelativeLayout mUnlockVip;
    /**
     * Stays null when the config is empty; then payment does nothing and only the single price is
     * shown.
     */
    public AttentionAdvanceUnlockModel mUnlockModel;
    public String mUnlockPrice;
    public String mUnlockGameId;

    /**
     * The extras keys gameId and singlePrice are the ones initData reads back.
     */
    public static void startUnlockPage(String gameId, String price) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("singlePrice", price);
        ActivityUtils.startActivity(bundle, AttentionUnlockActivity.class);
    }

    /**
     * The single price needs no config; the other two setters return early while mUnlockModel is
     * null.
     */
    public final void refreshViews() {
        setSinglePriceText();
        updatePriceViews();
        setDescriptionText();
    }

    /**
     * Leaves mUnlockModel null when the config value is empty.
     */
    public final void loadUnlockModel() {
        String modelJson = OmcConfigHelper.getOmcParam("ATTENTION_ADVANCE_UNLOCK");
        if (ObjectUtils.isNotEmpty(modelJson)) {
            this.mUnlockModel = JsonUtils.getInstance().fromJson(modelJson, AttentionAdvanceUnlockModel.class);
        }
    }

    /**
     * Prefixes the yen sign and sizes it to 14 through TextSpanUtils, falling back to plain text
     * when no span is built; by string concatenation a null price shows as "¥null".
     */
    public final void setSinglePriceText() {
        String singlePrice = "¥" + this.mUnlockPrice;
        SpannableString spanSinglePrice = TextSpanUtils.buildSizeSpan(singlePrice, "¥", 14);
        if (spanSinglePrice != null) {
            this.mMoneySingleGame.setText(spanSinglePrice);
        } else {
            this.mMoneySingleGame.setText(singlePrice);
        }
    }

    public final void initBackButton() {
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this.clickListener);
    }

    /**
     * Each row and its pay button share the listener, and onViewClick maps both to the same
     * action.
     */
    public final void findViews() {
        this.mAttentionDesc = findViewById(R.id.tvAttentionDesc);
        this.mMoneyAllGame = findViewById(R.id.tvMoneyAllGame);
        this.mMoneySingleGame = findViewById(R.id.tvMoneySingleGame);
        this.mTvDiscount = findViewById(R.id.tvDiscount);
        this.mPayAllGame = findViewById(R.id.tvPayAllGame);
        this.mPayVip = findViewById(R.id.tvPayVip);
        this.mPaySingleGame = findViewById(R.id.tvPaySingleGame);
        this.mUnlockAll = findViewById(R.id.rvUnlockAll);
        this.mUnlockSingle = findViewById(R.id.rvUnlockSingle);
        this.mUnlockVip = findViewById(R.id.rvUnlockVip);
        this.mPayAllGame.setOnClickListener(this.clickListener);
        this.mPayVip.setOnClickListener(this.clickListener);
        this.mPaySingleGame.setOnClickListener(this.clickListener);
        this.mUnlockAll.setOnClickListener(this.clickListener);
        this.mUnlockSingle.setOnClickListener(this.clickListener);
        this.mUnlockVip.setOnClickListener(this.clickListener);
    }

    /**
     * Does nothing until the config is loaded; a single unlock uses the game id and price from the
     * extras.
     */
    public final void startPayment(boolean isSingle) {
        if (this.mUnlockModel == null) {
            return;
        }
        // a game id of "0" unlocks all games at the whole-training price
        String payGameId = isSingle ? this.mUnlockGameId : "0";
        String price = isSingle ? this.mUnlockPrice : this.mUnlockModel.getAll_train_price();
        // A failure with an exception reports it and one without shows a toast, and either way the
        // pay loading is hidden. Success hides it, posts the refresh and finishes.
        PayManager.getInstance().pay(this, payGameId, price, "attention_train", new PayManager.PayCallback() {
            @Override
            public void onFail(Exception e) {
                Logger.print("PayManager-fail");
                if (e == null) {
                    ToastUtils.show("支付失败");
                } else {
                    ErrorReporter.report(e);
                }
                PayManager.getInstance().hideLoading();
            }

            @Override
            public void success() {
                Logger.print("PayManager-success");
                AttentionUnlockActivity.this.dismissPaymentAndFinish();
            }
        });
    }

    public final void dismissPaymentAndFinish() {
        PayManager.getInstance().hideLoading();
        postRefreshAndFinish();
    }

    /**
     * Posting before finish lets the list page, registered since its onStart, reload the unlock
     * state.
     */
    public final void postRefreshAndFinish() {
        RefreshEvent refreshEvent = new RefreshEvent();
        EventBus.getDefault().post(refreshEvent);
        finish();
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rvUnlockAll:
            case R.id.tvPayAllGame:
                startPayment(false);
                break;
            case R.id.rvUnlockSingle:
            case R.id.tvPaySingleGame:
                startPayment(true);
                break;
            case R.id.rvUnlockVip:
            case R.id.tvPayVip:
                FlutterRouter.getInstance().openVipPage(this, ConfigManager.getInstance().getVipRoute(), null, "专注力训练解锁页");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fires on any user data change, but only a user who is now VIP makes the page refresh the
     * list and close.
     */
    @Subscribe
    public void onRefreshUserData(UserDataEvent userDataEvent) {
        if (UserManager.getInstance().isVip()) {
            postRefreshAndFinish();
        }
    }

    /**
     * Hides any pay loading left over when the user comes back to this page.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        PayManager.getInstance().hideLoading();
    }

    /**
     * Registered in onStart and unregistered only in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public String getPageName() {
        return "专注力训练解锁";
    }

    /**
     * Missing extras only show a toast, and setup continues with null values. The config is loaded
     * before refreshViews reads it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.mUnlockGameId = bundle.getString("gameId");
            this.mUnlockPrice = bundle.getString("singlePrice");
        }
        if (TextUtils.isEmpty(this.mUnlockGameId) || TextUtils.isEmpty(this.mUnlockPrice)) {
            ToastUtils.show("数据错误");
        }
        loadUnlockModel();
        initBackButton();
        findViews();
        refreshViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_unlock;
    }

    // highlights every keyword found in the description
    public final SpannableString buildDescription() {
        if (!ObjectUtils.isEmpty(this.mUnlockModel) && !ObjectUtils.isEmpty(this.mUnlockModel.getDesc())) {
            String descStr = this.mUnlockModel.getDesc();
            SpannableString ss = new SpannableString(descStr);
            List<String> list = this.mUnlockModel.getKeyword();
            if (CollectionUtils.isNotEmpty(list)) {
                for (String keyword : list) {
                    // indexOf finds only the first occurrence of each keyword, and a keyword
                    // absent from the text is skipped.
                    int startIndex = descStr.indexOf(keyword);
                    if (startIndex < 0) {
                        continue;
                    }
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_67B39F));
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
                    // For example, keyword "7 days" found at index 9 is spanned from 9 to 15. The
                    // size 18 is in dip because of the true flag.
                    ss.setSpan(colorSpan, startIndex, keyword.length() + startIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(sizeSpan, startIndex, keyword.length() + startIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            return ss;
        }
        // Null when there is no model or no description, and the caller then sets null text on the
        // view.
        return null;
    }

    /**
     * Leaves the view unchanged when the config has no discount.
     */
    public final void setDiscountText() {
        if (TextUtils.isEmpty(this.mUnlockModel.getDiscount())) {
            return;
        }
        this.mTvDiscount.setText(this.mUnlockModel.getDiscount());
    }

    /**
     * Same yen-sign sizing as the single price, skipped when the config has no whole-training
     * price.
     */
    public final void setAllGamePriceText() {
        if (TextUtils.isEmpty(this.mUnlockModel.getAll_train_price())) {
            return;
        }
        String wholePrice = "¥" + this.mUnlockModel.getAll_train_price();
        SpannableString spanWholePrice = TextSpanUtils.buildSizeSpan(wholePrice, "¥", 14);
        if (spanWholePrice != null) {
            this.mMoneyAllGame.setText(spanWholePrice);
        } else {
            this.mMoneyAllGame.setText(wholePrice);
        }
    }

    /**
     * Both helpers read mUnlockModel without checking it, so this null check guards them.
     */
    public final void updatePriceViews() {
        if (this.mUnlockModel == null) {
            return;
        }
        setDiscountText();
        setAllGamePriceText();
    }

    public final void setDescriptionText() {
        if (ObjectUtils.isEmpty(this.mUnlockModel)) {
            return;
        }
        SpannableString spanDesc = buildDescription();
        this.mAttentionDesc.setText(spanDesc);
    }
}
