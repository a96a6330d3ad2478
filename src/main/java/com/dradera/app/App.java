/*
 * Sets up the application process. onCreate initialises utilities, preferences, the channel and
 * crash reporting in every process. Depending on the process name, it then runs either full
 * start-up (Rx error handler, networking, tracking, user state, lifecycle and network callbacks)
 * or a reduced statistics-only path. The process name is only looked up when a stored boolean
 * preference is on; otherwise it stays null and the full path runs. Lifecycle callbacks keep
 * created and started counters on the singleton, and the started counter drives inBackground.
 */
package com.dradera.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.shunxi.juke.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.dradera.app.receiver.NetworkChangedReceiver;

import app.ui.BaseActivity;
import app.features.UserManager;
import app.network.AppHostnameVerifier;
import app.network.UserAgentInterceptor;
import app.network.ResponseConverter;
import app.network.crypto.EncrypHelper;
import app.game.result.ChannelUtils;
import app.game.result.ReportHelper;
import app.game.result.RxConsumer;
import app.game.result.ProcessUtils;
import app.game.result.NetworkStateManager;
import app.game.result.DeviceIdHelper;
import app.sdk.oaid.MiitHelper;
import base.util.Logger;
import base.util.PreferenceManager;
import app.http.HttpRequest;
import track.TrackSdk;

import io.rong.imlib.model.Conversation;

