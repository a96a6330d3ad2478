/*
 * Hosts the focus clock. initData sets the title, wires back and settings, and adds a single
 * TomatoFragment whose "position" argument comes from ClockManager's current position. On every
 * resume the page asks ClockManager for a pending session result and, if there is one, opens the
 * result page with its result, medal and popup fields.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dradera.app.model.TomatoResultModel;
import com.shunxi.juke.R;

import app.ding.TomatoFragment;
import app.features.ClockManager;
import app.ui.ColorStatusActivity;

/**
 * 番茄钟页: the focus clock (one TomatoFragment, position 0) and the way to its settings.
 */
public class TomatoClockActivity extends ColorStatusActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_tomato_clock;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("番茄钟");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.ivSetting).setOnClickListener(v -> startActivity(new Intent(this, TomatoSetActivity.class)));
        // On recreation the fragment manager restores the fragment by itself; adding it again
        // would stack a second clock in fvContent.
        if (savedInstanceState == null) {
            TomatoFragment fragment = new TomatoFragment();
            Bundle args = new Bundle();
            args.putInt("position", ClockManager.getInstance().getCurrentPosition());
            fragment.setArguments(args);
            // commitNow attaches the fragment before initData returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fvContent, fragment).commitNow();
        }
    }

    /** A session that ended while the page was away shows its result now. */
    @Override
    public void onResume() {
        super.onResume();
        TomatoResultModel result = ClockManager.getInstance().takePendingResult();
        // onResume also runs on first show, so a result waiting before the page opened is shown at
        // once.
        if (result != null) {
            TomatoResultActivity.start(result.result, result.medal, result.popup);
        }
    }

    @Override
    public String getPageName() {
        return "番茄钟页";
    }
}
