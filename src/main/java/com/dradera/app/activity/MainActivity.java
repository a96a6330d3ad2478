/*
 * Hosts the Flutter UI and acts as the native end of the "common_plugin" method channel.
 * configureFlutterEngine creates that channel, sends each incoming call to onMethodCall, and hands
 * the channel to AppStateManager. onMethodCall switches on the method name, forwards arguments to
 * app singletons such as UserManager, ConfigManager, RemindManager, CalendarReminder and
 * AppUsageMonitor, and replies through the Result where a value is produced. Lifecycle callbacks
 * set up the status bar, run App's one-time init, register custom IM message classes, schedule
 * vendor push-token registration and manage EventBus. Shared state includes the static foreground
 * flag, back-press timing and the temporary intent and target fields held on App.
 */
package com.dradera.app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.rongcloud.im.wrapper.flutter.RCIMWrapperPlugin;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.google.gson.Gson;
import com.shunxi.juke.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.dradera.app.App;
import com.dradera.app.im.message.IMAddGroupNotificationMessage;
import com.dradera.app.im.message.IMContentImgMessage;
import com.dradera.app.im.message.IMDingRefreshMessage;
import com.dradera.app.im.message.IMDissolutionMessage;
import com.dradera.app.im.message.IMEmoticonMessage;
import com.dradera.app.im.message.IMImageMessage;
import com.dradera.app.im.message.IMInformationMessage;
import com.dradera.app.im.message.IMProclamationRefreshMessage;
import com.dradera.app.im.message.IMStudyHouseMessage;
import com.dradera.app.model.CalendarBaseModel;
import com.dradera.app.model.DrinkWaterEvaluationModel;
import com.dradera.app.model.FlutterAppData;
import com.dradera.app.model.OmcMenuResult;
import com.dradera.app.model.OmcParamResult;
import com.dradera.app.model.UserDataModel;
import com.dradera.menu.model.NewMenuDataModel;

import com.blankj.utilcode.util.ActivityUtils;
import shared.common.android.util.SettingsNavigator;
import app.common.base.util.DensityUtils;
import shared.core.base.ui.StatusBarUtil;
import shared.core.base.push.PushHelper;
import app.features.AppStateManager;
import shared.core.base.manager.DrinkWaterRemindManager;
import shared.core.base.manager.ImageReviewManager;
import app.features.PayManager;
import app.features.ConfigManager;
import shared.core.base.manager.UmLinkManager;
import app.features.RemindManager;
import app.features.AppUsageMonitor;
import app.features.CalendarReminder;
import app.features.UserManager;
import shared.core.base.manager.AlbumHelper;
import app.features.PropCache;
import app.features.WallpaperSetter;
import app.menu.OmcConfigHelper;
import app.game.result.ObjectUtils;
import app.game.result.DeviceIdHelper;
import app.game.result.PermissionHelper;
import shared.core.base.util.PermissionChecker;
import app.game.result.FlutterRouter;
import app.game.result.ToastUtils;
import app.game.result.StringUtils;
import shared.core.base.util.IntentUtils;
import app.game.result.ChannelUtils;
import app.game.result.EventTracker;
import app.appwidget.WidgetHelper;
import shared.core.base.widget.punch.PunchWidgetUpdater;
import base.util.JsonUtils;
import base.util.Logger;
import shared.core.foundation.util.DeviceHelper;
import app.game.result.NavigationUtils;
import shared.core.track.ActionUploader;
import shared.core.base.event.UnreadEvent;
import shared.screenshot.detect.callback.ScreenShotListener;
import shared.screenshot.detect.manager.ScreenShotManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.android.agoo.vivo.VivoRegister;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述 :flutter 主页面
 */
public class MainActivity extends FlutterActivity {

    /**
     * Starts true and is recomputed in onCreate by resolving a launcher intent. handleBackPressed
     * reads it to pick the toast text and to decide whether the second press opens the home
     * screen.
     */
    public boolean homeResolvable = true;
    /**
     * Time in milliseconds of the press that opened the current double-press window. It is set
     * back to 0 after a completed double press, so the next press always opens a new window.
     */
    public long lastBackPressTime;
    /**
     * Initialised when the instance is built, so an UnreadEvent that arrives within 500 ms of
     * construction is dropped by the throttle.
     */
    public long lastUnreadRefreshTime = System.currentTimeMillis();
    /**
     * Static so callers can query it without an instance. It is set true in onCreate and false in
     * onDestroy, so it stays true while the activity is paused or stopped; it follows creation and
     * destruction, not visibility.
     */
    public static boolean foreground = false;