import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {


    /**
     * Counts activities between onStart and onStop; changed only by the callbacks registered in
     * registerActivityCallbacks.
     */
    public int startedCount = 0;
    public int createdCount = 0;
    /**
     * Starts true, turns false when the first activity starts, and turns true again when the
     * started count falls back to zero.
     */
    public boolean inBackground = true;
    /**
     * Assigned in both the constructor and onCreate, so getInstance returns this object from
     * construction onward.
     */
    public static App sInstance;

    /**
     * The temp fields are plain holders; within this class they are only read through their
     * getters.
     */
    public Intent tempIntent;


    public String tempToUid;

    public String tempTargetId;
    public Conversation.ConversationType tempConversationType;

    public App() {
        sInstance = this;
    }


    /**
     * Post-increment, so it returns the count before the change; the lifecycle callbacks ignore
     * the return value.
     */
    public static int incrementCreatedCount(App app) {
        return app.createdCount++;
    }

    /**
     * Like the increment helper, returns the value before decrementing.
     */
    public static int decrementCreatedCount(App app) {
        return app.createdCount--;
    }

    public static int getStartedCount(App app) {
        return app.startedCount;
    }

    public static int incrementStartedCount(App app) {
        return app.startedCount++;
    }

    public static int decrementStartedCount(App app) {
        return app.startedCount--;
    }

    public static App getInstance() {
        return sInstance;
    }

    public void setTempIntent(Intent intent) {
        this.tempIntent = intent;
    }

    public void setTempToUid(String toUid) {
        this.tempToUid = toUid;
    }

    public String getTempTargetId() {
        return tempTargetId;
    }

    public Conversation.ConversationType getTempConversationType() {
        return tempConversationType;
    }


    public int getScreenHeight() {
        return this.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return this.getResources().getDisplayMetrics().widthPixels;
    }

    public Intent getTempIntent() {
        return tempIntent;
    }

    public String getTempToUid() {
        return tempToUid;
    }

    /**
     * Installs a process-wide RxJava handler for errors that no subscriber handles. It logs the
     * message when the throwable is non-null instead of leaving RxJava to rethrow it.
     */
    public final void initRxErrorHandler() {
        // 全局未处理异常的回调
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error("", "");
                if (throwable != null) {
                    Logger.error("", "" + throwable.getMessage());
                }
            }
        });
    }

    /**
     * Runs the device identifier lookup on the Rx IO scheduler so it stays off the main thread.
     * The listener hands any identifiers it receives to DeviceIdHelper for storage.
     */
    public final void initSdkAsync() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                MiitHelper.IdsListener listener = new MiitHelper.IdsListener() {
                    @Override
                    public void onIdsAvailable(String message, String oaid, String vaid, String aaid) {
                        Logger.debug("App", "" + message);
                        DeviceIdHelper.getInstance().saveMiitIds(oaid, vaid, aaid);
                    }
                };
                MiitHelper helper = new MiitHelper(listener);

                helper.getDeviceIds(App.this);

                emitter.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(RxConsumer.EMPTY);

    }


    /**
     * Sets the default font file and the attribute that lets individual views override it through
     * Calligraphy.
     */
    public final void initFont() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("font/puhuiti_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    /**
     * The initialized flag limits the identifier lookup and the analytics init to one run per
     * process, even if this is called again.
     */
    public void initOnce() {
        if (!initialized) {
            initialized = true;
            initSdkAsync();
            initUmeng();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // utilcode 由其 FileProvider 初始化，库的 manifest 不参与合并时在此初始化
        Utils.init(this);

        BaseActivity.setupSystemBar(this);

        // Must run before the PreferenceManager.getInstance() reads further down in onCreate.
        PreferenceManager.init(this, "FlutterSharedPreferences");

        // Initialised before initCrashReporting and initUmeng, which both pass
        // ChannelUtils.getChannel().
        ChannelUtils.init(this);

        initCrashReporting();
        //设置友盟手动埋点
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        initFont();

        // 仅在偏好开关打开时才读取当前进程名
        String processName = null;
        // When this preference is off, processName stays null, and the condition below sends every
        // process down the full initialisation path.
        if (PreferenceManager.getInstance().getBoolean("", false)) {
            processName = ProcessUtils.getProcessName(this, Process.myPid());
        }

        // 主进程做完整初始化，channel 子进程只做统计相关初始化
        if (processName == null || processName.equals(this.getPackageName())) {
            // Main-process path, also taken whenever processName is null.
            initRxErrorHandler();
            initNetwork();
            initModules();
            UserManager.getInstance().init();

            // The identifier lookup and analytics init sit behind a stored preference that
            // defaults to false, so with no stored value both are skipped here.
            if (PreferenceManager.getInstance().getBoolean("", false)) {
                initOnce();
            }

            // Background tracking depends on these callbacks; without them inBackground keeps its
            // initial true.
            registerActivityCallbacks();

            registerNetworkReceiver();

            Logger.enabled = false;

        } else if (!TextUtils.isEmpty(processName) && processName.contains("channel")) {
            // A process whose name contains channel only repeats crash reporting and, when the
            // preference allows, analytics init. A named process matching neither branch gets
            // nothing beyond the common steps above.
            Logger.enabled = false;
            initCrashReporting();
            if (PreferenceManager.getInstance().getBoolean("", false)) {
                initUmeng();
            }
        }
    }

    /**
     * Sets the hostname verifier for HttpsURLConnection only. It then replaces HttpRequest's
     * client with one derived from the current client through newBuilder, adding the user-agent
     * interceptor on top of its existing settings.
     */
    public final void initNetwork() {
        HttpsURLConnection.setDefaultHostnameVerifier(new AppHostnameVerifier());

        HttpRequest.setConverter(new ResponseConverter());
        HttpRequest.setClient(HttpRequest.getClient()
                .newBuilder()
                .addInterceptor(new UserAgentInterceptor())
                .build());
    }

    /**
     * Reached after initCrashReporting's preInit in both process branches; it also turns on the
     * SDK's log output.
     */
    public void initUmeng() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "", ChannelUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public boolean initialized;

    /**
     * Wires TrackSdk so reports upload through ReportHelper and payloads are encrypted and
     * decrypted by EncrypHelper with the key field below.
     */
    public final void initModules() {
        DeviceIdHelper.getInstance().setContext(this);
        TrackSdk.setLevel(1);
        TrackSdk.init(new TrackSdk.Reporter() {
            @Override
            public void onReport(Map<String, String> data) {
                ReportHelper.upload(data);
            }
        }, new TrackSdk.Encryptor() {
            public final String defaultKey = "";

            @Override
            public String encrypt(String dataStr) {
                String des = null;
                // Any exception during encryption yields null instead of propagating to TrackSdk;
                // decrypt below does the same.
                try {
                    des = EncrypHelper.encrypt(defaultKey, dataStr);
                } catch (Exception e) {
                    des = null;
                }
                return des;
            }

            @Override
            public String decrypt(String dataStr) {
                String res = null;
                try {
                    res = EncrypHelper.decrypt(defaultKey, dataStr);
                } catch (Exception e) {
                    res = null;
                }
                return res;
            }
        });
    }

    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * Enables Java and native crash capture and turns the other collectors off, then
     * pre-initialises the analytics SDK with the current channel. onCreate calls this before any
     * path reaches UMConfigure.init in initUmeng.
     */
    public void initCrashReporting() {

        Bundle extraInfo = new Bundle();
        extraInfo.putBoolean("enableJavaLog", true);
        extraInfo.putBoolean("enableNativeLog", true);
        extraInfo.putBoolean("enableANRLog", false);
        extraInfo.putBoolean("enablePaLog", false);
        extraInfo.putBoolean("enableLaunchLog", false);
        extraInfo.putBoolean("enableMemLog", false);
        extraInfo.putBoolean("", false);
        UMCrash.initConfig(extraInfo);
        UMConfigure.preInit(this, "", ChannelUtils.getChannel());
    }

    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Logger.debug("ActivityLifecycle", "onActivityCreated:" + activity.getClass().getSimpleName());
                // createdCount is maintained here but is not read anywhere in this class.
                incrementCreatedCount(App.this);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger.debug("ActivityLifecycle", "onActivityDestroyed:" + activity.getClass().getSimpleName());
                decrementCreatedCount(App.this);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.debug("ActivityLifecycle", "onActivityPaused:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.debug("ActivityLifecycle", "onActivityResumed:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                Logger.debug("ActivityLifecycle", "onActivitySaveInstanceState:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger.debug("ActivityLifecycle", "onActivityStarted:" + activity.getClass().getSimpleName());
                // Checked before incrementing, so only the step up from zero started activities
                // marks the app foreground. For example: A starts (0 to 1, foreground), B starts
                // (1 to 2), A stops (2 to 1), B stops (1 to 0, background).
                if (getStartedCount(App.this) <= 0) {
                    Logger.print("" + activity);
                    setInBackground(false);
                }
                incrementStartedCount(App.this);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger.debug("ActivityLifecycle", "onActivityStopped:" + activity.getClass().getSimpleName());
                decrementStartedCount(App.this);
                // Checked after decrementing, mirroring onActivityStarted, so the stop that brings
                // the count to zero sets inBackground back to true.
                if (getStartedCount(App.this) <= 0) {
                    setInBackground(true);
                }
            }
        });
    }


    /**
     * Registers the shared receiver with the application context and adds a listener that reacts
     * only to types 1 and 2, notifying NetworkStateManager; any other type is ignored.
     */
    public final void registerNetworkReceiver() {
        NetworkChangedReceiver.getInstance().register(this);
        NetworkChangedReceiver.getInstance().addListener(new NetworkChangedReceiver.OnNetworkChangeListener() {
            @Override
            public void onNetworkChange(int type) {
                if (type == 2 || type == 1) {
                    NetworkStateManager.getInstance().onNetworkConnected();
                }
            }
        });
    }


    /**
     * Written only by the lifecycle callbacks in this class; isInBackground reads it.
     */
    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void setTempTargetId(String targetId) {
        this.tempTargetId = targetId;
    }

    public void setTempConversationType(Conversation.ConversationType conversationType) {
        this.tempConversationType = conversationType;
    }

}
