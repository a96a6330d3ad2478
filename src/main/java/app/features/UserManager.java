/*
 * Keeps the signed-in user and the app data sent by Flutter in one shared instance. init restores
 * the saved user from preferences. setFlutterAppData replaces the app data, may repoint the server
 * and cloud-config hosts, and stores the user. The uid, token and membership getters return empty
 * or false when no user is held. The setters for the water balance and the drink target write the
 * whole user back to preferences.
 */
package app.features;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.dradera.app.model.FlutterAppData;
import com.dradera.app.model.UserDataModel;

import app.network.ServerUrls;
import base.util.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前用户与 Flutter 下发的应用数据。用户保存在偏好里，进程重启后由 init 恢复。
 */
public class UserManager {

    private static final String KEY_USER_DATA = "NATIVE_USER_DATA";
    private static final UserManager INSTANCE = new UserManager();

    private FlutterAppData flutterAppData;
    /**
     * Null while logged out. Other managers build per-user keys from its uid.
     */
    private UserDataModel userData;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Call this early after the process starts; until then userData is null and the user looks
        // logged out.
        userData = PreferenceManager.getInstance().getObject(KEY_USER_DATA, UserDataModel.class);
    }

    /**
     * Keeps the app data and its user, and points the servers at the hosts it names. With save
     * true the user is also kept in preferences; false keeps it for this process only.
     */
    public void setFlutterAppData(FlutterAppData data, boolean save) {
        flutterAppData = data;
        // data must not be null. Only values starting with http replace a host, so a missing or
        // empty host keeps the current one.
        if (isUrl(data.host)) {
            ServerUrls.setBaseUrl(data.host);
        }
        if (isUrl(data.omcHost)) {
            ServerUrls.setOcsUrl(data.omcHost);
        }
        if (save) {
            setUserData(data.userData);
        } else {
            // Kept in memory only; preferences still hold the previously saved user.
            userData = data.userData;
        }
    }

    private static boolean isUrl(String host) {
        return host != null && host.startsWith("http");
    }

    public FlutterAppData getFlutterAppData() {
        return flutterAppData;
    }

    /**
     * null logs the user out.
     */
    public void setUserData(UserDataModel data) {
        userData = data;
        if (data == null) {
            PreferenceManager.getInstance().putString(KEY_USER_DATA, null);
        } else {
            PreferenceManager.getInstance().putObject(KEY_USER_DATA, data);
        }
    }

    public boolean isLoggedIn() {
        // A saved user without a uid also counts as logged out.
        return userData != null && !TextUtils.isEmpty(userData.getUid());
    }

    /**
     * The app never connects to the IM service, so no user is connected.
     */
    public boolean isImConnected(String uid) {
        return false;
    }

    public String getUid() {
        return userData == null ? "" : userData.getUid();
    }

    public String getUserId() {
        return getUid();
    }

    public String getToken() {
        // Never returns null: a missing user or token gives an empty string.
        return userData == null || userData.getToken() == null ? "" : userData.getToken();
    }

    public boolean isVip() {
        // is_vip must be exactly 1; any other value is not a member.
        return userData != null && userData.getIs_vip() == 1;
    }

    /**
     * 会员即 VIP
     */
    public boolean isMember() {
        return isVip();
    }

    /** 今天，yyyy-MM-dd */
    public String getTodayString() {
        return TimeUtils.date2String(getTodayDate(), "yyyy-MM-dd");
    }

    public Date getTodayDate() {
        // Formats now as yyyy-MM-dd and parses that back, which gives local midnight of today.
        return TimeUtils.string2Date(TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())), "yyyy-MM-dd");
    }

    public String getCurrentDate() {
        return getTodayString();
    }

    /** uid 是否为当前登录的用户 */
    public boolean isCurrentUser(String uid) {
        // isLoggedIn is checked first, so no uid matches while logged out.
        return isLoggedIn() && getUid().equals(uid);
    }

    public UserDataModel getUserInfo() {
        return userData;
    }

    /**
     * 水滴余额，来自 Flutter 下发的用户数据
     */
    public int getWaterCoinCount() {
        return userData == null ? 0 : userData.getWater_coin();
    }

    /**
     * 花掉水滴后记下新的余额
     */
    public void setWaterCoinCount(int count) {
        // Without a user nothing changes; otherwise the object is changed in place and saved
        // again.
        if (userData != null) {
            userData.setWater_coin(count);
            setUserData(userData);
        }
    }

    /**
     * 改了每日喝水目标后记到用户的测评记录里
     */
    public void setDrinkTotalMl(String ml) {
        // Needs both a user and its drink_water record; if either is missing, nothing changes.
        if (userData != null && userData.getDrink_water() != null) {
            userData.getDrink_water().setDrink_total_ml(ml);
            setUserData(userData);
        }
    }
}