    /**
     * Returns the static flag. Because the flag changes only in onCreate and onDestroy, this
     * answers whether an instance is currently created.
     */
    public static boolean isMainActivityExists() {
        return foreground;
    }

    /**
     * FlutterActivity calls this when the engine is attached. The channel name must match the name
     * used on the Dart side, and the same channel object is stored in AppStateManager, the object
     * that onNewIntent and the screenshot listener later use.
     */
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "common_plugin");
        methodChannel.setMethodCallHandler((call, result) -> onMethodCall(call, result));
        AppStateManager.getInstance().setMethodChannel(methodChannel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to AlbumHelper so that a picker started by
        // openAndroidAlbum with this activity can complete. The super call runs first so
        // FlutterActivity still delivers results to its plugins.
        AlbumHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.init(this);
        // Sets up a transparent status bar with white colour and light icons before the one-time
        // App init runs.
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        App.getInstance().initOnce();
        foreground = true;

        // Resolves a HOME intent once and caches the answer. resolveActivity returns null when no
        // launcher activity can handle it; the back handler then skips the go-home step and shows
        // the exit wording instead.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeResolvable = homeIntent.resolveActivity(getPackageManager()) != null;

        //Vivo注册
        ThreadUtils.runOnUiThreadDelayed(this::registerVivoToken, 3000);

        // Runs after super.onCreate, which has already attached the engine and its plugins, so
        // getFlutterEngine can be queried for the RCIMWrapperPlugin here.
        registerRongMessages();
    }

    /**
     * Runs 3000 ms after onCreate on the main thread. It hands the token from VivoRegister to the
     * push manager under PushType.VIVO, then reads the token a second time to log it under the tag
     * "test_".
     */
    private void registerVivoToken() {
        PushManager.getInstance().onReceiveToken(this, PushType.VIVO, VivoRegister.getToken(this));
        Logger.log("test_", "vivo:" + VivoRegister.getToken(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart but removal happens only here, so the subscription stays
        // active while the activity is stopped in the background. The isRegistered guard covers
        // the case where onStart never ran.
        foreground = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onIMUnreadRefresh(UnreadEvent event) {
        // Throttles unread refreshes to one per 500 ms, and a gap of exactly 500 counts as too
        // soon. Example: last refresh at 1000, event at 1400 gives 400, so it is dropped; an event
        // at 1600 gives 600, is accepted and moves the timestamp to 1600.
        if (System.currentTimeMillis() - lastUnreadRefreshTime <= 500) {
            return;
        }
        lastUnreadRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String path = intent.getStringExtra("path");
        String bundle = intent.getStringExtra("bundle");
        String webFrom = intent.getStringExtra("webFrom");
        // Both path and bundle must be non-empty or the intent is ignored. The route is built with
        // the "flutter" marker and opened through AppStateManager along with webFrom, which may be
        // null. The nativeRoute case builds with "" and opens through FlutterRouter instead.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(bundle)) {
            String routeName = FlutterRouter.buildRoute(path, bundle, "flutter");
            AppStateManager.getInstance().openRoute(routeName, webFrom);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPendingIntent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible again, and EventBus throws if the
        // same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void checkPendingIntent() {
        Intent activityIntent = App.getInstance().getTempIntent();
        if (activityIntent != null) {
            activityIntent.getComponent();
        }
    }

    public final void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // call.arguments is untyped. Most cases test instanceof before casting, but cases that
        // cast directly (attentionPermissionSet, vibrate, attentionChange, timerStatusChange)
        // depend on Dart sending exactly that type. Cases that parse JSON call toString on the
        // argument, so Dart must send a JSON string for them.
        Object param = call.arguments;
        switch (call.method) {
            //flutter推送App id到原生
            case "appData": {
                // The app data is stored in UserManager before the push account is synced against
                // the top activity, so the sync runs after the new user and host data are in
                // place.
                saveAppData(param);
                PushHelper.syncAccount(ActivityUtils.getTopActivity());
                break;
            }
            //跳转原生app
            case "nativeRoute": {
                if (param instanceof Map) {
                    Map<String, Object> pathMap = (Map<String, Object>) param;
                    // An empty map ends the call early. path and bundle are cast straight to
                    // String, and the route is built with an empty marker rather than the
                    // "flutter" marker that onNewIntent uses.
                    if (!ObjectUtils.isNotEmpty(pathMap)) {
                        return;
                    }
                    String path = (String) pathMap.get("path");
                    String bundle = (String) pathMap.get("bundle");
                    String route = FlutterRouter.buildRoute(path, bundle, "");
                    FlutterRouter.getInstance().open(this, route, null, "");
                }
                break;
            }
            //上报flutter埋点事件
            case "appBuryingPointEvent": {
                // Replies true before reading the map, so Dart gets success even when the map is
                // empty or the platform matches no branch. Keys map as: "key" to the event name,
                // "name" to the scene, "param" to the description; "platform" picks the tracker
                // ("analytics" or "um").
                result.success(true);
                if (param instanceof Map) {
                    Map<String, Object> paramMap = (Map<String, Object>) param;
                    if (ObjectUtils.isNotEmpty(paramMap)) {
                        String paramName = (String) paramMap.get("key");
                        String paramScene = (String) paramMap.get("name");
                        String paramDesc = (String) paramMap.get("param");
                        String eventPlatform = (String) paramMap.get("platform");
                        if ("analytics".equals(eventPlatform)) {
                            EventTracker.trackAnalytics(paramName, paramScene, paramDesc);
                        } else if ("um".equals(eventPlatform)) {
                            EventTracker.trackUmeng(paramName, paramScene, paramDesc);
                        } else if ("all".equals(eventPlatform)) {
                        }
                    }
                }
                break;
            }
            //设置道具数量
            case "propNumUpdate": {
                if (param instanceof Map) {
                    Map<String, Object> propMap = (Map<String, Object>) param;
                    // String.valueOf accepts a numeric or a string id and turns both into the
                    // cache key. "num" must arrive as an int; a missing value fails when it is
                    // unboxed.
                    String propId = String.valueOf(propMap.get("propId"));
                    int propNum = (Integer) propMap.get("num");
                    PropCache.getInstance().setNum(propId, propNum);
                }
                break;
            }
            //设置道具信息
            case "propMapUpdate": {
                if (param instanceof Map) {
                    Map propMap = (Map) param;
                    // The raw map is passed whole to PropCache.restoreItems, with no checks on its
                    // keys or values.
                    PropCache.getInstance().restoreItems(propMap);
                }
                break;
            }
            //跳转番茄钟页面
            case "jumpTomatoClockVc": {
                // Without a logged-in user it shows a toast and stops. Otherwise config is
                // refreshed before the tomato-clock screen opens.
                if (!UserManager.getInstance().isLoggedIn()) {
                    ToastUtils.show("数据错误");
                    return;
                }
                ConfigManager.getInstance().refresh();
                ActivityUtils.startActivity(TomatoClockActivity.class);
                break;
            }
            //动态开启App多渠道Id获取
            case "getChannel": {
                String channelName = ChannelUtils.getChannel();
                // TextUtils.isEmpty covers both null and "", so this case and the four
                // device-identifier cases below reply with a String every time, using "" when the
                // value is missing.
                if (TextUtils.isEmpty(channelName)) {
                    result.success("");
                } else {
                    result.success(channelName);
                }
                break;
            }
            //开启APP设备Id获取
            case "getUniqueId": {
                String deviceIdentifier = DeviceIdHelper.getInstance().getDeviceIdentifier();
                if (TextUtils.isEmpty(deviceIdentifier)) {
                    result.success("");
                } else {
                    result.success(deviceIdentifier);
                }
                break;
            }
            //开启APP Imei获取
            case "getImei": {
                String imei = DeviceIdHelper.getInstance().getImei();
                if (TextUtils.isEmpty(imei)) {
                    result.success("");
                } else {
                    result.success(imei);
                }
                break;
            }
            //开启APP Oaid获取
            case "getOaid": {
                String oaid = DeviceIdHelper.getInstance().getOaid();
                if (TextUtils.isEmpty(oaid)) {
                    result.success("");
                } else {
                    result.success(oaid);
                }
                break;
            }
            //开启APP AndroidId获取
            case "getAndroidId": {
                String androidId = DeviceIdHelper.getInstance().getAndroidId();
                if (TextUtils.isEmpty(androidId)) {
                    result.success("");
                } else {
                    result.success(androidId);
                }
                break;
            }
            //开启APP获取通知开启状态
            case "androidNotificationIsOpen": {
                boolean notificationStatus = PermissionChecker.isNotificationEnabled(this);
                result.success(notificationStatus);
                break;
            }
            case "checkReadPhonePermission": {
                checkReadPhonePermission();
                break;
            }
            case "attentionPermission": {
                // Order is part of the contract with Dart: index 0 is the overlay permission and
                // index 1 is usage access.
                List<Boolean> settingStatus = new ArrayList<>();
                settingStatus.add(PermissionChecker.canDrawOverlays(this));
                settingStatus.add(PermissionChecker.hasUsageAccess(this));
                result.success(settingStatus);
                break;
            }
            //开启APP跳转系统通知设置页
            case "openAndroidNotificationSet": {
                PermissionChecker.openNotificationSettings(this);
                break;
            }
            case "attentionPermissionSet": {
                // Dart must send a bool. true opens the overlay-permission screen and false opens
                // usage-access settings, matching indexes 0 and 1 of attentionPermission. No
                // package Uri is attached, so the system opens its general list.
                boolean type = (boolean) call.arguments;
                Intent intent;
                if (type) {
                    intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                } else {
                    intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                }
                startActivity(intent);
                break;
            }
            //跳转APP系统设置页面
            case "gotoAndroidAppSetting": {
                SettingsNavigator.openAppSettings();
                break;
            }
            //跳转系统白名单设置
            case "enterWhiteListSetting": {
                PermissionHelper.openWhiteListSettings(this);
                break;
            }
            //开启Android获取UmengLinkId
            case "getUmLinkId": {
                // An empty map is passed as the argument to getLinkId, and the returned id is sent
                // back as is, which may be null.
                String umLinkId = UmLinkManager.getInstance().getLinkId(new HashMap<>());
                result.success(umLinkId);
                break;
            }
            //开启Android获取UmeApmId
            case "getUmApmId": {
                String umApmId = UMConfigure.getUMIDString(this);
                result.success(umApmId);
                break;
            }
            //开启Android获取CreateTime
            case "getBuildTime": {
                // This case and getGitRecord reply with string literals held in this class, so
                // their values change only when these literals are edited.
                String buildTime = "2024-11-27 16:32";
                result.success(buildTime);
                break;
            }
            //开启Android获取GitRecord
            case "getGitRecord": {
                String gitRecord = "ad0074a2505e6882fdf00b5abe428fa435372128";
                result.success(gitRecord);
                break;
            }
            case "vibrate": {
                // "isStop" must be present, because unboxing a null Boolean throws. "isInterval"
                // is read only when starting vibration, so a stop request may leave it out.
                Map<String, Object> params = (Map<String, Object>) call.arguments;
                Boolean isStop = (Boolean) params.get("isStop");
                if (isStop) {
                    DrinkWaterRemindManager.getInstance().stopVibrate();
                } else {
                    Boolean isInterval = (Boolean) params.get("isInterval");
                    DrinkWaterRemindManager.getInstance().startVibrate(isInterval);
                }
                break;
            }
            //审核图片
            case "imageReview": {
                // The manager receives both the raw arguments and the Result, so it is responsible
                // for the reply.
                ImageReviewManager.getInstance()
                        .review(call.arguments, result);
                break;
            }
            case "updateDrinkWaterRemind": {
                // Runs only if both calendar permissions are granted; otherwise the update is
                // skipped without a reply. Existing reminders are cleared before new ones are
                // added, so repeated updates replace the schedule instead of adding to it.
                // weekend_mode 1 turns weekend mode on, and any other value turns it off.
                if (PermissionUtils.isGranted(Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR)) {
                    Gson gson = JsonUtils.getGson();
                    DrinkWaterEvaluationModel.Data dataModel =
                            gson.fromJson(param.toString(), DrinkWaterEvaluationModel.Data.class);
                    RemindManager.getInstance().clearReminders();
                    boolean isWeekend = dataModel.getWeekend_mode() == 1;
                    RemindManager.getInstance().addReminders(dataModel.getDrink_water_remind(), isWeekend);
                }
                break;
            }
            case "deleteUser": {
                // Clears both reminder stores: the drink-water reminders and every calendar
                // reminder.
                RemindManager.getInstance().clearReminders();
                CalendarReminder.getInstance().cancelAllReminders();
                break;
            }
            //open app attention callback
            case "timerListener": {
                if (param instanceof Map) {
                    Map<String, Object> params = (Map<String, Object>) param;
                    // "duration" and "isFinish" must both be present with int and bool types. The
                    // elapsed time is recorded before the monitor is disabled on finish, so the
                    // final duration is kept.
                    int duration = (int) params.get("duration");
                    boolean isFinish = (boolean) params.get("isFinish");
                    AppUsageMonitor.getInstance().setElapsedTime(duration);
                    if (isFinish) {
                        AppUsageMonitor.getInstance().setEnabled(false);
                    }
                }
                break;
            }
            //open app attention status change
            case "attentionChange": {
                // true stops attention monitoring and false starts it.
                boolean change = (boolean) call.arguments;
                if (change) {
                    AppUsageMonitor.getInstance().stopAttention(this);
                } else {
                    AppUsageMonitor.getInstance().startAttention(this);
                }
                break;
            }
            case "timerStatusChange": {
                // The argument is cast straight to boolean and passed as the monitor's enabled
                // flag.
                AppUsageMonitor.getInstance().setEnabled((boolean) param);
                break;
            }
            case "actionUpload": {
                if (param instanceof Map) {
                    Map<String, Object> action = (Map<String, Object>) param;
                    String type = (String) action.get("action");
                    // Only action "1" goes on; any other value, or a missing one, returns early.
                    // With no logged-in user, a minimal FlutterAppData holding only the uid is
                    // stored before ActionUploader.upload runs. It is stored with false as the
                    // second argument, where saveAppData passes true.
                    if (!TextUtils.equals(type, "1")) {
                        return;
                    }
                    String userId = (String) action.get("userId");
                    if (!UserManager.getInstance().isLoggedIn()) {
                        FlutterAppData data = new FlutterAppData();
                        data.userData = new UserDataModel();
                        data.userData.setUid(userId);
                        UserManager.getInstance().setFlutterAppData(data, false);
                    }
                    ActionUploader.upload();
                }
                break;
            }
            //flutter支付结果
            case "flutterPayResult": {
                // The raw payment payload goes to PayManager unparsed.
                PayManager
                        .getInstance()
                        .onPayResult(param);
                break;
            }
            //云控菜单更新
            case "sendOnlineMenu": {
                OmcMenuResult omcMenuResult = new OmcMenuResult();
                Gson gson = JsonUtils.getGson();
                // The menu JSON is parsed into NewMenuDataModel, wrapped in an OmcMenuResult and
                // saved. Unlike sendOnlineParam, no config refresh follows.
                NewMenuDataModel menuData = gson.fromJson(param.toString(), NewMenuDataModel.class);
                omcMenuResult.setData(menuData);
                OmcConfigHelper.saveOmcMenus(omcMenuResult);
                break;
            }
            //云控参数更新
            case "sendOnlineParam": {
                OmcParamResult omcParamResult = new OmcParamResult();
                Gson gson = JsonUtils.getGson();
                OmcParamResult.Data data = new OmcParamResult.Data();
                // The JSON object is parsed as a plain map and wrapped as the parameters of an
                // OmcParamResult. ConfigManager.refresh runs only after the save.
                HashMap<String, String> paramData = gson.fromJson(param.toString(), HashMap.class);
                data.setParameters(paramData);
                omcParamResult.setData(data);
                OmcConfigHelper.saveOmcParams(omcParamResult);
                ConfigManager.getInstance().refresh();
                break;
            }
            //安装App
            case "installApp": {
                // Only a String argument starts an install; any other type is ignored.
                if (param instanceof String) {
                    installApk(param.toString());
                }
                break;
            }
            case "createNotification": {
                if (param instanceof Map) {
                    Map<String, Object> params = (Map<String, Object>) param;
                    PushNotificationMessage pushNotificationMessage = new PushNotificationMessage();
                    // The title goes into targetUserName. The conversation type defaults to
                    // PRIVATE and switches to GROUP when the text equals "group" or ends with
                    // ".group" (for example "ConversationType.group"). The reply "" is sent
                    // whether or not a map arrived.
                    pushNotificationMessage.setTargetUserName((String) params.get("pushTitle"));
                    pushNotificationMessage.setPushContent((String) params.get("pushContent"));
                    pushNotificationMessage.setTargetId((String) params.get("targetId"));
                    pushNotificationMessage.setToId((String) params.get("toUid"));
                    pushNotificationMessage.setConversationType(RongPushClient.ConversationType.PRIVATE);
                    String convType = (String) params.get("conversationType");
                    if (StringUtils.isNotEmpty(convType)) {
                        if (convType.endsWith(".group") || TextUtils.equals("group", convType)) {
                            pushNotificationMessage.setConversationType(RongPushClient.ConversationType.GROUP);
                        }
                    }
                    PushHelper.showNotification(this, pushNotificationMessage);
                }
                result.success("");
                break;
            }
            case "addPunchCalendar": {
                String jsonArg = call.arguments.toString();
                Gson gson = JsonUtils.getGson();
                // The JSON argument is parsed into a CalendarBaseModel, and CalendarReminder
                // schedules reminders from that model.
                CalendarBaseModel calendarBaseModel = gson.fromJson(jsonArg, CalendarBaseModel.class);
                CalendarReminder calendarReminder = CalendarReminder.getInstance();
                calendarReminder.scheduleReminders(calendarBaseModel);
                break;
            }
            case "delPunchCalendar": {
                // The argument is turned into a String with String.valueOf, and any non-empty
                // result is used as the id of the reminder to cancel.
                String targetId = String.valueOf(call.arguments);
                if (!TextUtils.isEmpty(targetId)) {
                    CalendarReminder calendarReminder = CalendarReminder.getInstance();
                    calendarReminder.cancelReminder(targetId);
                }
                break;
            }
            case "updatePunchWidget": {
                PunchWidgetUpdater.getInstance().refresh();
                break;
            }
            case "startDelAppCalendar": {
                CalendarReminder.getInstance().cancelAllReminders();
                break;
            }
            case "backToDesk": {
                // handleBackPressed receives the Result and replies on the double-press path.
                handleBackPressed(result);
                break;
            }
            case "isAllScreenDevice": {
                result.success(DeviceHelper.isAllScreenDevice(this));
                break;
            }
            //打开Android系统相册
            case "openAndroidAlbum": {
                // AlbumHelper keeps the Result. The picked image arrives later through
                // onActivityResult, which forwards to the same helper.
                AlbumHelper.getInstance().openAlbum(this, call.arguments, result);
                break;
            }
            //打开Android系统壁纸
            case "setWallpaper": {
                // "imgUrl" is turned into text with String.valueOf and "type" is cast to Integer.
                // WallpaperSetter receives the Result and sends the reply.
                if (param instanceof Map) {
                    Map<String, Object> wallpaperMap = (Map<String, Object>) param;
                    WallpaperSetter.getInstance()
                            .loadAndApply(this,
                                    String.valueOf(wallpaperMap.get("imgUrl")),
                                    (Integer) wallpaperMap.get("type"),
                                    result);
                }
                break;
            }
            case "initPush": {
                // Sets the resource package name on the push agent.
                PushAgent.getInstance(this).setResourcePackageName("com.shunxi.juke");
                break;
            }
            case "rongYunPushInit": {
                // Replies true without doing any other work.
                result.success(true);
                break;
            }
            case "getNavigationHeight": {
                // The navigation bar height is converted from pixels to dp before it is sent back,
                // so Dart gets a value in logical units.
                int navigationHeight = NavigationUtils.getNavigationBarHeight(this);
                result.success(DensityUtils.pxToDp(navigationHeight));
                break;
            }
            case "navigationBarExist": {
                boolean isNavigationBarExist = NavigationUtils.isNavigationBarExist(this);
                result.success(isNavigationBarExist);
                break;
            }
            case "initScreenShot": {
                initScreenShotListener();
                break;
            }
            case "userDataRefresh": {
                // The JSON is parsed into a UserDataModel, which is stored only if ObjectUtils
                // reports it as non-empty.
                Gson gson = JsonUtils.getGson();
                UserDataModel userDataPush = gson
                        .fromJson(call.arguments.toString(), UserDataModel.class);
                if (ObjectUtils.isNotEmpty(userDataPush)) {
                    UserManager.getInstance().setUserData(userDataPush);
                }
                break;
            }
            case "onLoginOut": {
                // Order: widget data is cleared, the stored user is set to null, and then the push
                // account is re-synced, so the sync sees the logged-out state.
                WidgetHelper.clearUserData(ActivityUtils.getTopActivity());
                UserManager.getInstance().setUserData(null);
                PushHelper.syncAccount(ActivityUtils.getTopActivity());
                break;
            }
            case "showTempIntent": {
                // A stored Intent takes priority: it is started with a fade animation, cleared,
                // and true is returned. Otherwise a stored target id is checked: if IM is
                // connected for toUid, Dart gets {targetId, type}; if not, false. Both IM branches
                // clear the target id, uid and type, so a stale target is used only once. With
                // neither stored, the reply is false.
                String targetId = null;
                String toUid = null;
                if (App.getInstance().getTempIntent() != null) {
                    startActivity(App.getInstance().getTempIntent());
                    overridePendingTransition(R.anim.alphain, R.anim.hold);
                    App.getInstance().setTempIntent(null);
                    result.success(true);
                } else {
                    if (!TextUtils.isEmpty(App.getInstance().getTempTargetId())) {
                        targetId = App.getInstance().getTempTargetId();
                        toUid = App.getInstance().getTempToUid();
                        Conversation.ConversationType conversationType = App.getInstance().getTempConversationType();
                        UserManager userManager = UserManager.getInstance();
                        boolean sdkConnectSuccess = userManager.isImConnected(toUid);
                        if (sdkConnectSuccess) {
                            Map<String, String> tempIntentMap = new HashMap<>();
                            tempIntentMap.put("targetId", targetId);
                            tempIntentMap.put("type", conversationType.getName());
                            result.success(tempIntentMap);
                            App.getInstance().setTempTargetId("");
                            App.getInstance().setTempToUid("");
                            App.getInstance().setTempConversationType(Conversation.ConversationType.NONE);
                            return;
                        } else {
                            App.getInstance().setTempTargetId("");
                            App.getInstance().setTempToUid("");
                            App.getInstance().setTempConversationType(Conversation.ConversationType.NONE);
                        }
                    }
                    result.success(Boolean.FALSE);
                }
                break;
            }

            case "showToast": {
                if (param instanceof Map) {
                    Map<String, Object> toastMap = (Map<String, Object>) param;
                    // "msg" is shown as a toast when the argument is a map.
                    String toastContent = (String) toastMap.get("msg");
                    ToastUtils.show(toastContent);
                }
                break;
            }
        }
    }

    /**
     * Expects a map whose "data" entry is a HashMap of app settings. String.valueOf turns each
     * missing key into the text "null" instead of leaving it null. ConfigManager.refresh runs
     * after the if, so it also runs when the argument is not a map or "data" is empty.
     */
    public final void saveAppData(Object param) {
        if (param instanceof Map) {
            Map<String, Object> mapFlutterData = (HashMap<String, Object>) param;
            HashMap<String, Object> dataMap = (HashMap<String, Object>) mapFlutterData.get("data");
            if (ObjectUtils.isNotEmpty(dataMap)) {
                FlutterAppData appDataModel = new FlutterAppData();
                appDataModel.appId = (String.valueOf(dataMap.get("appId")));
                appDataModel.version = (String.valueOf(dataMap.get("version")));
                appDataModel.userAgent = (String.valueOf(dataMap.get("userAgent")));
                appDataModel.host = (String.valueOf(dataMap.get("host")));
                appDataModel.omcHost = (String.valueOf(dataMap.get("omcHost")));
                appDataModel.aesPublicKey = (String.valueOf(dataMap.get("aesPublicKey")));
                Object debugState = dataMap.get("debugMode");
                // A missing debugMode means false; a present value must be a bool.
                appDataModel.debugMode = (debugState != null) && (boolean) debugState;
                appDataModel.curTime = (String.valueOf(dataMap.get("curTime")));
                Object userInfo = dataMap.get("userInfo");
                if (ObjectUtils.isNotEmpty(userInfo)) {
                    Gson gson = JsonUtils.getGson();
                    // Serialising the nested map to JSON and parsing it again converts the untyped
                    // Dart map into a UserDataModel.
                    String userJson = gson.toJson(userInfo);
                    appDataModel.userData = gson.fromJson(userJson, UserDataModel.class);
                }
                UserManager.getInstance().setFlutterAppData(appDataModel, true);
            }
        }
        ConfigManager.getInstance().refresh();
    }

    public final void checkReadPhonePermission() {
    }

    /**
     * 返回键事件处理
     */
    public final void handleBackPressed(@NonNull MethodChannel.Result result) {
        // Two presses within 2000 ms complete the action. Example: press at 10000 with
        // lastBackPressTime 0 gives a gap over 2000, so a toast shows and 10000 is stored. A press
        // at 11500 gives a gap of 1500, so it goes on and resets to 0. A press at 15000 would then
        // start over with a toast.
        long currentTime = System.currentTimeMillis();
        boolean wentHome = false;
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            String notice;
            if (homeResolvable) {
                notice = "再按一次返回桌面";
            } else {
                notice = "再按一次退出程序";
            }
            ToastUtils.show(notice);
            return;
        }
        // Reset to 0 so that the press after a completed double press opens a new window.
        lastBackPressTime = 0;
        if (homeResolvable) {
            // 存在桌面时回到桌面，使本应用退到后台
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // A failure to start the launcher is caught, so onKillProcess still runs and the reply
            // is still sent.
            try {
                startActivity(homeIntent);
            } catch (Exception e) {
            }
            MobclickAgent.onKillProcess(this);
            wentHome = true;
        } else {
            MobclickAgent.onKillProcess(this);
        }
        // Replies true only when the launcher was started. The process itself is not ended here;
        // MobclickAgent.onKillProcess is called on both branches.
        result.success(wentHome);
    }


    /**
     * Collects the nine custom MessageContent classes and assigns them to the IM plugin's engine
     * as one list, replacing whatever list was there. If the plugin is not registered on this
     * engine, no classes are set.
     */
    public final void registerRongMessages() {
        List<Class<? extends MessageContent>> customMessages = new ArrayList<>();
        customMessages.add(IMAddGroupNotificationMessage.class);
        customMessages.add(IMContentImgMessage.class);
        customMessages.add(IMDissolutionMessage.class);
        customMessages.add(IMDingRefreshMessage.class);
        customMessages.add(IMEmoticonMessage.class);
        customMessages.add(IMImageMessage.class);
        customMessages.add(IMInformationMessage.class);
        customMessages.add(IMStudyHouseMessage.class);
        customMessages.add(IMProclamationRefreshMessage.class);
        RCIMWrapperPlugin rcimWrapperPlugin = (RCIMWrapperPlugin) getFlutterEngine()
                .getPlugins().get(RCIMWrapperPlugin.class);
        if (rcimWrapperPlugin != null) {
            rcimWrapperPlugin.engine.messageContentClassList = customMessages;
        }
    }

    public final void initScreenShotListener() {
        // Screenshot events that arrive with a file path are ignored; only the URI callback is
        // forwarded.
        ScreenShotManager.setListener(new ScreenShotListener() {
            @Override
            public void onScreenShot(String realFilePath) {
            }

            @Override
            public void onScreenShotUri(String uri) {
                // Posts to the main thread through ThreadUtils, so AppStateManager gets the URI on
                // the UI thread whichever thread the manager calls back on.
                ThreadUtils.runOnUiThread(() -> {
                    AppStateManager.getInstance()
                            .onScreenShot(uri);
                });

            }
        });
    }

    public final void installApk(String installPath) {
        // An empty path returns at once. Exceptions thrown by the install helper are printed and
        // swallowed, so a failed install does not propagate back through onMethodCall.
        if (StringUtils.isEmpty(installPath)) {
            return;
        }
        try {
            IntentUtils.installApp(this, installPath, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
