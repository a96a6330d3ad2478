/*
 * Keeps page-navigation helpers: which Activity classes are still alive (via ActivityUtils' list),
 * the system navigation bar size, and a sticky record of the page a screen was opened through.
 * checkLaunchable and reset work as a pair around reading a screen's launch parameters.
 */
package app.game.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.blankj.utilcode.util.ActivityUtils;
import com.dradera.app.activity.MainActivity;

import java.lang.ref.WeakReference;

/**
 * 页面导航相关：当前可见页、系统导航栏
 */
public class NavigationUtils {

    /**
     * A weak reference, so a finished page can still be garbage-collected.
     */
    private static WeakReference<Activity> visiblePage;

    /**
     * 记下当前可见的页面
     */
    public static void onPageVisible(Activity activity) {
        visiblePage = new WeakReference<>(activity);
    }

    /**
     * 系统导航栏高度（px），没有时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform dimen by name; getIdentifier returns 0 when the resource does not
        // exist, which becomes a height of 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isNavigationBarExist(Context context) {
        return getNavigationBarHeight(context) > 0;
    }

    /**
     * 类名（完整或简单类名）为 name 的页面还在栈里。MainActivity 不算：它承载的是 Flutter 页面，
     * 发给它的路由要经 onNewIntent 打开
     */
    public static boolean isActivityRunningByName(String name) {
        if (MainActivity.class.getName().equals(name)) {
            return false;
        }
        for (Activity activity : ActivityUtils.getActivityList()) {
            Class<?> cls = activity.getClass();
            // Finishing pages are skipped, so a page that is closing no longer counts; both full
            // and simple class names match.
            if (!activity.isFinishing() && (cls.getName().equals(name) || cls.getSimpleName().equals(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityRunning(Class<? extends Activity> cls) {
        return isActivityRunningByName(cls.getName());
    }

    /**
     * 回到 Flutter 主页面（singleTask，其上的页面随之关闭）
     */
    public static void backToMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    private static String launcher;

    /**
     * 当前页面是否经 name 页（如小组件的中转页）打开：name 页还在栈里时记下，直到 reset
     */
    public static boolean checkLaunchable(String name) {
        // Records name only while that page is alive, but keeps it after the page closes, so later
        // calls still return true until reset().
        if (isActivityRunningByName(name)) {
            launcher = name;
        }
        // name must be non-null because equals is called on it; with no record, launcher is null
        // and the result is false.
        return name.equals(launcher);
    }

    /**
     * 打开页面的参数处理完后清掉记下的来源页
     */
    public static void reset() {
        launcher = null;
    }
}
