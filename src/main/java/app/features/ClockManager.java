/*
 * Holds the focus clock's state in one shared instance. setFocusing turns the app-usage monitor
 * and attention watching on or off, then tells the one registered listener. The paused flag and
 * the monitor's enabled flag together decide isClockRunning. Clock switches, the whitelist and the
 * skin live in preferences under keys that end in the current user id, so each user keeps their
 * own. A result page is parked with setPendingResult and read once through takePendingResult. A
 * finished countdown may vibrate and ring, and the ringtone is held until a touch stops it.
 */
package app.features;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.dradera.app.model.InstallAppInfo;
import com.dradera.app.model.TomatoResultModel;
import com.dradera.app.model.TomatoSkinModel;
import com.dradera.app.model.WhiteListModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.event.ClockPauseEvent;
import app.event.SkinChangeEvent;
import base.util.JsonUtils;
import base.util.PreferenceManager;
import shared.core.base.util.PermissionChecker;

/**
 * State of the focus clock: whether a session runs, the clock settings (kept per user), the
 * skin, and a result page waiting for the clock page to come back.
 */
public class ClockManager {
    /**
     * Created eagerly, so the clock page and every other caller share the same flags and listener.
     */
    private static final ClockManager INSTANCE = new ClockManager();

    private boolean focusing;
    private boolean paused;
    /**
     * Set by setPendingResult and held until takePendingResult reads it or reset clears it.
     */
    private TomatoResultModel pendingResult;
    /**
     * Only one listener is held; a second setListener replaces the first.
     */
    private Runnable listener;
    /**
     * Kept so onUserTouch can stop the sound that onCountdownComplete started; null when nothing
     * is ringing.
     */
    private Ringtone ringtone;

    public static ClockManager getInstance() {
        return INSTANCE;
    }

    /**
     * Appends the current user id to a preference name, so switching users switches settings:
     * "TOMATO_SKIN" with user id 42 becomes "TOMATO_SKIN42".
     */
    private static String key(String name) {
        return name + UserManager.getInstance().getUserId();
    }

    /**
     * 时钟在走：本页的专注或 Flutter 经 timerStatusChange 报来的计时状态
     */
    public boolean isClockRunning() {
        // Reads the monitor's enabled flag, which setFocusing sets, rather than the focusing
        // field; paused must also be false.
        return AppUsageMonitor.getInstance().isEnabled() && !paused;
    }

