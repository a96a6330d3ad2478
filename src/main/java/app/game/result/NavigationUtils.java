package app.game.result;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.blankj.utilcode.util.ActivityUtils;

import java.lang.ref.WeakReference;

/**
 * 页面导航相关：当前可见页、系统导航栏
 */
public class NavigationUtils {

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
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isNavigationBarExist(Context context) {
        return getNavigationBarHeight(context) > 0;
    }

    /**
     * 类名（不含包名）为 simpleName 的页面是否还开着
     */
    public static boolean checkLaunchable(String simpleName) {
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }
}
