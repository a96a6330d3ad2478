/*
 * Tracks foreground app usage to decide whether an attention feature may run, and holds the
 * on/off, locked and elapsed-time state in one lazily created shared instance.
 * refreshInstalledPackages builds a package filter from non-system installed apps.
 * updateUsageStats then converts platform UsageStats snapshots, keeps only the filtered packages,
 * and shifts the older snapshot into previousStats. updateAttentionStatus compares the two
 * snapshots against the per-user white list stored in preferences to set attentionAllowed. The
 * elapsed-time and enabled setters push each new value to registered listeners, and startAttention
 * and stopAttention act only when the stored clock switch is on.
 */
package app.features;

import android.app.usage.UsageStats;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.dradera.app.model.AppUsageStats;
import com.dradera.app.model.InstallAppInfo;
import com.dradera.app.service.AttentionService;
import com.google.gson.reflect.TypeToken;

import app.game.result.ClockUtils;
import app.game.result.InstalledAppUtils;
import app.game.result.ObjectUtils;
import base.util.JsonUtils;
import base.util.PreferenceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppUsageMonitor {
    /**
     * Lazily created by getInstance with a check, lock, check sequence; volatile so other threads
     * see the fully built object.
     */
    public static volatile AppUsageMonitor instance = null;
    public static final Object lock = new Object();

    /**
     * Changed through setEnabled, which notifies status listeners; while it is false,
     * updateAttentionStatus always ends with attentionAllowed false.
     */
    public boolean enabled = false;
    public long elapsedTime;
    public boolean locked = false;
    /**
     * Result of the last updateAttentionStatus call; stays false until that method first runs.
     */
    public boolean attentionAllowed = false;

    /**
     * Newest converted usage snapshot; updateUsageStats copies its old contents into previousStats
     * before refilling it.
     */
    public List<AppUsageStats>  currentStats;
    public List<AppUsageStats>  previousStats;

    public List<StatusListener> statusListeners = new ArrayList<>();
    public List<TimeListener> timeListeners = new ArrayList<>();
    /**
     * Package filter used by updateUsageStats; when it is null or empty, no filtering happens and
     * every usage entry is kept.
     */
    public List<String> installedPackages;

    public interface TimeListener {
        void onTimeChanged(long elapsedTime);
    }

    public interface StatusListener {
        void onStatusChanged(boolean status);
    }

    public static AppUsageMonitor getInstance() {
        if (instance == null) {
            synchronized (AppUsageMonitor.class) {
                if (instance == null) {
                    instance = new AppUsageMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * The null check covers the public field being set to null. Duplicates are not checked, so
     * adding the same listener twice makes it fire twice per change.
     */
    public void addTimeListener(TimeListener listener) {
        if (timeListeners == null) {
            timeListeners = new ArrayList<>();
        }
        timeListeners.add(listener);
    }

    public void addStatusListener(StatusListener listener) {
        if (statusListeners == null) {
            statusListeners = new ArrayList<>();
        }
        statusListeners.add(listener);
    }

    /**
     * Requires timeListeners to be non-null, because unlike the add methods there is no null guard
     * here.
     */
    public void clearTimeListeners() {
        timeListeners.clear();
    }

    /**
     * 获取已安装可监测的应用
     */
    public List<InstallAppInfo> getInstalledApps(Context context) {
        // A null context yields null rather than an empty list. Other results keep only entries
        // whose info.isSystem() is false.
        if (context == null)
            return null;
        List<InstallAppInfo> appInfos = new ArrayList<>();
        List<AppUtils.AppInfo> infos = InstalledAppUtils.queryApps(context, true);
        for (AppUtils.AppInfo info : infos) {
            if (info == null)
                continue;
            InstallAppInfo install = new InstallAppInfo(info.getName(), info.getIcon(), info.getPackageName());
            //非系统应用
            if (!info.isSystem())
                appInfos.add(install);
        }
        return appInfos;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * 获取白名单列表
     */
    public List<String> getWhiteList() {
        // The key is suffixed with the current user id, so each user has a separate list. A parse
        // exception is printed and leaves the empty list; any other result from fromJson, null
        // included, is returned as is, so callers check it with CollectionUtils.
        String whiteListString = PreferenceManager.getInstance().getString("CLOCK_WHITE_LIST" + UserManager.getInstance().getUserId(), "");
        List<String> packages = new ArrayList<>();
        try {
            // The anonymous TypeToken subclass captures the generic ArrayList<String> type for
            // deserialization.
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            packages = JsonUtils.getInstance().fromJson(whiteListString, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packages;
    }

    /**
     * 更新已安装的包名
     */
    public void refreshInstalledPackages(Context context) {
        // Returns early on a null context or when no non-system apps are found, leaving the
        // previous installedPackages untouched.
        if (context == null)
            return;
        List<InstallAppInfo> mInstallApps = getInstalledApps(context);
        List<String> mWhiteList = getWhiteList();
        if (CollectionUtils.isEmpty(mInstallApps))
            return;
        List<InstallAppInfo> allInstalledApps = new ArrayList<>(mInstallApps);
        // An existing list is cleared and reused, so callers holding a reference to it see the
        // refresh; otherwise a new one is created.
        if (CollectionUtils.isNotEmpty(installedPackages)) {
            installedPackages.clear();
        }
        if (installedPackages == null) {
            installedPackages = new ArrayList<>();
        }
        // A probe holding only the hard-coded package name drops that app from the copy through
        // contains and remove, which rely on InstallAppInfo.equals.
        InstallAppInfo info = new InstallAppInfo();
        info.packageName = "com.shunxi.juke";
        if (CollectionUtils.isNotEmpty(allInstalledApps) && allInstalledApps.contains(info)) {
            allInstalledApps.remove(info);
        }

        // Packages are collected only when the white list is non-empty, and then every remaining
        // non-system package is added, white-listed or not. With an empty white list the filter
        // stays empty and hasNoPackages returns true.
        if (CollectionUtils.isNotEmpty(mWhiteList)) {
            if (CollectionUtils.isNotEmpty(allInstalledApps)) {
                for (InstallAppInfo installApp : allInstalledApps) {
                    if (installApp != null)
                        installedPackages.add(installApp.getPackageName());
                }
            }
        }

    }

    public final boolean isInWhiteList(String packageName) {
        // The list is reloaded and parsed from preferences on each call, so updateAttentionStatus
        // parses it once for every matched package pair.
        List<String> mWhiteList = getWhiteList();
        if (CollectionUtils.isEmpty(mWhiteList))
            return false;
        for (String whitePackage : mWhiteList) {
            if (TextUtils.equals(whitePackage, packageName))
                return true;
        }
        return false;
    }

    public boolean hasNoPackages() {
        return CollectionUtils.isEmpty(installedPackages);
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isAttentionAllowed() {
        return attentionAllowed;
    }

    //是否允许开启注意力
    public void updateAttentionStatus() {
        // Both snapshots must be filled, which takes at least two updateUsageStats calls; until
        // then attention is not allowed.
        if (CollectionUtils.isEmpty(currentStats)
                || CollectionUtils.isEmpty(previousStats)) {
            attentionAllowed = false;
            return;
        }
        int whiteAppCount = 0;
        int nonWhiteAppCount = 0;
        // Entries are paired by package name across the two snapshots. A package counts as used
        // now only if its foreground total grew. Example: 60000 ms before and 65000 ms now means
        // used; equal totals are skipped.
        for (AppUsageStats currentUsageStats : currentStats) {
            for (AppUsageStats previousUsageStats : previousStats) {
                boolean same = false;
                if (currentUsageStats != null
                        && previousUsageStats != null
                        && TextUtils.equals(currentUsageStats.getPackageName(), previousUsageStats.getPackageName())) {
                    same = true;
                }
                if (same) {
                    if (TextUtils.equals(currentUsageStats.getPackageName(), "com.shunxi.juke")) {//自己不需要判断
                        continue;
                    }
                    boolean usedNow = currentUsageStats.getUseTime() > previousUsageStats.getUseTime();
                    boolean isWhiteApp = isInWhiteList(currentUsageStats.getPackageName());
                    if (!usedNow) {
                        continue;
                    }
                    if (isWhiteApp) {
                        whiteAppCount++;
                    } else
                        nonWhiteAppCount++;
                }
            }
        }

        // With every other check ignored, any used non-white app allows attention, only white apps
        // in use denies it, and no usage at all allows it. The three branches cover every
        // combination of counts.
        if (nonWhiteAppCount > 0) {
            attentionAllowed = true;
        } else if (whiteAppCount > 0 && nonWhiteAppCount == 0) {
            attentionAllowed = false;
        } else if (whiteAppCount == 0 && nonWhiteAppCount == 0) {
            attentionAllowed = true;
        }

        //顶部页面符合条件时，允许看注意力
        if (ClockUtils.isActivityBlocked(ActivityUtils.getTopActivity())) {
            attentionAllowed = true;
        }

        // This check runs last, so a rest period or a disabled switch forces false even after the
        // top-activity override set true.
        boolean inRestPeriod = ClockUtils.isInRestPeriod();
        boolean clockSwitchOn = enabled;
        if (inRestPeriod || !clockSwitchOn) {
            attentionAllowed = false;
        }

    }

    public boolean isClockSwitchOn() {
        // Reads the per-user stored switch, which defaults to false. This value, not the in-memory
        // enabled flag, gates startAttention and stopAttention.
        boolean clockSwitchOn = PreferenceManager.getInstance().getBoolean("CLOCK_SWITCH_STATUSATTENTION" + UserManager.getInstance().getUserId(),
                false);
        return clockSwitchOn;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Calls each listener on the calling thread, in registration order, with the current
     * elapsedTime; notifyStatusListeners does the same with enabled.
     */
    public final void notifyTimeListeners() {
        if (ObjectUtils.isEmpty(timeListeners))
            return;
        for (TimeListener listener : timeListeners) {
            listener.onTimeChanged(elapsedTime);
        }
    }

    public final void notifyStatusListeners() {
        if (ObjectUtils.isEmpty(statusListeners))
            return;
        for (StatusListener listener : statusListeners) {
            listener.onStatusChanged(enabled);
        }
    }

    public void removeTimeListener(TimeListener listener) {
        if (ObjectUtils.isNotEmpty(timeListeners)) {
            timeListeners.remove(listener);
        }
    }

    public void removeStatusListener(StatusListener listener) {
        if (ObjectUtils.isNotEmpty(statusListeners)) {
            statusListeners.remove(listener);
        }
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        notifyTimeListeners();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyStatusListeners();
    }

    public void stopAttention(Context context) {
        // When the stored switch is off, the service and both snapshots are left as they are.
        if (!isClockSwitchOn()) {
            return;
        }
        AttentionService.stopService(context);

        // Non-empty snapshots are cleared and set to null; an already empty list is kept.
        // updateUsageStats recreates any null list.
        if (CollectionUtils.isNotEmpty(currentStats)) {
            currentStats.clear();
            currentStats = null;
        }
        if (CollectionUtils.isNotEmpty(previousStats)) {
            previousStats.clear();
            previousStats = null;
        }
    }

    public void startAttention(Context context) {
        if (!isClockSwitchOn()) {
            return;
        }
        AttentionService.startService(context);
    }

    public void updateUsageStats(List<UsageStats> usageStats) {
        // The new snapshot is built first and then rotated in. Both lists keep their identity:
        // previousStats receives the old currentStats contents and currentStats receives the new
        // ones. Example: calls with A and then B leave previous as A and current as B.
        List<AppUsageStats> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(usageStats)) {
            for (UsageStats usageStat : usageStats) {
                AppUsageStats appUsageStats = new AppUsageStats();
                int hasInstalledCount = 0;
                // Filtering applies only when installedPackages is non-empty, and then an entry
                // whose package is absent is skipped. With no filter, a null UsageStats is kept as
                // an entry with no package name or use time.
                if (CollectionUtils.isNotEmpty(installedPackages)) {
                    for (String packageName : installedPackages) {
                        if (usageStat != null
                                && !TextUtils.isEmpty(packageName)
                                && TextUtils.equals(packageName, usageStat.getPackageName())) {
                            hasInstalledCount++;
                        }
                    }
                    if (hasInstalledCount <= 0) {
                        continue;
                    }
                }

                if (usageStat != null) {
                    appUsageStats.setPackageName(usageStat.getPackageName());
                    // getTotalTimeInForeground is the platform's cumulative foreground time in
                    // milliseconds for the stats interval; updateAttentionStatus compares these
                    // totals between snapshots.
                    appUsageStats.setUseTime(usageStat.getTotalTimeInForeground());
                }
                list.add(appUsageStats);
            }
        }

        if (currentStats == null) {
            currentStats = new ArrayList<>();
        }
        if (previousStats == null) {
            previousStats = new ArrayList<>();
        }

        previousStats.clear();
        previousStats.addAll(currentStats);
        currentStats.clear();
        currentStats.addAll(list);
    }
}
