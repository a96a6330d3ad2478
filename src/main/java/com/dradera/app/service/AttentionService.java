/*
 * Polls on its own thread once a second. Each tick hands the last 24 hours of usage stats to
 * AppUsageMonitor, updates its attention status, then clears or sets the monitor's lock. The lock,
 * shared with onDestroy, makes the app relaunch only once per absence.
 */
package com.dradera.app.service;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.blankj.utilcode.util.AppUtils;

import app.features.AppUsageMonitor;

import java.util.List;

/**
 * 注意力模式：每秒读一次各应用的前台时长交给 AppUsageMonitor；允许注意力时把用户带回应用。
 * 工作都在自己的线程里做。
 */
public class AttentionService extends Service {
    public static final long INTERVAL = 1000L;

    public HandlerThread thread;
    public Handler handler;

    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            check();
            // Reschedules itself after each run, so ticks are spaced one INTERVAL after a check
            // ends rather than at a fixed rate.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static void startService(Context context) {
        context.startService(new Intent(context, AttentionService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, AttentionService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("AttentionService");
        thread.start();
        handler = new Handler(thread.getLooper());
        // Both posts share one looper, so the package list is refreshed before the first check
        // runs.
        handler.post(() -> AppUsageMonitor.getInstance().refreshInstalledPackages(this));
        handler.post(checkTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it is not recreated; a new startService call is needed.
        return START_NOT_STICKY;
    }

    /**
     * 回到应用后解除锁定；离开应用且允许注意力时只拉回一次，直到用户回来
     */
    public void check() {
        AppUsageMonitor monitor = AppUsageMonitor.getInstance();
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = manager == null ? null
                : manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24 * 60 * 60 * 1000L, now);
        monitor.updateUsageStats(stats);
        monitor.updateAttentionStatus();
        if (AppUtils.isAppForeground()) {
            monitor.setLocked(false);
        } else if (monitor.isAttentionAllowed() && !monitor.isLocked()) {
            monitor.setLocked(true);
            AppUtils.launchApp(getPackageName());
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued ticks so no check runs after shutdown begins; quitSafely then ends the
        // thread once the current message finishes.
        handler.removeCallbacksAndMessages(null);
        thread.quitSafely();
        // Cleared so a restarted service can pull the user back again.
        AppUsageMonitor.getInstance().setLocked(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
