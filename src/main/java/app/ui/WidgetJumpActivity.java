/*
 * Transparent hop activity that a widget click opens with a link. It asks AppStateManager whether
 * the app is alive, then routes the link and closes itself. Depending on MainActivity, a running
 * tomato clock and whether the target is already running, it goes back to main, starts the widget
 * edit page, posts the link as a WidgetLinkEvent, or starts the page built from the link.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradera.app.App;
import com.dradera.app.activity.MainActivity;
import com.dradera.app.activity.SplashActivity;
import com.dradera.app.activity.TomatoClockActivity;

import app.event.WidgetLinkEvent;
import app.features.AppStateManager;
import app.features.ClockManager;
import app.game.result.NavigationUtils;
import app.game.result.ObjectUtils;
import app.game.result.FlutterRouter;
import base.util.Logger;
import app.http.HttpCallback;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 小组件点击后的跳转中转页
 */
public class WidgetJumpActivity extends BaseActivity {



    /**
     * 构建带跳转link的Intent
     */
    public static Intent newIntent(Context context, String link, int needReinstall, String eventParam) {
        // The NEW_TASK flag set below is required by Android when an activity is started from a
        // context that is not an activity, such as a widget.
        Intent i = new Intent(context, WidgetJumpActivity.class);
        i.putExtra("EXTRA_LINK", link);
        i.putExtra("EVENT_PARAM", eventParam);
        i.putExtra("APP_WIDGET_ID_NEED_INSTALL", needReinstall);
        //指定一个新的栈
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    @Override
    public String getPageName() {
        return "小组件跳转中转页";
    }

    public boolean mainExists;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentBar().transparentNavigationBar().init();
        // A recreated instance finishes at once, so only the first creation handles the link.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // handleLink runs from both callbacks, so the jump happens even when the state check
        // fails, with mainExists false.
        AppStateManager.getInstance().checkAppState(new HttpCallback<Boolean>() {
            @Override
            public void onFailure(Exception e) {
                mainExists = false;
                handleLink();
            }

            @Override
            public void onSuccess(Boolean bValue) {
                mainExists = bValue;
                handleLink();
            }
        });
    }

    public final boolean isLauncherActivity(Intent intent) {
        // True only when MainActivity exists and an activity with the intent's target class name
        // is running.
        if (MainActivity.isMainActivityExists()) {
            ComponentName componentName = intent.getComponent();
            if (ObjectUtils.isNotNull(componentName) && ObjectUtils.isNotNull(componentName.getClassName())) {
                return NavigationUtils.isActivityRunningByName(componentName.getClassName());
            }
        }
        return false;
    }

    /**
     * 根据Main存活与否，动态解析Intent
     */
    public final Intent resolveIntent(Intent intent) {
        // Without a live MainActivity, or with no intent, the target intent is parked in App and a
        // splash intent is returned in its place.
        if (!MainActivity.isMainActivityExists() || ObjectUtils.isNull(intent)) {
            App.getInstance().setTempIntent(intent);
            intent = new Intent(App.getInstance().getApplicationContext(), SplashActivity.class);
        }
        return intent;
    }

    public final boolean isWidgetEditIntent(Intent intent) {
        ComponentName componentName = intent.getComponent();
        if (ObjectUtils.isNotNull(componentName) && ObjectUtils.isNotNull(componentName.getClassName())) {
            // Any class whose name ends in WidgetEditActivity counts as the edit page.
            return componentName.getClassName().endsWith("WidgetEditActivity");
        }
        return false;
    }

    public final void handleLink() {
        Logger.log("test_", "MainActivity.isIsMainActivityExists():" + mainExists + "," + MainActivity.isMainActivityExists());
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        if (intent.hasExtra("EVENT_PARAM")) {
            String eventParams = intent.getStringExtra("EVENT_PARAM");
            if (ObjectUtils.isNotNull(eventParams)) {
                String[] params = eventParams.split(",");
            }
        }
        // The widget id to compare with the edit page's id; it is 0 when the extra is absent.
        int needInstall = intent.getIntExtra("APP_WIDGET_ID_NEED_INSTALL", 0);
        if (intent.hasExtra("EXTRA_LINK")) {
            String link = intent.getStringExtra("EXTRA_LINK");
            boolean clockRunning;
            if (MainActivity.isMainActivityExists() && NavigationUtils.isActivityRunning(TomatoClockActivity.class) && ClockManager.getInstance().isClockRunning()) {
                clockRunning = true;
            } else {
                clockRunning = false;
            }
            // Each branch leaves the block with break, so exactly one routing action runs before
            // finish.
            parseLink2:
            {
                Intent linkIntent = FlutterRouter.getInstance().buildIntent(this, link, "", "小组件");
                linkIntent = resolveIntent(linkIntent);
                Logger.log("test_", "link:" + link + ",checkLauncherActivity:" + isLauncherActivity(linkIntent));
                // If MainActivity appeared after the check reported it absent, or a clock is
                // running, the link is dropped and the main screen comes back.
                if ((!mainExists && MainActivity.isMainActivityExists()) || clockRunning) {
                    NavigationUtils.backToMain(this);
                    break parseLink2;
                }


                //跳转目标是小组件编辑页
                if (isWidgetEditIntent(linkIntent)) {
                    //编辑页已在运行且是同一个组件时，直接回到主页
                    if (isLauncherActivity(linkIntent) && WidgetInstallActivity.getAppWidgetId() == needInstall) {
                        NavigationUtils.backToMain(this);
                    } else {
                        //否则直接启动编辑页
                        startActivity(linkIntent);
                    }
                    break parseLink2;
                }

                if (isLauncherActivity(linkIntent)) {
                    //目标页面已在运行，通过事件传递link
                    WidgetLinkEvent event = new WidgetLinkEvent();
                    // The running page receives the link through EventBus; MyWidgetActivity's
                    // WidgetLinkEvent handler reads this field.
                    event.link = link;
                    //发送事件
                    EventBus.getDefault().post(event);
                    NavigationUtils.backToMain(this);
                    break parseLink2;
                }

                //其他情况直接启动link对应的页面
                startActivity(linkIntent);
            }
        }
        // Every path past the null-intent check ends here, so the hop activity always closes after
        // routing.
        finish();
    }
}
