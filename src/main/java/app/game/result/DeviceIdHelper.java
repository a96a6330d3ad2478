/*
 * Picks a device identifier by trying the IMEI, then the stored OAID, then the Android ID, and
 * caches values on a lazily created singleton. The MiitId object is read from PreferenceManager
 * under "MiitId" when the singleton is built, and saveMiitIds writes it back under the same key.
 * setContext must be called before getAndroidId or readImei, because both go through the weak
 * context reference. Without a context, readImei returns an empty string and getAndroidId returns
 * null, each from its catch block.
 */
package app.game.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dradera.app.model.MiitId;

import com.blankj.utilcode.util.PermissionUtils;
import base.util.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DeviceIdHelper {
    public static DeviceIdHelper instance;
    public WeakReference<Context> contextRef;
    public String imei;
    public String androidId;
    public MiitId miitId;

    public DeviceIdHelper() {
        // Falls back to an empty MiitId, so getOaid and saveMiitIds start from a non-null object
        // even on first launch.
        miitId = PreferenceManager.getInstance().getObject("MiitId", MiitId.class);
        if (miitId == null) {
            miitId = new MiitId();
        }
    }

    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            instance = new DeviceIdHelper();
        }
        return instance;
    }

    public String getAndroidId() {
        // Only a non-empty value is cached, so a failed or empty read is tried again on the next
        // call.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        try {
            androidId = Settings.Secure.getString(contextRef.get().getContentResolver(), "android_id");
        } catch (Exception e) {
            return null;
        }
        return androidId;
    }

    public String getImei() {
        // A cached IMEI is reused only if it passes isValidId. Otherwise it is read again, stored
        // even when invalid, and the caller gets "" for an invalid value.
        if (!TextUtils.isEmpty(this.imei) && isValidId(this.imei)) {
            return this.imei;
        }
        this.imei = readImei();
        if (isValidId(this.imei)) {
            return this.imei;
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final String readImei() {
        try {
            // 权限未授权不调用获取imei方法
            if (!PermissionUtils.isGranted("android.permission.READ_PHONE_STATE")) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) contextRef.get().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            deviceId = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
            return deviceId;
        } catch (Exception e) {
            return "";
        }
    }

    public MiitId getMiitId() {
        return miitId;
    }

    public String getOaid() {
        if (miitId != null && !TextUtils.isEmpty(miitId.getOaid())) {
            return miitId.getOaid();
        } else {
            return "";
        }
    }

    public String getDeviceIdentifier() {
        // 可能获取设备ID, 采用多种方式获取
        String deviceId = getImei();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = getMiitId().getOaid();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        return getAndroidId();
    }

    public final boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Rejects null or empty ids and the fixed values listed below. The list is rebuilt on
        // every call.
        List<String> exceptionDevices = new ArrayList<>();
        exceptionDevices.add("");
        exceptionDevices.add("0000000000000");
        exceptionDevices.add("44b0ec916242531464c798254eac90cd");
        return !exceptionDevices.contains(id);
    }

    public void saveMiitIds(String oaid, String vaid, String aaid) {
        miitId.setOaid(oaid);
        miitId.setVaid(vaid);
        miitId.setAaid(aaid);
        // Persists the whole object under the key the constructor reads, so the ids survive a
        // restart.
        PreferenceManager.getInstance().putObject("MiitId", miitId);
    }

    public void setContext(Context context) {
        // The helper holds the Context only weakly; once it is collected, get() yields null and
        // the readers fall into their catch paths.
        this.contextRef = new WeakReference<>(context);
    }
}