    /** While a session runs, attention mode (when switched on) watches the other apps. */
    public void setFocusing(boolean focusing) {
        this.focusing = focusing;
        // The monitor's flag is set before attention starts or stops, and the listener runs last,
        // so it already sees the new state through isClockRunning.
        AppUsageMonitor.getInstance().setEnabled(focusing);
        if (focusing) {
            AppUsageMonitor.getInstance().startAttention(Utils.getApp());
        } else {
            AppUsageMonitor.getInstance().stopAttention(Utils.getApp());
        }
        // A null listener means nobody registered, and the call is skipped.
        if (listener != null) {
            listener.run();
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** The session is given up (reason 1: during a pause). */
    public void stopFocus(Activity activity, int reason) {
        // paused is cleared first, so after the stop isClockRunning is false and a later session
        // does not begin paused.
        paused = false;
        setFocusing(false);
    }

    /** The clock page was left during a session: the session pauses. */
    public void onPageLeave(Activity activity) {
        // The pause event is posted only while a session is on, and it carries the clock position,
        // which is always 0.
        if (focusing) {
            EventBus.getDefault().post(new ClockPauseEvent(getCurrentPosition()));
        }
    }

    /** The clock page shows one clock, at position 0. */
    public int getCurrentPosition() {
        return 0;
    }

    /** The clock page has no full-screen mode. */
    public boolean isFullScreen() {
        return false;
    }

    /** Called on clock state changes; null for none. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    /** The session is over and its result shown: the clock is idle again. */
    public void reset() {
        // Clears the fields directly instead of calling setFocusing, so the listener is not called
        // and the monitor is left as it was.
        focusing = false;
        paused = false;
        pendingResult = null;
    }

    public void setPendingResult(TomatoResultModel result) {
        pendingResult = result;
    }

    /** The result waiting to be shown, once; null when none. */
    public TomatoResultModel takePendingResult() {
        // Read and clear in one step, so the result shows once and a second call returns null.
        TomatoResultModel result = pendingResult;
        pendingResult = null;
        return result;
    }

    /** A countdown ran out: with notices on, rings and/or vibrates as set. */
    public void onCountdownComplete() {
        Context context = Utils.getApp();
        // The notice switch gates both outputs: with notices off, neither vibration nor sound
        // happens, whatever those switches say.
        if (!isNoticeEnabled()) {
            return;
        }
        if (isShakeEnabled()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A single one-second vibration.
                vibrator.vibrate(1000);
            }
        }
        if (isSoundEnabled()) {
            // Uses the default notification sound, stored in the field so a later touch can stop
            // it.
            ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /** A touch silences the ringing. */
    public void onUserTouch() {
        if (ringtone != null) {
            ringtone.stop();
            // Cleared after stopping, so further touches do nothing.
            ringtone = null;
        }
    }

    public boolean canOpenAttentionMode(Context context) {
        // Attention mode needs both usage access and the overlay permission; either one missing
        // gives false.
        return PermissionChecker.hasUsageAccess(context) && PermissionChecker.canDrawOverlays(context);
    }

    public boolean isAttentionEnabled() {
        return AppUsageMonitor.getInstance().isClockSwitchOn();
    }

    public boolean isNoticeEnabled() {
        // Notices and sound default to off when never set.
        return PreferenceManager.getInstance().getBoolean(key("CLOCK_SWITCH_STATUSNOTICE"), false);
    }

    public boolean isSoundEnabled() {
        return PreferenceManager.getInstance().getBoolean(key("CLOCK_SWITCH_STATUSSOUND"), false);
    }

    public boolean isShakeEnabled() {
        // Shake defaults to on, unlike notice and sound, so once notices are switched on a user
        // who never touched the other switches gets vibration only.
        return PreferenceManager.getInstance().getBoolean(key("CLOCK_SWITCH_STATUSSHAKE"), true);
    }

    /** Installed apps, those on the whitelist marked. */
    public List<InstallAppInfo> getInstalledApps(Context context) {
        List<InstallAppInfo> apps = AppUsageMonitor.getInstance().getInstalledApps(context);
        List<String> whiteList = AppUsageMonitor.getInstance().getWhiteList();
        // Flags are set in place on the returned objects; if either list is null, the apps come
        // back unmarked.
        if (apps != null && whiteList != null) {
            for (InstallAppInfo app : apps) {
                app.setWhiteList(whiteList.contains(app.getPackageName()));
            }
        }
        return apps;
    }

    /** The whitelisted apps still installed. */
    public List<WhiteListModel> getWhiteList(Context context) {
        List<WhiteListModel> list = new ArrayList<>();
        List<String> packages = AppUsageMonitor.getInstance().getWhiteList();
        if (packages != null) {
            for (String packageName : packages) {
                // Uninstalled packages are left out of the result but stay in the stored list.
                if (AppUtils.isAppInstalled(packageName)) {
                    list.add(new WhiteListModel(packageName, AppUtils.getAppIcon(packageName)));
                }
            }
        }
        return list;
    }

    /** Stored where AppUsageMonitor reads it. */
    public void saveWhiteList(List<String> packages) {
        // The whole list is replaced and stored as JSON under the per-user key.
        PreferenceManager.getInstance().putString(key("CLOCK_WHITE_LIST"), JsonUtils.getInstance().toJson(packages));
    }

    private TomatoSkinModel getSkin() {
        // Read from preferences on every call, so the getters always show the latest setSkin.
        return PreferenceManager.getInstance().getObject(key("TOMATO_SKIN"), TomatoSkinModel.class);
    }

    /** Puts a skin on the clock page. */
    public void setSkin(TomatoSkinModel skin) {
        PreferenceManager.getInstance().putObject(key("TOMATO_SKIN"), skin);
        // Posted after storing, so subscribers that read the getters see the new skin.
        EventBus.getDefault().post(new SkinChangeEvent());
    }

    public String getClockImage() {
        TomatoSkinModel skin = getSkin();
        // With no saved skin there is no image, and the colour getters below fall back to fixed
        // defaults.
        return skin == null ? "" : skin.clock_img;
    }

    public String getPrimaryColor() {
        TomatoSkinModel skin = getSkin();
        return skin == null ? "#67B39F" : skin.main_color;
    }

    public String getSecondaryColor() {
        TomatoSkinModel skin = getSkin();
        return skin == null ? "#D9ECE7" : skin.sub_color;
    }
}
