/*
 * Hosts two ranking fragments in one container and switches between them with two tab buttons. On
 * first creation both fragments are added with the personal one hidden, and globalSwitch records
 * that the global one is shown. Later switches hide one fragment and show the other, looking both
 * up by tag. Each switch recolors the tab backgrounds, and it is ignored if it targets the tab
 * already shown or comes within 500 ms of the last switch. After recreation, the state is rebuilt
 * from whether the restored personal fragment is hidden.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shunxi.juke.R;

import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseActivity;
import app.ding.GameRankingPersonFragment;
import app.ding.GameRankingTabFragment;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 游戏排行榜
 */
public class GameRankingActivity extends BaseActivity {

    private String gameId;
    private String gameName;
    private long clickTime;
    private TextView mTvGlobal;
    private TextView mTvPerson;
    /**
     * True while the global fragment is shown. Both tab handlers check it, so a click on the
     * current tab does nothing.
     */
    private boolean globalSwitch;
    /**
     * Time of the last accepted switch in ms. It is 0 on a new instance, so the first switch
     * passes the 500 ms check.
     */
    private long lastSwitchTime;

    public static Intent createIntent(Context context, String gameId, String gameName) {
        Intent intent = new Intent(context, GameRankingActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameName", gameName);
        return intent;
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public String getPageName() {
        // Returns no page name without a game name. The value schulte_cube gives the 舒尔特 suffix,
        // and any other name gives 万里挑一.
        if(TextUtils.isEmpty(gameName)) return null;
        return "专注游戏排行榜_"+(TextUtils.equals("schulte_cube",gameName)?"舒尔特":"万里挑一");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        Intent intent = getIntent();
        if (intent != null) {
            gameId = intent.getStringExtra("gameId");
            gameName = intent.getStringExtra("gameName");
        }
        ImmersionBar.with(this).statusBarColor(R.color.color_F9EAC1).navigationBarColor(R.color.transparent).statusBarDarkFont(true).init();
        // setupTabs must run before the restore branch below, which calls onPersonTabClick and
        // needs both tab views.
        setupBackButton();
        setupTabs();
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            GameRankingPersonFragment person = GameRankingPersonFragment.newInstance(gameId, gameName);
            // The tags given here are the keys the tab handlers look up, so renaming one breaks
            // switching.
            transaction.add(R.id.activity_ranking, person, "GameRankingPersonFragment").hide(person);
            transaction.add(R.id.activity_ranking, GameRankingTabFragment.newInstance(gameId, gameName), "GameRankingGlobalFragment");
            globalSwitch = true;
            transaction.commit();
        } else {
            // After recreation the restored fragments tell which tab is shown.
            globalSwitch = true;
            // Starting from true lets onPersonTabClick pass its state check, and lastSwitchTime is
            // still 0, so its debounce passes too.
            if (!getSupportFragmentManager().findFragmentByTag("GameRankingPersonFragment").isHidden()) {
                onPersonTabClick(mTvPerson);
            }
        }
    }

    private void setupBackButton() {
        ImageView backView = findViewById(R.id.iv_back);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("排行榜");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setupTabs() {
        mTvGlobal = findViewById(R.id.mTvGlobal);
        mTvPerson = findViewById(R.id.mTvPerson);
        // Both backgrounds must be GradientDrawable shapes for these casts. 0xFFFFB400 marks the
        // active tab and 0xFFCC9928 the inactive one.
        GradientDrawable backgroundGlobal = (GradientDrawable) mTvGlobal.getBackground();
        GradientDrawable backgroundPerson = (GradientDrawable) mTvPerson.getBackground();
        backgroundGlobal.setColor(0xFFFFB400);
        backgroundPerson.setColor(0xFFCC9928);
        mTvGlobal.setOnClickListener(this::onGlobalTabClick);
        mTvPerson.setOnClickListener(this::onPersonTabClick);
    }

    private void onGlobalTabClick(View view) {
        long current = System.currentTimeMillis();
        clickTime = current;
        // For example, a switch accepted at t = 1000 sets lastSwitchTime. A click at 1300 (300 ms
        // later) is dropped, while one at 1600 (600 ms later) switches.
        if (!globalSwitch && (current - lastSwitchTime) > 500) {
            lastSwitchTime = current;
            globalSwitch = true;
            GradientDrawable backgroundGlobal = (GradientDrawable) mTvGlobal.getBackground();
            GradientDrawable backgroundPerson = (GradientDrawable) mTvPerson.getBackground();
            backgroundGlobal.setColor(0xFFFFB400);
            backgroundPerson.setColor(0xFFCC9928);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(getSupportFragmentManager().findFragmentByTag("GameRankingPersonFragment"));
            transaction.show(getSupportFragmentManager().findFragmentByTag("GameRankingGlobalFragment"));
            transaction.commit();
        }
    }

    private void onPersonTabClick(View view) {
        long current = System.currentTimeMillis();
        clickTime = current;
        if (globalSwitch && (current - lastSwitchTime) > 500) {
            lastSwitchTime = current;
            globalSwitch = false;
            GradientDrawable backgroundGlobal = (GradientDrawable) mTvGlobal.getBackground();
            GradientDrawable backgroundPerson = (GradientDrawable) mTvPerson.getBackground();

            // These colors are the reverse of onGlobalTabClick, marking the personal tab as
            // active.
            backgroundGlobal.setColor(0xFFCC9928);
            backgroundPerson.setColor(0xFFFFB400);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(getSupportFragmentManager().findFragmentByTag("GameRankingGlobalFragment"));
            transaction.show(getSupportFragmentManager().findFragmentByTag("GameRankingPersonFragment"));
            transaction.commit();
        }
    }

}
