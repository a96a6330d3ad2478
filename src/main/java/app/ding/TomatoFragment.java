/*
 * Runs a focus-timer page: the user picks either a tag or a punch target tied to a card type,
 * starts a session, and the time is drawn on a square clock face with three progress rings. The
 * two target lists come from HTTP loaders that run relate-first, then link. Each loader picks a
 * selection from the name remembered in SPUtils under a per-uid key, or from the first item, and
 * posts lists and selections on EventBus so pages at other positions mirror them. A session runs
 * from onMainButtonClick through FocusController ticks into onFocusTick, then through the stop or
 * pause dialogs to endFocus. endFocus copies the session into a TomatoCacheModel before resetting
 * and uploads it. Failed uploads are kept in TomatoCacheManager, and successful ones open the
 * result screen or park it in ClockManager.
 */
package app.ding;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shunxi.juke.R;
import com.dradera.app.activity.TomatoResultActivity;
import com.dradera.app.activity.TomatoSkinActivity;
import com.dradera.app.constant.PunchAllTypeEnum;
import com.dradera.app.model.BaseModelWithMedal;
import com.dradera.app.model.GroupTargetModel;
import com.dradera.app.model.TomatoCacheModel;
import com.dradera.app.model.TomatoLinkTargetModel;
import com.dradera.app.model.TomatoRelateTargetModel;
import com.dradera.app.model.TomatoResultModel;
import com.dradera.app.view.CircleProgress;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import base.util.JsonUtils;
import base.util.Logger;
import app.event.ClockPauseEvent;
import app.event.SkinChangeEvent;
import app.event.TargetSyncEvent;
import app.features.AppStateManager;
import app.features.ClockManager;
import app.features.FocusController;
import app.features.UserManager;
import app.game.result.DateUtil;
import app.game.result.DialogUtils;
import app.game.result.DrinkRefreshHelper;
import app.game.result.ErrorReporter;
import app.game.result.FlutterRouter;
import app.game.result.InputUtils;
import app.game.result.IntervalTimer;
import app.game.result.MathUtils;
import app.game.result.ObjectUtils;
import app.game.result.StringUtils;
import app.game.result.ToastUtils;
import app.game.result.TomatoCacheManager;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import imageloader.ImageLoader;
import app.network.ServerUrls;
import app.records.RecordRefresher;
import app.ui.adapter.TomatoTagAdapter;
import app.ui.adapter.TomatoTargetAdapter;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.KeyboardHideListener;
import app.ui.widget.filter.EmojiFilter;
import app.ui.widget.filter.MaxLengthFilter;
import app.ui.widget.filter.SpecialCharFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

public class TomatoFragment extends BaseFragment {
    /**
     * View references filled by bindViews from the inflated layout. They are null until initView
     * has run, so methods that draw on them, such as updateClockUi, updateColors and
     * updateCountdownText, are only usable after that.
     */
    public View clockFrame;
    public ImageView clockImage;
    public CircleProgress colorProgress;
    public CircleProgress colorProgress120;
    public CircleProgress progressRing;
    public TextView minutesText;
    public TextView timeSpaceText;
    public TextView secondsText;
    public TextView targetText;
    public TextView confirmText;
    public View shadowView;
    public View skinView;
    public View highLightOneView;
    public View highLightTwoView;
    /**
     * tagId and relateId hold the current choice. setLinkSelection fills tagId and empties
     * relateId, and setRelateSelection does the reverse. targetMinutes and uploadFocusResult tell
     * a tag from a punch target by which of the two is non-empty.
     */
    public String tagId;
    public String relateId;
    public String targetName;
    /**
     * Times held as TimeUtils strings. startTime is first set to the local now and then replaced
     * by the time DrinkRefreshHelper reports. resetFocusState empties all three.
     */
    public String startTime;
    public String endTime;
    public String pauseTime;
    /**
     * Seconds of focus given to the latest onFocusTick. finishFocus restarts FocusController from
     * this value, endFocus stores it in the upload model, and confirmStopFocus compares it with 60
     * to choose a dialog.
     */
    public long elapsedTime;
    /**
     * Copy of a session whose upload failed while isLoaded() was false. It is written only by
     * uploadFocusResult's error path.
     */
    public TomatoCacheModel cacheModel;
    /**
     * Sent as card_type_key when loading relate targets. onCreate falls back to
     * PunchAllTypeEnum.tomato when the arguments give none. An empty value makes loadRelateTargets
     * show the empty state without a request.
     */
    public String cardTypeKey;
    /**
     * Parsed in onCreate from the group_target_data entry of the relateStr argument. Its group
     * target id seeds relateId.
     */
    public GroupTargetModel groupTarget;
    /**
     * Dialogs and adapters are built by showClockPauseDialog and showLinkTargetDialog. A new
     * target dialog creates new adapters, so these fields are null before the first target dialog
     * and afterwards refer to the latest one.
     */
    private DialogLayer clockPauseDialog;
    private DialogLayer targetDialog;
    private TomatoTagAdapter linkTargetAdapter;
    private TomatoTargetAdapter relateTargetAdapter;
    /**
     * Set true by onMainButtonClick and false only by resetFocusState. A pause stops
     * FocusController but leaves this true, so the page still counts as focusing while the pause
     * dialog is open.
     */
    public boolean isFocusing = false;
    /**
     * Becomes true once a target dialog has been built and filled by refreshTargetLists.
     */
    public boolean isTargetViewReady;
    /**
     * The base key. onCreate appends the uid once, so each user keeps a separate remembered target name.
     */
    public String targetCacheKey = "TOMATO_TARGET";
    /**
     * Default top margin for the shadow and confirm views. updateClockSize replaces it on screens
     * where the space under the clock is too short.
     */
    public int clockTopMargin = SizeUtils.dp2px(32.0f);
    /**
     * This page's index, read from the "position" argument. Every TargetSyncEvent and
     * ClockPauseEvent carries one, so each instance acts only on its own pause events and, in
     * onTargetSync, only on other pages' sync events.
     */
    public int position = 0;
    /**
     * Milliseconds of the current pause, up to 300000.
     */
    public long pauseMillis = 0;
    /**
     * Drives the five-minute pause countdown in showClockPauseDialog, and is cancelled from the
     * pause dialog's buttons or when the countdown runs out.
     */
    private IntervalTimer countDownTimer = new IntervalTimer();
    /**
     * Last known target lists. The loaders replace them with server data, onTargetSync replaces
     * them with copies from other pages, and refreshTargetLists and targetMinutes read them.
     */
    private List<TomatoRelateTargetModel.Data> relateTargets = new ArrayList<>();
    private List<TomatoLinkTargetModel.Data> linkTargets = new ArrayList<>();

    /**
     * Passes an empty tag name, so matchLinkTag returns false at once and the usual selection
     * rules in loadLinkTargets apply.
     */
    private void reloadLinkTargets() {
        loadLinkTargets("");
    }

    /**
     * Colors are applied before sizing. updateClockSize also loads the skin's clock image, so both
     * the tint and the picture come from ClockManager's current skin.
     */
    private void initClockView() {
        updateColors();
        updateClockSize();
    }

    /**
     * The reported time replaces the locally taken startTime whatever the success flag is, so
     * uploadFocusResult sends the later value.
     */
    private void onStartTimeResult(boolean success, long time) {
        this.startTime = TimeUtils.millis2String(time);
        onSelectionChanged();
    }

    /**
     * Run on a skin change: the ring colors and the clock image are both re-read from
     * ClockManager, while the clock size is left as it is.
     */
    private void updateSkinImage() {
        updateColors();
        ImageLoader.getInstance().load(ClockManager.getInstance().getClockImage(), this.clockImage, null);
    }

    /**
     * Records when the pause began, then stops the tick source before the pause dialog opens, so
     * elapsedTime holds still while paused.
     */
    private void onPauseTimeResult(boolean success, long time) {
        this.pauseTime = TimeUtils.millis2String(time);
        stopTimer();
        FocusController.getInstance().stop();
        showClockPauseDialog();
    }

    /**
     * Both buttons first clear pauseTime and cancel the pause countdown. Cancel tells ClockManager
     * to stop and resets the page through cancelFocus without uploading. Confirm resumes the
     * session through finishFocus.
     */
    private void onClockPauseDialogClick(Layer layer, View view) {
        this.pauseTime = "";
        IntervalTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        if (view.getId() == R.id.tvCancel) {
            if (getActivity() != null) {
                ClockManager.getInstance().stopFocus(getActivity(), 1);
            }
            cancelFocus();
        } else if (view.getId() == R.id.tvConfirm) {
            finishFocus();
        }
    }

