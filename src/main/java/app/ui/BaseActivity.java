/*
 * Shared base for the app's screens. It wraps the context for Calligraphy, pins the font scale to
 * 1, can host the content inside a MyScrimInsetsFrameLayout under a translucent status bar, and
 * reports page starts and ends to MobclickAgent under each subclass's getPageName. onResume and
 * onPause pair those reports through pageStarted. onResume and onStop keep paused current, and
 * notifyVisible reads it when a reload scheduled by reloadOnResume fires.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.umeng.analytics.MobclickAgent;
import com.dradera.app.view.MyScrimInsetsFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import app.dialog.LoadingDialog;
import app.features.AppStateManager;
import app.game.result.NavigationUtils;
import app.ui.widget.DebouncedClickListener;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * When true, each onResume schedules notifyVisible 500 ms later.
     */
    public boolean reloadOnResume = false;
    /**
     * Set by onStop and cleared by onResume; a delayed reload that fires while it is true does
     * nothing.
     */
    public boolean paused = false;
    /**
     * True between a tracked onResume and the next onPause, so each page start gets exactly one
     * page end and a repeated resume does not start the page twice.
     */
    public boolean pageStarted = false;

    /**
     * 延迟后通知页面可见
     */
    private void onDelayedResume() {
        notifyVisible();
    }

    public static void setupSystemBar(Context context) {
    }

    private void trackPageStart() {
        MobclickAgent.onPageStart(this.getPageName());
    }

    /**
     * Created in onCreate only when useScrimLayout is true; setContentView inflates into it, so
     * setContentView must come after super.onCreate.
     */
    public MyScrimInsetsFrameLayout scrimLayout;

    /**
     * Created by the first showLoading and reused afterwards.
     */
    public LoadingDialog loadingDialog;

    public Activity getActivity() {
        return this;
    }

    public boolean useScrimLayout() {
        return false;
    }

    public boolean isSystemBarEnabled() {
        return true;
    }


    @Override
    public void attachBaseContext(Context ctx) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated through
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ctx));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10009 triggers a state refresh; the result code and data are not
        // inspected.
        if (requestCode == 10009) {
            AppStateManager.getInstance().refreshState();
        }
    }

    /**
     * 强制忽略系统字体缩放
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any scale other than 1 is replaced by a default Configuration whose fontScale is 1, so a
        // system setting of 1.3 is undone on the next call.
        if (resources.getConfiguration().fontScale != 1f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 字体缩放变化时重新应用默认配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Called only for its side effect, so the scale is reset before the superclass handles
            // the change.
            this.getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 关闭loading dialog
     */
    public void dismissLoading() {
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 显示loading dialog
     */
    public void showLoading() {
        // Both the creation and the show are skipped once the activity is finishing.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
        }
        if (!isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSystemBarEnabled()) {
            setupSystemBar(this);
        }
        if (useScrimLayout()) {
            // The translucent status flag is set only on API 21 and above, but the scrim layout is
            // built on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                int TRANSLUCENT_FLAG = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setFlags(TRANSLUCENT_FLAG, TRANSLUCENT_FLAG);
            }
            scrimLayout = new MyScrimInsetsFrameLayout(this);
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scrimLayout.setLayoutParams(layoutParams2);
            scrimLayout.setFitsSystemWindows(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // A page end is sent only for a page whose start was recorded and whose name is not empty.
        if (!TextUtils.isEmpty(this.getPageName()) && pageStarted) {
            pageStarted = false;
            // Delayed as the start is, so a pause within 100 ms of the resume still ends the page
            // after its start.
            ThreadUtils.runOnUiThreadDelayed(() -> MobclickAgent.onPageEnd(this.getPageName()), 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;
        if (reloadOnResume) {
            // notifyVisible drops this delayed reload if onStop runs within the 500 ms.
            ThreadUtils.runOnUiThreadDelayed((Runnable) this::onDelayedResume, 500);
        }

        // The splash page is never tracked, and pageStarted blocks a second start while the page
        // is already open.
        if (!TextUtils.isEmpty(this.getPageName()) && !pageStarted
                && !TextUtils.equals(this.getPageName(), "Android闪屏页")) {
            AppStateManager.getInstance().onPageResume();
            pageStarted = true;
            ThreadUtils.runOnUiThreadDelayed(() -> trackPageStart(), 100);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }

    /**
     * 未停止时通知页面可见
     */
    public final void notifyVisible() {
        if (!paused) {
            NavigationUtils.onPageVisible(this);
        }
    }

    /**
     * Used as the analytics page name; an empty name turns tracking off for that screen.
     */
    public abstract String getPageName();

    /**
     * 点击事件分发
     */
    public void onViewClick(View v) {
    }

    /**
     * 点击后转发给onViewClick
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            onViewClick(v);
        }
    };

    @Override
    public void setContentView(int res) {
        // With the scrim layout, the layout is inflated into scrimLayout, and scrimLayout becomes
        // the window content.
        if (useScrimLayout()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            inflater.inflate(res, scrimLayout, true);
            super.setContentView(scrimLayout);
        } else {
            super.setContentView(res);
        }
    }

    @Override
    public void setContentView(View view) {
        if (useScrimLayout()) {
            scrimLayout.addView(view);
            super.setContentView(scrimLayout);
        } else {
            super.setContentView(view);
        }
    }
}