    /**
     * Fetches the user's tags and chooses one. A non-empty tagName comes from saveLinkTagRequest
     * after a new tag is created, and the tag with that exact name is selected. Otherwise, with
     * the dialog closed, the remembered or first tag is picked only when no punch target is
     * chosen. With the dialog open, the current tagId and name are looked for first, and then the
     * remembered name.
     */
    private void loadLinkTargets(final String tagName) {
        HashMap hashMap = new HashMap();
        hashMap.put("uid", UserManager.getInstance().getUid());
        hashMap.put("token", UserManager.getInstance().getToken());
        HttpRequest.get(ServerUrls.ApiUrls.getLinkTargetListUrl()).params(hashMap).parse(TomatoLinkTargetModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<TomatoLinkTargetModel>() {
                    @Override
                    public void onSuccess(TomatoLinkTargetModel tomatoLinkTargetModel) {
                        // An empty response clears the tag list and shows its empty view only when
                        // an adapter exists. The current selection is left as it is.
                        if (!ObjectUtils.isNotEmpty(tomatoLinkTargetModel) || !ObjectUtils.isNotEmpty(tomatoLinkTargetModel.getData())) {
                            if (ObjectUtils.isNotEmpty(TomatoFragment.this.linkTargetAdapter)) {
                                TomatoFragment.this.showEmptyLinkViewInternal();
                                TomatoFragment.this.linkTargetAdapter.setList(new ArrayList());
                            }
                        } else {
                            List<TomatoLinkTargetModel.Data> data = tomatoLinkTargetModel.getData();
                            // The list is kept and posted with this page's position, so pages at
                            // other positions copy it in onTargetSync.
                            TomatoFragment.this.linkTargets = data;
                            TargetSyncEvent event = new TargetSyncEvent(TomatoFragment.this.position, TomatoFragment.this.linkTargets);
                            EventBus.getDefault().post(event);
                            // The dialog-closed branch never calls setList, because the adapter
                            // list is filled when the dialog is built by refreshTargetLists.
                            if (TomatoFragment.this.targetDialog == null || !TomatoFragment.this.targetDialog.isShown()) {
                                if (TomatoFragment.this.matchLinkTag(tagName, data)) {
                                    // matchLinkTag has already put the list into the adapter and
                                    // selected the named tag.
                                    return;
                                }
                                // A chosen punch target wins: a tag is picked only when relateId
                                // is empty, which is why updateClockUi loads relate targets first.
                                if (StringUtils.isEmpty(TomatoFragment.this.relateId)) {
                                    String cachedName = SPUtils.getInstance().getString(TomatoFragment.this.targetCacheKey);
                                    TomatoLinkTargetModel.Data cachedData = new TomatoLinkTargetModel.Data();
                                    cachedData.setTag_name(cachedName);
                                    // indexOf compares using the model's equals against a probe
                                    // holding only the remembered name. With three tags and no
                                    // equal one, indexOf gives -1 and Math.max turns it into 0, so
                                    // the first tag is chosen.
                                    int max = Math.max(data.indexOf(cachedData), 0);
                                    TomatoFragment.this.selectLinkTarget(data.get(max).getPomodoro_tag_id(), data.get(max).getTag_name());
                                }
                            } else {
                                if (TomatoFragment.this.matchLinkTag(tagName, data)) {
                                    return;
                                }
                                // When a punch target is selected in the dialog, the tag selection
                                // is left alone and only the list is refreshed.
                                if (TomatoFragment.this.relateTargetAdapter.getSelectedIndex() < 0) {
                                    int index = 0;
                                    while (true) {
                                        if (index < data.size()) {
                                            TomatoLinkTargetModel.Data item = data.get(index);
                                            // Both id and name must match. A tag renamed on the
                                            // server therefore falls through to the
                                            // remembered-name lookup below.
                                            if (TextUtils.equals(item.getPomodoro_tag_id(), TomatoFragment.this.tagId) && TextUtils.equals(item.getTag_name(), TomatoFragment.this.targetName)) {
                                                TomatoFragment.this.selectLinkTarget(item.getPomodoro_tag_id(), item.getTag_name());
                                                TomatoFragment.this.linkTargetAdapter.initSelection(index);
                                                break;
                                            }
                                            index++;
                                        } else {
                                            index = -1;
                                            break;
                                        }
                                    }
                                    // index is -1 only when the loop ran off the end without a
                                    // match.
                                    if (index == -1) {
                                        String cachedName = SPUtils.getInstance().getString(TomatoFragment.this.targetCacheKey);
                                        TomatoLinkTargetModel.Data cachedData = new TomatoLinkTargetModel.Data();
                                        cachedData.setTag_name(cachedName);
                                        int max = Math.max(data.indexOf(cachedData), 0);
                                        TomatoFragment.this.selectLinkTarget(data.get(max).getPomodoro_tag_id(), data.get(max).getTag_name());
                                        TomatoFragment.this.linkTargetAdapter.initSelection(max);
                                    }
                                }
                                TomatoFragment.this.linkTargetAdapter.setList(data);
                            }
                        }
                    }

                    // A failed request leaves the lists and the selection as they were.
                    @Override
                    public void onError(Exception exc) {
                    }
                });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onCreate runs once per instance, so the uid is appended a single time.
        this.targetCacheKey += UserManager.getInstance().getUid();
        if (getArguments() != null) {
            this.position = getArguments().getInt("position");
            String string = getArguments().getString("relateStr");
            // relateStr is JSON decoded into a plain Map. card_type_key and target_name are read
            // with toString, so both entries are expected to be present whenever the map parses.
            Map map = JsonUtils.getInstance().fromJson(string, Map.class);
            if (map != null) {
                this.cardTypeKey = map.get("card_type_key").toString();
                this.targetName = map.get("target_name").toString();
                // group_target_data is turned back into JSON and parsed as GroupTargetModel,
                // because the generic Map holds it only as nested maps.
                if (!map.isEmpty() && map.get("group_target_data") != null) {
                    String groupJson = JsonUtils.getInstance().toJson(map.get("group_target_data"));
                    this.groupTarget = JsonUtils.getInstance().fromJson(groupJson, GroupTargetModel.class);
                    GroupTargetModel groupTargetModel = this.groupTarget;
                    if (groupTargetModel != null && groupTargetModel.getGroup_target_info() != null) {
                        // The target id is turned into a String, since relateId is compared as
                        // text everywhere else.
                        this.relateId = String.valueOf(this.groupTarget.getGroup_target_info().getTarget_id());
                    }
                }
            }
        }
        // This fallback means the empty-card-type branch of loadRelateTargets is not reached
        // through onCreate.
        if (StringUtils.isEmpty(this.cardTypeKey)) {
            this.cardTypeKey = PunchAllTypeEnum.tomato.value();
        }
        // The isRegistered check keeps EventBus from rejecting a second registration of the same
        // subscriber. onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Fetches the punch targets for cardTypeKey and, unless keepSelection is set, chooses one.
     * runnable runs after both success and error, which is how updateClockUi chains the tag load
     * behind this one. It does not run on the early return for an empty cardTypeKey.
     */
    public final void loadRelateTargets(final boolean keepSelection, final Runnable runnable) {
        if (StringUtils.isEmpty(this.cardTypeKey)) {
            if (this.relateTargetAdapter != null) {
                showEmptyRelateViewInternal();
                this.relateTargetAdapter.setList(new ArrayList());
            }
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("uid", UserManager.getInstance().getUid());
        hashMap.put("token", UserManager.getInstance().getToken());
        hashMap.put("card_type_key", this.cardTypeKey);
        HttpRequest.get(ServerUrls.ApiUrls.getRelateTargetListUrl()).params(hashMap).parse(TomatoRelateTargetModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<TomatoRelateTargetModel>() {
                    @Override
                    public void onSuccess(TomatoRelateTargetModel tomatoRelateTargetModel) {
                        // An empty response falls to the else-if at the end, which shows the empty
                        // view only if the adapter exists.
                        if (ObjectUtils.isNotEmpty(tomatoRelateTargetModel) && ObjectUtils.isNotEmpty(tomatoRelateTargetModel.getData())) {
                            List<TomatoRelateTargetModel.Data> data = tomatoRelateTargetModel.getData();
                            TomatoFragment.this.relateTargets = data;
                            // Posts the list for other pages even when keepSelection makes the
                            // rest of this method return early.
                            EventBus.getDefault().post(new TargetSyncEvent(TomatoFragment.this.relateTargets, TomatoFragment.this.position));
                            if (TomatoFragment.this.targetDialog == null || !TomatoFragment.this.targetDialog.isShown()) {
                                // keepSelection is passed as true after a session starts or
                                // resets, so the chosen target is not replaced while the lists
                                // refresh.
                                if (keepSelection) {
                                    return;
                                }
                                // The incoming targetName is trusted only together with a
                                // relateId, as when the page was opened for a group target.
                                // Otherwise the remembered name is looked up.
                                String name = StringUtils.isNotEmpty(TomatoFragment.this.relateId) && StringUtils.isNotEmpty(TomatoFragment.this.targetName) ? TomatoFragment.this.targetName : SPUtils.getInstance().getString(TomatoFragment.this.targetCacheKey);
                                TomatoRelateTargetModel.Data cachedData = new TomatoRelateTargetModel.Data();
                                cachedData.setTarget_name(name);
                                cachedData.setId(TomatoFragment.this.relateId);
                                // The probe carries both name and id, and indexOf uses the model's
                                // equals. When nothing is equal, -1 becomes 0 and the first punch
                                // target is selected.
                                int max = Math.max(data.indexOf(cachedData), 0);
                                TomatoFragment.this.selectRelateTarget(data.get(max).getId(), data.get(max).getTarget_name());
                            } else {
                                // A non-empty list hides the create-target entry.
                                // showEmptyRelateViewInternal shows it again when the list is
                                // empty.
                                TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.tvCreateTarget).setVisibility(View.INVISIBLE);
                                if (keepSelection) {
                                    TomatoFragment.this.relateTargetAdapter.setList(data);
                                    return;
                                }
                                int index = -1;
                                // A tag already selected in the dialog blocks any automatic
                                // punch-target choice, so index stays -1 and the check below is
                                // skipped as well.
                                if (TomatoFragment.this.linkTargetAdapter.getSelectedIndex() < 0) {
                                    index = 0;
                                    while (true) {
                                        if (index >= data.size()) {
                                            index = -1;
                                            break;
                                        }
                                        TomatoRelateTargetModel.Data item = data.get(index);
                                        // A candidate needs group info whose id equals relateId
                                        // and a name equal to targetName. Both selections are
                                        // cleared before the match is marked, so only one list
                                        // shows a selection.
                                        if (item.getGroup_target_info() != null && TextUtils.equals(item.getGroup_target_info().getId(), TomatoFragment.this.relateId) && TextUtils.equals(item.getTarget_name(), TomatoFragment.this.targetName)) {
                                            TomatoFragment.this.selectRelateTarget(item.getId(), item.getTarget_name());
                                            TomatoFragment.this.relateTargetAdapter.clearSelection();
                                            TomatoFragment.this.linkTargetAdapter.clearSelection();
                                            TomatoFragment.this.relateTargetAdapter.initSelection(index);
                                            break;
                                        }
                                        index++;
                                    }
                                }
                                // index stays -1 when no item matched, and then the first relate
                                // target is selected.
                                // A selected link tag is kept instead.
                                if (index == -1 && TomatoFragment.this.linkTargetAdapter.getSelectedIndex() < 0) {
                                    TomatoFragment.this.selectRelateTarget(data.get(0).getId(), data.get(0).getTarget_name());
                                    TomatoFragment.this.relateTargetAdapter.clearSelection();
                                    TomatoFragment.this.relateTargetAdapter.initSelection(0);
                                }
                                TomatoFragment.this.relateTargetAdapter.setList(data);
                            }
                        } else if (ObjectUtils.isNotEmpty(TomatoFragment.this.relateTargetAdapter)) {
                            TomatoFragment.this.showEmptyRelateViewInternal();
                            TomatoFragment.this.relateTargetAdapter.setList(new ArrayList());
                        }
                        // Runs after the list and selection are settled, so a chained
                        // loadLinkTargets sees the final relateId.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onError(Exception exc) {
                        // The chained step also runs on failure, so the tag list still loads when
                        // this request fails.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
    }

    /**
     * Refreshes the label, button text and skin entry, and reloads both target lists, but only on
     * the page ClockManager reports as current. keepSelection is forwarded to loadRelateTargets.
     */
    public void updateClockUi(boolean keepSelection) {
        // Names are cut to eight characters by getShortTargetName. An empty name shows a
        // placeholder prompt instead.
        this.targetText.setText(ObjectUtils.isNotEmpty(this.targetName) ? getShortTargetName() : "写下目标");
        int currentPosition = ClockManager.getInstance().getCurrentPosition();
        // Three labels: the start text when not focusing, the end text when focusing on any page
        // but 0, and a third text when focusing on page 0.
        this.confirmText.setText((currentPosition != 0 || !this.isFocusing) ? this.isFocusing ? "结束" : "开始" : "完成");
        if (currentPosition == this.position) {
            loadRelateTargets(keepSelection, new Runnable() {
                @Override
                public void run() {
                    TomatoFragment.this.reloadLinkTargets();
                }
            });
        }
        // The skin entry is hidden during a session, so the skin cannot be changed mid-focus.
        this.skinView.setVisibility(this.isFocusing ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so both
     * ClockManager colors must be in a form it accepts, such as #RRGGBB. The secondary color is
     * used for two views.
     */
    public void updateColors() {
        String progressColor = ClockManager.getInstance().getPrimaryColor();
        String ringColor = ClockManager.getInstance().getSecondaryColor();
        this.colorProgress.setProgressColor(Color.parseColor(progressColor));
        this.colorProgress120.setProgressColor(Color.parseColor(ringColor));
        this.progressRing.setRingColor(Color.parseColor(ringColor));
    }

    private void showEmptyRelateViewInternal() {
        // The empty view is attached only while the host is usable, the adapter exists and has no
        // empty view yet. The create-target entry is shown again whenever the relate list is empty.
        if (ActivityUtils.isActivityAlive(getActivity()) && ObjectUtils.isNotEmpty(this.relateTargetAdapter) && !this.relateTargetAdapter.hasEmptyView()) {
            View inflate = View.inflate(getActivity(), R.layout.empty_tomato_target, null);
            TextView textView = inflate.findViewById(R.id.tvTip);
            // The cast expects the tip's parent in empty_tomato_target to be a FrameLayout. The
            // tip is moved to the start with a 10dp top and 20dp left margin.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = SizeUtils.dp2px(10.0f);
            layoutParams.leftMargin = SizeUtils.dp2px(20.0f);
            layoutParams.gravity = Gravity.START;
            textView.setLayoutParams(layoutParams);
            textView.setText("暂无可关联目标");
            this.relateTargetAdapter.setEmptyView(inflate);
        }
        DialogLayer dialogLayer = this.targetDialog;
        if (dialogLayer != null) {
            dialogLayer.getViewHolder().getView(R.id.tvCreateTarget).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attaches the shared empty layout to the tag list once, and only while the host activity is
     * alive and the adapter exists.
     */
    private void showEmptyLinkViewInternal() {
        if (ActivityUtils.isActivityAlive(getActivity()) && ObjectUtils.isNotEmpty(this.linkTargetAdapter) && !this.linkTargetAdapter.hasEmptyView()) {
            this.linkTargetAdapter.setEmptyView(View.inflate(getActivity(), R.layout.empty_tomato_target, null));
        }
    }

    /**
     * Matches the registration in onCreate, so a destroyed page no longer receives pause, sync or
     * skin events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Finds every view used by the page and routes the three tappable ones to the base class click
     * listener.
     */
    public void bindViews(View view) {
        this.clockFrame = view.findViewById(R.id.fvClock);
        this.clockImage = view.findViewById(R.id.ivClock);
        this.colorProgress = view.findViewById(R.id.progressColor);
        this.colorProgress120 = view.findViewById(R.id.progressColor120);
        this.progressRing = view.findViewById(R.id.progress);
        this.minutesText = view.findViewById(R.id.tvMinutes);
        this.timeSpaceText = view.findViewById(R.id.tvTimeSpace);
        this.secondsText = view.findViewById(R.id.tvSeconds);
        this.targetText = view.findViewById(R.id.tvTarget);
        this.confirmText = view.findViewById(R.id.tvConfirm);
        this.shadowView = view.findViewById(R.id.shadowLayout);
        this.skinView = view.findViewById(R.id.tvSkin);
        this.highLightOneView = view.findViewById(R.id.highLight1);
        this.highLightTwoView = view.findViewById(R.id.highLight2);
        // updateCountdownText passes seconds to setProgress on progressRing, so against this
        // maximum of 7200, 1800 seconds fills a quarter of the ring.
        this.colorProgress.setMaxValue(7200.0f);
        this.colorProgress120.setMaxValue(7200.0f);
        this.progressRing.setMaxValue(7200.0f);
        this.targetText.setOnClickListener(this.clickListener);
        this.confirmText.setOnClickListener(this.clickListener);
        this.skinView.setOnClickListener(this.clickListener);
    }

    /**
     * ClockManager is told only when the page is left during a session. Leaving while idle does
     * nothing extra.
     */
    @Override
    public void onPause() {
        if (this.isFocusing) {
            ClockManager.getInstance().onPageLeave(getActivity());
        }
        super.onPause();
    }

    /**
     * The result arrives through onStartTimeResult, which overwrites startTime.
     */
    public void requestStartTime() {
        DrinkRefreshHelper.request((success, time) -> onStartTimeResult(success, time));
    }

    /**
     * Nothing happens without a target: both tagId and targetName must not be empty at once.
     * During a session the tap goes to the stop path; otherwise a new session starts.
     */
    public void onMainButtonClick() {
        if (ObjectUtils.isEmpty(this.tagId) && ObjectUtils.isEmpty(this.targetName)) {
            ToastUtils.show("请选择目标!");
            return;
        }
        if (this.isFocusing) {
            confirmStopFocus();
        } else {
            // isFocusing is set before saveFocusState, which copies it into ClockManager, and
            // before updateClockUi, which picks the button text from it.
            this.isFocusing = true;
            this.startTime = TimeUtils.getNowString();
            requestStartTime();
            saveFocusState(false);
            this.skinView.setVisibility(View.INVISIBLE);
            // Draws the starting value at once, since FocusController is started at zero and the
            // clock would otherwise show the old text until its first tick.
            onFocusTick(0);
            FocusController.getInstance().start(0, this::onFocusTick);
            // keepSelection is true so the list refresh keeps the target that is being focused on.
            updateClockUi(true);
        }
    }

    /** First shown: the target lists load and the remembered or first target is chosen. */
    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        updateClockUi(false);
    }

    /**
     * Each second of the session: a countdown (the chosen target's minutes) shows the time left
     * and ends the session at zero; otherwise the clock shows the time focused.
     */
    private void onFocusTick(long seconds) {
        this.elapsedTime = seconds;
        long target = targetMinutes() * 60L;
        // With a 25-minute punch target, target is 1500 and tick 1499 shows 1 second left. Tick
        // 1500 shows zero and ends the session. A tag gives target 0, so the clock counts up with
        // no automatic end.
        updateCountdownText(target > 0 ? target - seconds : seconds);
        if (target > 0 && seconds >= target) {
            endFocus();
        }
    }

    /** The chosen punch target's minutes; 0 for a tag, whose clock counts up. */
    private int targetMinutes() {
        // The first matching entry wins. A tag selection has an empty relateId, so the loop never
        // matches and 0 is returned.
        for (TomatoRelateTargetModel.Data item : this.relateTargets) {
            if (StringUtils.isNotEmpty(this.relateId) && TextUtils.equals(item.getId(), this.relateId) && item.getGroup_target_info() != null) {
                return item.getGroup_target_info().getNum();
            }
        }
        return 0;
    }

    /**
     * Ends the session: one of a minute or more is recorded, and the clock returns to its start
     * state.
     */
    public void endFocus() {
        // The model is built before cancelFocus, because resetFocusState inside it empties
        // startTime and sets elapsedTime to 0.
        TomatoCacheModel model = new TomatoCacheModel(this.targetName, this.relateId, this.tagId, this.startTime, TimeUtils.getNowString(), targetMinutes(), this.elapsedTime);
        cancelFocus();
        if (model.duration >= 60) {
            uploadFocusResult(model);
        }
    }

    /**
     * Stops ticking, clears ClockManager's focusing flag and puts the page back in its idle state
     * without uploading anything.
     */
    public void cancelFocus() {
        FocusController.getInstance().stop();
        ClockManager.getInstance().setFocusing(false);
        resetFocusState();
    }

    /**
     * Calls the onSelectionChanged hook, which is empty here, and then stops the tick source.
     * elapsedTime keeps its last value so finishFocus can resume from it.
     */
    public void stopTimer() {
        onSelectionChanged();
        FocusController.getInstance().stop();
    }

    /**
     * Resumes after a pause or a stop dialog. Clearing pauseMillis lets the next pause dialog
     * count a full five minutes, and FocusController restarts from elapsedTime, so 600 seconds
     * resumes at 600.
     */
    public void finishFocus() {
        this.pauseTime = "";
        this.pauseMillis = 0;
        onSelectionChanged();
        FocusController.getInstance().start(this.elapsedTime, this::onFocusTick);
    }

    public void requestPauseTime() {
        DrinkRefreshHelper.request((success, time) -> onPauseTimeResult(success, time));
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_tomato, null);
    }

    /**
     * Sends the delete only while the target dialog is shown, since the success path edits that
     * dialog's adapter by index.
     */
    private void deleteTagRequest(final int index, final String deleteTagId) {
        Layer layer = this.targetDialog;
        if (layer != null && layer.isShown()) {
            HashMap hashMap = new HashMap();
            hashMap.put("uid", UserManager.getInstance().getUid());
            hashMap.put("token", UserManager.getInstance().getToken());
            hashMap.put("pomodoro_tag_id", deleteTagId);
            HttpRequest.post(ServerUrls.ApiUrls.getDeleteTagUrl()).params(hashMap).parse(BaseModel.class, new JsonConverter<>())
                    .enqueue(new HttpCallback<BaseModel>() {
                        @Override
                        public void onError(Exception exc) {
                        }

                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            // The row is removed from both the adapter and the cached list at the
                            // same index.
                            TomatoFragment.this.linkTargetAdapter.removeAt(index);
                            TomatoFragment.this.linkTargets.remove(index);
                            if (ObjectUtils.isEmpty(TomatoFragment.this.linkTargetAdapter.getData())) {
                                TomatoFragment.this.showEmptyLinkViewInternal();
                                TomatoFragment.this.linkTargetAdapter.setList(new ArrayList());
                                TomatoFragment.this.selectLinkTarget("", "");
                            } else if (TomatoFragment.this.linkTargetAdapter.getSelectedIndex() == index) {
                                TomatoFragment.this.linkTargetAdapter.setSelectedIndex(-1);
                                TomatoFragment.this.selectLinkTarget("", "");
                            } else if (TomatoFragment.this.linkTargetAdapter.getSelectedIndex() > index) {
                                TomatoFragment.this.linkTargetAdapter.setSelectedIndex(TomatoFragment.this.linkTargetAdapter.getSelectedIndex() - 1);
                            }
                        }
                    });
        }
    }

    @Override
    public void initView(View view, Bundle bundle) {
        bindViews(view);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TomatoFragment.this.initClockView();
            }
        });
    }

    /**
     * index of -1 with null data creates a tag, and an index of 0 or more renames that row. Like
     * delete, the request is sent only while the target dialog is shown.
     */
    private void saveLinkTagRequest(final int index, final TomatoLinkTargetModel.Data data, final String tagName) {
        Layer layer = this.targetDialog;
        if (layer != null && layer.isShown()) {
            HashMap hashMap = new HashMap();
            hashMap.put("uid", UserManager.getInstance().getUid());
            hashMap.put("token", UserManager.getInstance().getToken());
            hashMap.put("tag_name", tagName);
            // Only an edit carries pomodoro_tag_id. Without it the request names a new tag.
            if (ObjectUtils.isNotEmpty(data)) {
                hashMap.put("pomodoro_tag_id", data.getPomodoro_tag_id());
            }
            HttpRequest.post(ServerUrls.ApiUrls.getSaveTagUrl()).params(hashMap).parse(BaseModel.class, new JsonConverter<>())
                    .enqueue(new HttpCallback<BaseModel>() {
                        @Override
                        public void onError(Exception exc) {
                            ErrorReporter.report(exc);
                        }

                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            ToastUtils.show(baseModel.getMessage());
                            // An edit renames the row in place, and the current target name is
                            // updated only if that row is selected.
                            if (index >= 0) {
                                data.setTag_name(tagName);
                                TomatoFragment.this.linkTargetAdapter.notifyItemChanged(index);
                                if (TomatoFragment.this.linkTargetAdapter.getSelectedIndex() == index) {
                                    TomatoFragment.this.selectLinkTarget(TomatoFragment.this.tagId, tagName);
                                }
                            } else {
                                // A new tag has no id here, so the list is reloaded and
                                // loadLinkTargets selects it by name through matchLinkTag.
                                TomatoFragment.this.loadLinkTargets(tagName);
                            }
                        }
                    });
        }
    }

    @Override
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id != R.id.tvConfirm) {
            if (id != R.id.tvSkin) {
                if (id == R.id.tvTarget) {
                    showLinkTargetDialog();
                }
            } else {
                ActivityUtils.startActivity(TomatoSkinActivity.class);
            }
        } else {
            onMainButtonClick();
        }
    }

    /**
     * Empties the session state and redraws the clock at zero. isFocusing is cleared before
     * updateClockUi, so the button shows the start label and the skin entry reappears.
     */
    public void resetFocusState() {
        this.startTime = "";
        this.endTime = "";
        this.pauseTime = "";
        this.elapsedTime = 0;
        this.pauseMillis = 0;
        updateCountdownText(0);
        this.isFocusing = false;
        updateClockUi(true);
    }

    /**
     * Hook run 500 ms after a successful upload. It is empty here.
     */
    public void onFocusDone() {
    }

    /**
     * Sizes the square clock frame to the screen width, or in full screen to the height left over,
     * and then sizes the rings from that.
     */
    public final void updateClockSize() {
        int clockSize;
        if (!ClockManager.getInstance().isFullScreen()) {
            clockSize = ScreenUtils.getScreenWidth();
        } else {
            // In full screen the clock fills the height left after the navigation bar and SizeUtils.dp2px(44). Otherwise
            // it uses ScreenUtils.getScreenWidth(). Width and height are always equal.
            clockSize = (ScreenUtils.getScreenHeight() - ImmersionBar.getNavigationBarHeight(getActivity())) - SizeUtils.dp2px(44.0f);
        }
        // The frame's size is changed in place only when it already has layout params.
        ViewGroup.LayoutParams layoutParams = this.clockFrame.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = clockSize;
            layoutParams.width = clockSize;
        }
        applyClockSize(clockSize, clockSize);
        // The clock image is loaded after the size is set.
        ImageLoader.getInstance().load(ClockManager.getInstance().getClockImage(), this.clockImage, null);
        if (!ClockManager.getInstance().isFullScreen()) {
            // For example, with a 2000-px content height, a 132-px title, a 213-px bottom and a
            // 1080-px width, 575 px are left under the clock for the check below.
            int contentHeight = ScreenUtils.getScreenHeight() - ImmersionBar.getNavigationBarHeight(getActivity());
            int titleHeight = SizeUtils.dp2px(44.0f);
            int bottomHeight = SizeUtils.sp2px(71.0f);
            int topSpace = SizeUtils.dp2px(32.0f) + SizeUtils.dp2px(36.0f);
            int buttonSpace = SizeUtils.dp2px(32.0f);
            // Shrink the vertical margins when the space below the clock is too small
            if (((contentHeight - titleHeight) - bottomHeight) - ScreenUtils.getScreenWidth() < topSpace + buttonSpace + SizeUtils.dp2px(40.0f)) {
                // The leftover space, minus SizeUtils.dp2px(36) and SizeUtils.dp2px(40), is split in half for the top
                // margins. For example, 100 left over gives 50 each. highLightTwoView sits
                // SizeUtils.dp2px(10) above that.
                int freeSpace = ((((contentHeight - titleHeight) - bottomHeight) - ScreenUtils.getScreenWidth()) - SizeUtils.dp2px(36.0f)) - SizeUtils.dp2px(40.0f);
                this.clockTopMargin = freeSpace / 2;
                ((ViewGroup.MarginLayoutParams) this.shadowView.getLayoutParams()).topMargin = this.clockTopMargin;
                ((ViewGroup.MarginLayoutParams) this.confirmText.getLayoutParams()).topMargin = this.clockTopMargin;
                ((ViewGroup.MarginLayoutParams) this.highLightTwoView.getLayoutParams()).topMargin = this.clockTopMargin - SizeUtils.dp2px(10.0f);
            }
        }
    }

    /**
     * The rings take 60% of the width and start 26.6% of the height from the top. For a 1080-px
     * clock that is 648 px square with a 287-px top margin, the same for all three rings.
     */
    public final void applyClockSize(int width, int height) {
        int size = (int) MathUtils.multiply(width, 0.6d);
        int topMargin = (int) MathUtils.multiply(height, 0.266d);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.progressRing.getLayoutParams();
        marginLayoutParams.width = size;
        marginLayoutParams.height = size;
        marginLayoutParams.topMargin = topMargin;
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.colorProgress.getLayoutParams();
        marginLayoutParams2.width = size;
        marginLayoutParams2.height = size;
        marginLayoutParams2.topMargin = topMargin;
        ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) this.colorProgress120.getLayoutParams();
        marginLayoutParams3.width = size;
        marginLayoutParams3.height = size;
        marginLayoutParams3.topMargin = topMargin;
    }

    /**
     * Same as onPauseTimeResult but without recording pauseTime.
     */
    public void onPauseConfirmed() {
        stopTimer();
        FocusController.getInstance().stop();
        showClockPauseDialog();
    }

    /**
     * Hook called on selection and timer changes. It is empty here.
     */
    public void onSelectionChanged() {
    }

    /**
     * Posts a finished session. The id sent is target_id for a punch target and pomodoro_tag_id
     * otherwise.
     */
    public void uploadFocusResult(final TomatoCacheModel tomatoCacheModel) {
        HashMap hashMap = new HashMap();
        hashMap.put("uid", UserManager.getInstance().getUid());
        hashMap.put("token", UserManager.getInstance().getToken());
        hashMap.put("title", tomatoCacheModel.targetName);
        if (StringUtils.isNotEmpty(tomatoCacheModel.relateId)) {
            hashMap.put("target_id", tomatoCacheModel.relateId);
        } else {
            hashMap.put("pomodoro_tag_id", tomatoCacheModel.tagId);
        }
        hashMap.put("start_time", tomatoCacheModel.startTime);
        hashMap.put("minutes", tomatoCacheModel.getCompleteTime());
        hashMap.put("target_time", tomatoCacheModel.getTargetTime());
        // type is 2 when the model's time is zero or less, and 1 otherwise.
        hashMap.put("type", Integer.valueOf(tomatoCacheModel.time <= 0 ? 2 : 1));
        HttpRequest.post(ServerUrls.ApiUrls.getUploadRecordUrl()).params(hashMap)
                .parse(BaseModelWithMedal.class, new JsonConverter<>())
                .enqueue(new HttpCallback<BaseModelWithMedal>() {
                    @Override
                    public void onError(Exception exc) {
                        // When the page is not loaded, a copy is also kept in cacheModel.
                        if (!TomatoFragment.this.isLoaded()) {
                            TomatoFragment.this.cacheModel = tomatoCacheModel.copy();
                        }
                        ErrorReporter.report(exc);
                        // The record is added and saved, so a failed upload persists in
                        // TomatoCacheManager. The success path removes and saves it again.
                        TomatoCacheManager.getInstance().addRecord(tomatoCacheModel);
                        TomatoCacheManager.getInstance().save();
                    }

                    @Override
                    public void onSuccess(BaseModelWithMedal baseModelWithMedal) {
                        RecordRefresher.getInstance().refresh();
                        String popupJson = "";
                        String medalJson = popupJson;
                        String resultJson = JsonUtils.getInstance().toJson(tomatoCacheModel);
                        // Medal and popup JSON stay empty strings when the response lacks them.
                        if (ObjectUtils.isNotEmpty(baseModelWithMedal) && ObjectUtils.isNotEmpty(baseModelWithMedal.getData()) && ObjectUtils.isNotEmpty(baseModelWithMedal.getData().getMedal())) {
                            medalJson = JsonUtils.getInstance().toJson(baseModelWithMedal.getData().getMedal().toMedal());
                        }
                        if (ObjectUtils.isNotEmpty(baseModelWithMedal) && ObjectUtils.isNotEmpty(baseModelWithMedal.getData()) && ObjectUtils.isNotEmpty(baseModelWithMedal.getData().getPopup_data())) {
                            popupJson = JsonUtils.getInstance().toJson(baseModelWithMedal.getData().getPopup_data());
                        }
                        // A loaded page opens the result screen at once. Otherwise the result is
                        // handed to ClockManager as a pending TomatoResultModel.
                        if (TomatoFragment.this.isLoaded()) {
                            TomatoResultActivity.start(resultJson, medalJson, popupJson);
                        } else {
                            ClockManager.getInstance().setPendingResult(new TomatoResultModel(resultJson, medalJson, popupJson));
                        }
                        AppStateManager.getInstance().refreshState();
                        TomatoCacheManager.getInstance().removeRecord(tomatoCacheModel);
                        TomatoCacheManager.getInstance().save();
                        // ClockManager is told only about a countdown session that the model
                        // reports as complete.
                        if (tomatoCacheModel.isCountdown() && tomatoCacheModel.isComplete()) {
                            ClockManager.getInstance().onCountdownComplete();
                        }
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TomatoFragment.this.onFocusDone();
                            }
                        }, 500);
                    }
                });
    }

    /**
     * Sets a punch-target choice without remembering it or posting an event. onTargetSync uses it,
     * so mirroring another page does not echo back.
     */
    public final void setRelateSelection(String selectedRelateId, String selectedName) {
        this.relateId = selectedRelateId;
        this.tagId = "";
        this.targetName = selectedName;
        this.targetText.setText(ObjectUtils.isNotEmpty(selectedName) ? getShortTargetName() : "写下目标");
    }

    /**
     * Selects a punch target, stores its name as the remembered choice and posts it to other
     * pages. Passing empty strings deselects and stores an empty name.
     */
    private void selectRelateTarget(String selectedRelateId, String selectedName) {
        setRelateSelection(selectedRelateId, selectedName);
        SPUtils.getInstance().put(this.targetCacheKey, this.targetName);
        if (this.isFocusing) {
            onSelectionChanged();
        }
        EventBus.getDefault().post(new TargetSyncEvent(selectedRelateId, selectedName, this.position));
    }

    /**
     * Negative input shows zero. Hours are folded into minutes: 3725 seconds gives 62 minutes and
     * 05 seconds. The "00" pattern pads to two digits but allows more, so 125 minutes shows as
     * 125.
     */
    public void updateCountdownText(long seconds) {
        long max = Math.max(seconds, 0);
        DecimalFormat decimalFormat = new DecimalFormat("00");
        long hours = max / 3600;
        String minutes = decimalFormat.format(((max % 3600) / 60) + (hours * 60));
        String secs = decimalFormat.format(max % 60);
        this.progressRing.setAnimate(false);
        this.progressRing.setProgress(max);
        this.minutesText.setText(minutes);
        this.secondsText.setText(secs);
    }

    /**
     * Tag counterpart of selectRelateTarget: it remembers the name and posts the choice with this
     * page's position.
     */
    private void selectLinkTarget(String selectedTagId, String selectedName) {
        setLinkSelection(selectedTagId, selectedName);
        SPUtils.getInstance().put(this.targetCacheKey, this.targetName);
        if (this.isFocusing) {
            onSelectionChanged();
        }
        EventBus.getDefault().post(new TargetSyncEvent(this.position, selectedTagId, selectedName));
    }

    /**
     * Sets a tag choice without storing it or posting an event. tagId and relateId are mutually
     * exclusive after this call.
     */
    public final void setLinkSelection(String selectedTagId, String selectedName) {
        this.tagId = selectedTagId;
        this.relateId = "";
        this.targetName = selectedName;
        this.targetText.setText(ObjectUtils.isNotEmpty(selectedName) ? getShortTargetName() : "写下目标");
    }

    /**
     * Asks before deleting. A tag that is the focused one while a session runs is refused with a
     * toast, and anything else goes to deleteTagRequest.
     */
    private void showDeleteTagDialog(final int index, final String deleteTagId) {
        DialogLayer dialog = DialogUtils.createDialog(getContext(), R.layout.dialog_remind5_335);
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                int id = view.getId();
                if (id != R.id.tvCancel && id == R.id.tvConfirm) {
                    if (TextUtils.equals(deleteTagId, TomatoFragment.this.tagId) && TomatoFragment.this.isFocusing) {
                        ToastUtils.show("目标专注中~");
                    } else {
                        TomatoFragment.this.deleteTagRequest(index, deleteTagId);
                    }
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        ((TextView) dialog.getViewHolder().getView(R.id.tvRemind)).setText("确定要删除该标签吗？");
        ((TextView) dialog.getViewHolder().getView(R.id.tvCancel)).setText("取消");
        ((TextView) dialog.getViewHolder().getView(R.id.tvConfirm)).setText("确定");
    }

    /**
     * Shared edit and create dialog: null data means create, which is used from the dialog's
     * create entry. Empty input and input with special characters are rejected with a toast.
     */
    private void showEditTagDialog(final int index, final TomatoLinkTargetModel.Data data) {
        DialogLayer dialog = DialogUtils.createDialog(getContext(), R.layout.dialog_remind6_335);
        dialog.onDismissListener(new KeyboardHideListener());
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    EditText editText = layer.getViewHolder().getView(R.id.editTarget);
                    String input = ObjectUtils.isNotEmpty(editText) ? editText.getText().toString() : "";
                    String message = "请输入标签!";
                    if (!ObjectUtils.isEmpty(input)) {
                        if (!InputUtils.containsSpecialChars(input)) {
                            TomatoFragment.this.saveLinkTagRequest(index, data, input);
                            return;
                        }
                        message = "请不要输入特殊字符!";
                    }
                    ToastUtils.show(message);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        ((TextView) dialog.getViewHolder().getView(R.id.tvRemind)).setText(ObjectUtils.isNotEmpty(data) ? "编辑标签" : "新建标签");
        EditText editText = dialog.getViewHolder().getView(R.id.editTarget);
        editText.setText(ObjectUtils.isNotEmpty(data) ? data.getTag_name() : "");
        // Input is capped at six characters and filtered for special characters and emoji. The
        // click handler still checks for special characters before saving.
        editText.setFilters(new InputFilter[]{new MaxLengthFilter(6), new SpecialCharFilter(), new EmojiFilter()});
    }

    /**
     * Opens the pause flow only when the clock is running, no pause dialog is already shown and
     * the event is for this page.
     */
    @Subscribe
    public void onClockPause(ClockPauseEvent event) {
        if (ClockManager.getInstance().isClockRunning()) {
            Layer layer = this.clockPauseDialog;
            if ((layer == null || !layer.isShown()) && this.position == event.position) {
                requestPauseTime();
            }
        }
    }

    /**
     * Mirrors events from other pages; this page's own events carry its position and are ignored.
     * A non-empty list takes priority over a selection, and lists are copied into fresh ArrayLists
     * so the pages do not share one list.
     */
    @Subscribe
    public void onTargetSync(TargetSyncEvent event) {
        if (this.position != event.position) {
            if (CollectionUtils.isNotEmpty(event.relateTargets)) {
                this.relateTargets = new ArrayList();
                this.relateTargets.addAll(event.relateTargets);
            } else if (CollectionUtils.isNotEmpty(event.linkTargets)) {
                this.linkTargets = new ArrayList();
                this.linkTargets.addAll(event.linkTargets);
            } else if (StringUtils.isNotEmpty(event.relateId)) {
                setRelateSelection(event.relateId, event.targetName);
            } else {
                setLinkSelection(event.tagId, event.targetName);
            }
        }
    }

    /**
     * Skin events may arrive off the main thread, so the view update is posted to the UI thread.
     */
    @Subscribe
    public void onSkinChange(SkinChangeEvent event) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TomatoFragment.this.updateSkinImage();
            }
        });
    }

    /**
     * Shown when the session is stopped under 60 seconds. Ending here calls cancelFocus, so
     * nothing is uploaded, while continuing resumes through finishFocus.
     */
    public final void showShortFocusEndDialog() {
        DialogLayer dialog = DialogUtils.createDialog(getContext(), R.layout.dialog_remind7_335);
        // Outside taps and Back are both disabled, so one of the two buttons must be chosen while
        // the clock stands stopped.
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                int id = view.getId();
                if (id != R.id.tvCancel) {
                    if (id == R.id.tvConfirm) {
                        TomatoFragment.this.finishFocus();
                    }
                } else {
                    TomatoFragment.this.cancelFocus();
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        ((TextView) dialog.getViewHolder().getView(R.id.tvRemind)).setText("提前结束？\n专注时长不足1分钟，将不会保存此次记录");
        ((TextView) dialog.getViewHolder().getView(R.id.tvCancel)).setText("结束");
        ((TextView) dialog.getViewHolder().getView(R.id.tvConfirm)).setText("继续专注");
    }

    /**
     * Shown by confirmStopFocus once 60 or more seconds are focused. Like the short dialog it
     * cannot be dismissed by an outside tap or Back.
     */
    public final void showStopFocusDialog() {
        DialogLayer dialog = DialogUtils.createDialog(getContext(), R.layout.dialog_remind5_335);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                int id = view.getId();
                // The labels are the reverse of showShortFocusEndDialog. tvCancel reads "continue"
                // and goes to finishFocus, while tvConfirm reads "end" and goes to endFocus, which
                // records the session (the short dialog's "end" drops it).
                if (id != R.id.tvCancel) {
                    if (id == R.id.tvConfirm) {
                        TomatoFragment.this.endFocus();
                    }
                } else {
                    TomatoFragment.this.finishFocus();
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        ((TextView) dialog.getViewHolder().getView(R.id.tvRemind)).setText("专注还在进行中，确定结束吗？");
        ((TextView) dialog.getViewHolder().getView(R.id.tvCancel)).setText("继续专注");
        ((TextView) dialog.getViewHolder().getView(R.id.tvConfirm)).setText("结束");
    }

    /**
     * Builds the target picker only if none is showing. Each build creates new adapters, wires
     * clicks, and then fills both lists from the cached data through refreshTargetLists.
     */
    public final void showLinkTargetDialog() {
        Layer currentLayer = this.targetDialog;
        if (currentLayer == null || !currentLayer.isShown()) {
            this.targetDialog = DialogUtils.createBottomDialog(getContext(), R.layout.dialog_tomato_link_target);
            this.targetDialog.onClick(new Layer.OnClickListener() {
                @Override
                public void onClick(Layer layer, View view) {
                    switch (view.getId()) {
                        // tvClose leaves edit mode: the normal sections return and the tag adapter
                        // goes back to mode 0, in which item taps select again.
                        case R.id.tvClose:
                            TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.lvNormal).setVisibility(View.VISIBLE);
                            TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.lvRelateTitle).setVisibility(View.VISIBLE);
                            TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.rvRelatedTarget).setVisibility(View.VISIBLE);
                            TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.rlHistoryTitle).setVisibility(View.VISIBLE);
                            TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.rlEdit).setVisibility(View.GONE);
                            TomatoFragment.this.linkTargetAdapter.setMode(0);
                            break;
                        case R.id.tvCreate:
                            TomatoFragment.this.showEditTagDialog(-1, null);
                            break;
                        case R.id.tvCreateTarget:
                            // Creating a punch target is blocked while the clock runs. Otherwise a
                            // Flutter route opens with a fixed parameter string and the picker
                            // closes.
                            if (ClockManager.getInstance().isClockRunning()) {
                                ToastUtils.show("别点啦，注意力要集中呦~");
                                break;
                            }
                            if (ActivityUtils.isActivityAlive(TomatoFragment.this.getContext())) {
                                FlutterRouter.getInstance().open(ActivityUtils.getTopActivity(),
                                        FlutterRouter.buildRoute("punch_clock_create_info",
                                                "{\"targetType\":\"person\",\"punchTabType\":\"timing\",\"punchType\":\"tomato\",\"from\":4}",
                                                "flutter"), null, "番茄钟");
                                TomatoFragment.this.targetDialog.dismiss();
                            }
                            break;
                        case R.id.tvEdit:
                            TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.lvNormal).setVisibility(View.GONE);
                            TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.lvRelateTitle).setVisibility(View.GONE);
                            TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.rvRelatedTarget).setVisibility(View.GONE);
                            TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.rlHistoryTitle).setVisibility(View.GONE);
                            TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.rlEdit).setVisibility(View.VISIBLE);
                            // Mode 1 is edit mode: the tag item click listener ignores taps, so
                            // only the delete and edit children act.
                            TomatoFragment.this.linkTargetAdapter.setMode(1);
                            break;
                        default:
                            break;
                    }
                }
            }, R.id.tvEdit, R.id.tvClose, R.id.tvCreate, R.id.tvCreateTarget);
            this.targetDialog.onClickToDismiss(new Layer.OnClickListener() {
                @Override
                public void onClick(Layer layer, View view) {
                    // Input is validated like showEditTagDialog, and a valid name is saved as a
                    // new tag through saveLinkTagRequest.
                    if (view.getId() == R.id.tvConfirm) {
                        KeyboardUtils.hideSoftInput(TomatoFragment.this.getActivity());
                        String input = ((EditText) TomatoFragment.this.targetDialog.getViewHolder().getView(R.id.editCrate)).getText().toString();
                        String message = "请输入标签!";
                        if (!ObjectUtils.isEmpty(input)) {
                            if (!InputUtils.containsSpecialChars(input)) {
                                if (ObjectUtils.isNotEmpty(input)) {
                                    TomatoFragment.this.saveLinkTagRequest(-1, null, input);
                                    return;
                                }
                                return;
                            }
                            message = "请不要输入特殊字符!";
                        }
                        ToastUtils.show(message);
                    }
                }
            }, R.id.tvConfirm);
            this.targetDialog.show();
            ((EditText) this.targetDialog.getViewHolder().getView(R.id.editCrate)).setFilters(new InputFilter[]{new MaxLengthFilter(6), new SpecialCharFilter(), new EmojiFilter()});
            RecyclerView recyclerView = this.targetDialog.getViewHolder().getView(R.id.rvRelatedTarget);
            // Change animations are turned off on both lists, so notifyItemChanged after a rename
            // redraws the row without a cross-fade.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            RecyclerView recyclerView2 = this.targetDialog.getViewHolder().getView(R.id.recyclerView);
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
            ((SimpleItemAnimator) recyclerView2.getItemAnimator()).setSupportsChangeAnimations(false);
            // The adapters are created before any list is loaded, and refreshTargetLists below
            // depends on them.
            this.linkTargetAdapter = new TomatoTagAdapter();
            recyclerView2.setAdapter(this.linkTargetAdapter);
            this.relateTargetAdapter = new TomatoTargetAdapter();
            recyclerView.setAdapter(this.relateTargetAdapter);
            this.linkTargetAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
                @Override
                public void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
                    // A tap on the selected tag deselects it and empties the target. Any other tap
                    // selects that tag and clears the punch-target selection, and the picker
                    // closes either way.
                    if (TomatoFragment.this.linkTargetAdapter.getMode() != 1) {
                        TomatoLinkTargetModel.Data data = TomatoFragment.this.linkTargetAdapter.getData().get(index);
                        int selected = TomatoFragment.this.linkTargetAdapter.getSelectedIndex();
                        TomatoFragment.this.relateTargetAdapter.clearSelection();
                        TomatoFragment.this.linkTargetAdapter.setSelectedIndex(selected == index ? -1 : index);
                        TomatoFragment.this.selectLinkTarget(selected == index ? "" : data.getPomodoro_tag_id(), selected != index ? data.getTag_name() : "");
                        TomatoFragment.this.targetDialog.dismiss();
                    }
                }
            });
            this.relateTargetAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
                @Override
                public void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
                    TomatoRelateTargetModel.Data data = TomatoFragment.this.relateTargetAdapter.getData().get(index);
                    // A punch target without group info is refused, since targetMinutes and the
                    // matching code read that info.
                    if (data.getGroup_target_info() == null) {
                        ToastUtils.show("数据错误");
                        return;
                    }
                    int selected = TomatoFragment.this.relateTargetAdapter.getSelectedIndex();
                    TomatoFragment.this.linkTargetAdapter.clearSelection();
                    TomatoFragment.this.relateTargetAdapter.setSelectedIndex(selected == index ? -1 : index);
                    TomatoFragment.this.selectRelateTarget(selected == index ? "" : data.getId(), selected != index ? data.getTarget_name() : "");
                    TomatoFragment.this.targetDialog.dismiss();
                }
            });
            this.linkTargetAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
                @Override
                public void onDebouncedItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
                    TomatoLinkTargetModel.Data data = TomatoFragment.this.linkTargetAdapter.getData().get(index);
                    int id = view.getId();
                    if (id == R.id.ivDel) {
                        TomatoFragment.this.showDeleteTagDialog(index, data.getPomodoro_tag_id());
                    } else if (id == R.id.tvEdit) {
                        // Editing is refused only for the tag being focused on during a session.
                        if (!TextUtils.equals(data.getPomodoro_tag_id(), TomatoFragment.this.tagId) || !TomatoFragment.this.isFocusing) {
                            TomatoFragment.this.showEditTagDialog(index, data);
                        } else {
                            ToastUtils.show("目标专注中~");
                        }
                    }
                }
            });
            // Runs after the adapters exist, because refreshTargetLists dereferences both adapters
            // and targetDialog.
            refreshTargetLists();
            this.isTargetViewReady = true;
        }
    }

    /**
     * Builds the pause dialog only while the activity is alive and none is already shown, so
     * repeated pause events open a single dialog.
     */
    public final void showClockPauseDialog() {
        if (ActivityUtils.isActivityAlive(getActivity())) {
            Layer currentLayer = this.clockPauseDialog;
            if (currentLayer == null || !currentLayer.isShown()) {
                this.clockPauseDialog = DialogUtils.createDialog(getActivity(), R.layout.dialog_clock_pause);
                this.clockPauseDialog.cancelableOnTouchOutside(false);
                this.clockPauseDialog.cancelableOnClickKeyBack(false);
                this.clockPauseDialog.onClickToDismiss(new Layer.OnClickListener() {
                    @Override
                    public void onClick(Layer layer, View view) {
                        TomatoFragment.this.onClockPauseDialogClick(layer, view);
                    }
                }, R.id.tvCancel, R.id.tvConfirm);
                this.clockPauseDialog.show();
                final View bottomView = this.clockPauseDialog.getViewHolder().getView(R.id.vBottom);
                // The bottom spacer is dropped in full screen.
                if (ClockManager.getInstance().isFullScreen()) {
                    bottomView.setVisibility(View.GONE);
                }
                final TextView textView = this.clockPauseDialog.getViewHolder().getView(R.id.tvTime);
                // The first text is drawn before the timer ticks, so the dialog never opens blank.
                // It shows the time still left, which is less than five minutes if pauseMillis
                // was not reset after an earlier pause.
                textView.setText(DateUtil.formatDuration(300000 - this.pauseMillis));
                // A pause may last at most five minutes; after that the session is finished
                this.countDownTimer.start(1000, new IntervalTimer.TickListener() {
                    @Override
                    public void onTick(long time) {
                        TomatoFragment.this.pauseMillis += 1000;
                        if (TomatoFragment.this.pauseMillis < 300000) {
                            textView.setText(DateUtil.formatDuration(300000 - TomatoFragment.this.pauseMillis));
                            return;
                        }
                        // Ending at the limit records the session through endFocus and closes the
                        // dialog without waiting for a button. A pauseMillis of 299000 reaches
                        // 300000 on the next tick and ends here.
                        if (TomatoFragment.this.countDownTimer != null) {
                            TomatoFragment.this.countDownTimer.cancel();
                        }
                        TomatoFragment.this.endFocus();
                        TomatoFragment.this.clockPauseDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Publishes the focusing flag and the paused flag to ClockManager. The only call here passes
     * false when a session starts.
     */
    public void saveFocusState(boolean paused) {
        ClockManager.getInstance().setFocusing(this.isFocusing);
        ClockManager.getInstance().setPaused(paused);
    }

    /**
     * Selects the first tag whose name equals tagName exactly, clearing any punch-target
     * selection, and reports whether one matched. An empty tagName returns false without touching
     * the adapter. Otherwise the list is set first, even when nothing matches.
     */
    private boolean matchLinkTag(String tagName, List<TomatoLinkTargetModel.Data> list) {
        if (!StringUtils.isNotEmpty(tagName)) {
            return false;
        }
        this.linkTargetAdapter.setList(list);
        for (int i = 0; i < list.size(); i++) {
            TomatoLinkTargetModel.Data data = list.get(i);
            if (TextUtils.equals(data.getTag_name(), tagName)) {
                this.relateTargetAdapter.clearSelection();
                selectLinkTarget(data.getPomodoro_tag_id(), data.getTag_name());
                this.linkTargetAdapter.setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Fills a freshly built picker from the cached lists without a request, following the same
     * order as the loaders: punch targets first, then tags.
     */
    public final void refreshTargetLists() {
        if (CollectionUtils.isNotEmpty(this.relateTargets)) {
            this.targetDialog.getViewHolder().getView(R.id.tvCreateTarget).setVisibility(View.INVISIBLE);
            Logger.log("test_", "mTagId:" + this.tagId);
            // A punch target is picked only when no tag is selected or set. It prefers the one
            // matching relateId and targetName, and otherwise takes the first.
            if (this.linkTargetAdapter.getSelectedIndex() < 0 && StringUtils.isEmpty(this.tagId)) {
                int index = 0;
                while (true) {
                    if (index >= this.relateTargets.size()) {
                        index = -1;
                        break;
                    }
                    TomatoRelateTargetModel.Data data = this.relateTargets.get(index);
                    if (data.getGroup_target_info() != null && TextUtils.equals(data.getId(), this.relateId) && TextUtils.equals(data.getTarget_name(), this.targetName)) {
                        selectRelateTarget(data.getId(), data.getTarget_name());
                        this.relateTargetAdapter.clearSelection();
                        this.linkTargetAdapter.clearSelection();
                        this.relateTargetAdapter.initSelection(index);
                        break;
                    }
                    index++;
                }
                // No match: the first punch target is selected and marked.
                if (index == -1) {
                    selectRelateTarget(this.relateTargets.get(0).getId(), this.relateTargets.get(0).getTarget_name());
                    this.relateTargetAdapter.clearSelection();
                    this.relateTargetAdapter.initSelection(0);
                }
            }
            this.relateTargetAdapter.setList(this.relateTargets);
        } else if (ObjectUtils.isNotEmpty(this.relateTargetAdapter)) {
            showEmptyRelateViewInternal();
            this.relateTargetAdapter.setList(new ArrayList());
        }
        if (ObjectUtils.isNotEmpty(this.linkTargets)) {
            // A tag is picked only when no punch target is selected or set. It prefers the current
            // tagId and name, then the remembered name, then index 0.
            if (this.relateTargetAdapter.getSelectedIndex() < 0 && StringUtils.isEmpty(this.relateId)) {
                int index = 0;
                while (true) {
                    if (index >= this.linkTargets.size()) {
                        index = -1;
                        break;
                    }
                    TomatoLinkTargetModel.Data data = this.linkTargets.get(index);
                    if (TextUtils.equals(data.getPomodoro_tag_id(), this.tagId) && TextUtils.equals(data.getTag_name(), this.targetName)) {
                        selectLinkTarget(data.getPomodoro_tag_id(), data.getTag_name());
                        this.linkTargetAdapter.initSelection(index);
                        break;
                    }
                    index++;
                }
                if (index == -1) {
                    String cachedName = SPUtils.getInstance().getString(this.targetCacheKey);
                    TomatoLinkTargetModel.Data cachedData = new TomatoLinkTargetModel.Data();
                    cachedData.setTag_name(cachedName);
                    int max = Math.max(this.linkTargets.indexOf(cachedData), 0);
                    selectLinkTarget(this.linkTargets.get(max).getPomodoro_tag_id(), this.linkTargets.get(max).getTag_name());
                    this.linkTargetAdapter.initSelection(max);
                }
            }
            this.linkTargetAdapter.setList(this.linkTargets);
        } else if (ObjectUtils.isNotEmpty(this.linkTargetAdapter)) {
            showEmptyLinkViewInternal();
            this.linkTargetAdapter.setList(new ArrayList());
        }
    }

    /**
     * Stops the clock first, so elapsedTime is fixed while the dialog is open. Under 60 seconds
     * the short dialog offers to end without saving; 60 or more asks whether to end and upload.
     */
    public void confirmStopFocus() {
        stopTimer();
        if (this.elapsedTime < 60) {
            showShortFocusEndDialog();
        } else {
            showStopFocusDialog();
        }
    }

    /**
     * Keeps the first eight characters: a ten-character name loses its last two. null and names of
     * eight characters or fewer are returned unchanged.
     */
    public final String getShortTargetName() {
        String name = this.targetName;
        return (name == null || name.length() <= 8) ? this.targetName : this.targetName.substring(0, 8);
    }
}
