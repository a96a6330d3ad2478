/*
 * Lets the user set timed drink-water reminders: a master reminder switch, a weekend switch and a
 * list of HH:mm times shown in a RecyclerView with an "add time" footer row. initData builds the
 * views and adapter, then fetches the saved settings; the reply fills dateList, and
 * restoreSwitchState replays the saved switch states, partly through the ring switch's change
 * listener, onRingSwitchChanged. Times are added through a time picker in sorted order and removed
 * through a confirm dialog, both editing dateList, the list handed to the adapter. Saving posts
 * the switch states and the rows as JSON, then updates RemindManager and closes with RESULT_OK.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.shunxi.juke.R;
import com.dradera.app.model.WaterCalenderDateModel;
import com.dradera.app.model.WaterRingDateModel;
import com.dradera.app.model.WaterRingModel;

import app.ui.ColorStatusActivity;
import app.ui.adapter.WaterCalendarAdapter;
import app.features.RemindManager;
import app.features.UserManager;
import app.network.ServerUrls;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.WeakTaskHandler;
import app.game.result.DialogUtils;
import app.game.result.ErrorReporter;
import app.game.result.ObjectUtils;
import app.game.result.PermissionHelper;
import app.game.result.ToastUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import base.util.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

public class DrinkWaterMainRingActivity extends ColorStatusActivity {

    /**
     * Delay before the loading indicator appears after a fetch starts.
     */
    private static final long LOAD_DELAY_MS = 500;
    /**
     * Counted from when the loading indicator appears, not from when the request starts.
     */
    private static final long TIMEOUT_MS = 2000;

    public TextView saveText;
    public TextView weekText;
    public SwitchButton ringSwitch;
    public SwitchButton weekSwitch;
    public RecyclerView recyclerView;
    public ImageView weekIcon;
    public RelativeLayout grayLayout;

    public WaterCalendarAdapter ringAdapter;
    public Boolean pendingEnable = false; // set while restoring the loaded state so the switch listener skips its reset
    /**
     * Null until the first successful fetch; restoreSwitchState reads it and only runs after it is
     * set.
     */
    public WaterRingDateModel.Data ringData;
    public TimePickerView timePicker;
    /**
     * Last time picked, formatted as HH:mm; it is compared as a string against each row's remind
     * time.
     */
    public String selectedTime;

    public List<WaterCalenderDateModel> dateList = new ArrayList<>();

    /**
     * Holds the delayed loadTask and timeoutTask so cancelTasks can remove them by reference.
     */
    public WeakTaskHandler scheduler = new WeakTaskHandler();
    // Posted with a delay so the loading indicator only shows for slow requests
    public Runnable loadTask = () -> startLoadTask();
    /**
     * Reports a network error after the timeout; it does not stop the request, so a late reply is
     * still handled.
     */
    public Runnable timeoutTask = () -> onNetworkError();

    /**
     * Runs only if no reply arrived within LOAD_DELAY_MS; it shows the loading indicator and then
     * starts the timeout.
     */
    private void startLoadTask() {
        showLoading();
        scheduleTimeout();
    }

    private void onNetworkError() {
        dismissLoading();
        ToastUtils.show("网络错误，请重试");
    }

    /**
     * Called by the ring switch listener after the switch already holds the new state, so
     * refreshAddItem sees the new value. Turning off greys out the weekend row and footer, locks
     * the weekend switch as checked and marks every row as not reminding; turning on undoes this
     * and marks every row as reminding.
     */
    public final void onRingSwitchChanged(boolean on) {
        if (!on) {
            weekSwitch.setChecked(true);
            weekSwitch.setClickable(false);
            weekSwitch.setThumbDrawable(getActivity().getResources().getDrawable(R.drawable.water_switch_trumb_select));
            weekSwitch.setBackDrawable(getActivity().getResources().getDrawable(R.drawable.water_switch_track_select));
            weekText.setTextColor(getActivity().getResources().getColor(R.color.color_DDDDDD));
            weekIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_drink_water_ring_wh_gray));
            grayLayout.setVisibility(View.VISIBLE);
            refreshAddItem();
            ringAdapter.setEditMode(true);
            ringAdapter.setRemindLocked(pendingEnable);
            for (int i = 0; i < ringAdapter.getData().size(); i++) {
                ringAdapter.getData().get(i).setIs_remind(0);
            }
        } else {
            // pendingEnable is true only when restoreSwitchState turns the switch on for a loaded
            // setting; this branch keeps the loaded per-row flags and returns before
            // notifyDataSetChanged.
            if (pendingEnable) {
                // restoring the loaded state: keep the items' reminders as loaded
                ringAdapter.setRemindLocked(pendingEnable);
                refreshAddItem();
                // Cleared here so that later taps by the user take the normal branch below.
                pendingEnable = false;
                return;
            } else {
                weekSwitch.setChecked(true);
                weekSwitch.setClickable(true);
                weekSwitch.setThumbDrawable(getActivity().getResources().getDrawable(R.drawable.todo_switch_trumb_select));
                weekSwitch.setBackDrawable(getActivity().getResources().getDrawable(R.drawable.todo_switch_track_select));
                weekText.setTextColor(getActivity().getResources().getColor(R.color.color_3C3C3C));
                weekIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_drink_water_ring_wh));
                grayLayout.setVisibility(View.GONE);
                ringAdapter.setEditMode(false);
                ringAdapter.setRemindLocked(pendingEnable);
                for (int i = 0; i < ringAdapter.getData().size(); i++) {
                    ringAdapter.getData().get(i).setIs_remind(1);
                }
                refreshAddItem();
            }
        }
        ringAdapter.notifyDataSetChanged();
    }

    // ---------- data loading ----------
    public final void cancelTasks() {
        scheduler.removeCallback(loadTask);
        scheduler.removeCallback(timeoutTask);
        dismissLoading();
    }

    /**
     * Replays the loaded settings onto the switches. Because initViews leaves the ring switch
     * unchecked, the "off" case applies the grey look directly here rather than through the
     * listener.
     */
    public final void restoreSwitchState() {
        if (ringData.getDrink_remind() == 0) {
            ringSwitch.setChecked(false);
            weekSwitch.setChecked(true);
            weekSwitch.setClickable(false);
            weekSwitch.setThumbDrawable(getActivity().getResources().getDrawable(R.drawable.water_switch_trumb_select));
            weekSwitch.setBackDrawable(getActivity().getResources().getDrawable(R.drawable.water_switch_track_select));
            weekText.setTextColor(getActivity().getResources().getColor(R.color.color_DDDDDD));
            weekIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_drink_water_ring_wh_gray));
            grayLayout.setVisibility(View.VISIBLE);
            ringAdapter.setEditMode(true);
            ringAdapter.notifyDataSetChanged();
        } else if (ringData.getDrink_remind() == 1) {
            // Must be set before setChecked so the listener call that follows takes the restore
            // branch in onRingSwitchChanged.
            pendingEnable = true;
            ringSwitch.setChecked(true);
        }
        // Weekend switch outcome: remind 0 leaves it checked from above; remind 1 with weekend 1
        // checks it; remind 1 with weekend 0 unchecks it.
        if (ringData.getDrink_remind() == 0 || ringData.getWeekend_mode() != 0) {
            if (ringData.getWeekend_mode() == 1) weekSwitch.setChecked(true);
        } else {
            weekSwitch.setChecked(false);
        }
    }

    /**
     * Timeline for the delayed tasks: request sent at 0 ms, loading shown at 500 ms, error toast
     * at 2500 ms, unless a reply first calls cancelTasks.
     */
    public final void fetchRingData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        scheduler.postDelayed(loadTask, LOAD_DELAY_MS);

        HttpRequest.create(ServerUrls.getWaterRingInfoUrl())
                .params(params)
                .parse(WaterRingDateModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<WaterRingDateModel>() {
                    @Override
                    public void onError(Exception e) {
                        cancelTasks();
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(WaterRingDateModel respModel) {
                        cancelTasks();
                        // An empty reply or empty data leaves the current rows and switches as
                        // they are.
                        if (!ObjectUtils.isNotNull(respModel) || !ObjectUtils.isNotNull(respModel.getData())) {
                            return;
                        }
                        ringData = respModel.getData();
                        dateList = JsonUtils.getInstance().fromJson(
                                respModel.getData().getDrink_remind_json(),
                                new TypeToken<ArrayList<WaterCalenderDateModel>>() {
                                }.getType());
                        // Gives each row its index in the loaded list.
                        for (int i = 0; i < dateList.size(); i++) {
                            dateList.get(i).setPosition(i);
                        }
                        // Hands the new list to the adapter before restoreSwitchState, because the
                        // switch listener rewrites the adapter's rows.
                        ringAdapter.setNewInstance(dateList);
                        restoreSwitchState();
                    }
                });
    }

    /**
     * Builds a fresh footer on every call and removes the old one first, so the list keeps only
     * one footer. The footer can open the time picker only while the ring switch is on; otherwise
     * it shows its grey overlay and ignores taps.
     */
    public final void refreshAddItem() {
        View addView = View.inflate(this, R.layout.item_drink_water_ring_self, null);
        ringAdapter.removeAllFooterView();

        if (ringSwitch.isChecked() && ringSwitch.isChecked()) {
            addView.findViewById(R.id.tvSetTime).setClickable(true);
            addView.findViewById(R.id.relaLayoutGray).setVisibility(View.GONE);
            addView.findViewById(R.id.tvSetTime).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showTimePicker();
                }
            });
        } else {
            addView.findViewById(R.id.tvSetTime).setClickable(false);
            addView.findViewById(R.id.relaLayoutGray).setVisibility(View.VISIBLE);
        }

        ringAdapter.addFooterView(addView);
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ringAdapter = new WaterCalendarAdapter();
        // The adapter shows dateList itself, so adding and deleting times work on the rows shown
        // even when no list has been loaded.
        ringAdapter.setNewInstance(dateList);
        recyclerView.setAdapter(ringAdapter);
        ringAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.switchDate) {
                    // Flips the row's remind flag, for example 0 to 1 and 1 to 0; any nonzero
                    // value becomes 0. The value is sent on the next save.
                    int on = ringAdapter.getData().get(position).getIs_remind() == 0 ? 1 : 0;
                    ringAdapter.getData().get(position).setIs_remind(on);
                } else if (id == R.id.tvDelete) {
                    // Asks for confirmation before the row is removed.
                    showDeleteDialog(position);
                }
            }
        });
    }

    public final void initViews() {
        TextView titleText = findViewById(R.id.tv_title);
        View backView = findViewById(R.id.iv_back);
        saveText = findViewById(R.id.tvSave);
        weekText = findViewById(R.id.tvWeek);
        ringSwitch = findViewById(R.id.switchRing);
        weekSwitch = findViewById(R.id.switchWeek);
        weekIcon = findViewById(R.id.ivWeek);
        grayLayout = findViewById(R.id.relativeGray);

        titleText.setText("定时提醒");
        backView.setVisibility(View.VISIBLE);
        // onViewClick below handles these three ids.
        backView.setOnClickListener(clickListener);
        weekIcon.setOnClickListener(clickListener);
        saveText.setOnClickListener(clickListener);

        // Set before the listener is attached, so no callback runs. The listener uses ringAdapter,
        // which initRecyclerView creates later, so initData must keep this order.
        ringSwitch.setChecked(false);
        ringSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onRingSwitchChanged(isChecked);
            }
        });
    }

    /**
     * Only saving with reminders on asks for the permission; if it is denied, the settings screen
     * opens and nothing is saved.
     */
    public final void checkPermissionThenSave() {
        PermissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied() {
                super.onDenied();
                PermissionHelper.openSettings(getActivity());
            }

            @Override
            public void success() {
                super.success();
                saveRemindSettings();
            }
        });
    }

    /**
     * Sends the current rows, including each row's remind flag, and the weekend switch state. On a
     * non-null reply, it clears the local reminders and then rebuilds them from the same rows, so
     * the local schedule matches what was sent.
     */
    public final void saveRemindSettings() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("drink_remind", 1);
        params.put("weekend_mode", weekSwitch.isChecked() ? 1 : 0);
        params.put("drink_remind_json", JsonUtils.getInstance().toJson(ringAdapter.getData()));

        HttpRequest.create(ServerUrls.getWaterRingSaveUrl())
                .params(params)
                .parse(WaterRingModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<WaterRingModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(WaterRingModel respModel) {
                        if (ObjectUtils.isNotNull(respModel)) {
                            ToastUtils.show("保存成功");
                            RemindManager.getInstance().clearReminders();
                            RemindManager.getInstance().addReminders(ringAdapter.getData(), weekSwitch.isChecked());
                            // A null reply or an error keeps the page open with no toast.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Saves reminders as off: weekend_mode is sent as 0 whatever the weekend switch shows, the
     * rows are still sent so the times are kept, and the local reminders are only cleared.
     */
    public final void saveRingOff() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("drink_remind", 0);
        params.put("weekend_mode", 0);
        params.put("drink_remind_json", JsonUtils.getInstance().toJson(ringAdapter.getData()));

        HttpRequest.create(ServerUrls.getWaterRingSaveUrl())
                .params(params)
                .parse(WaterRingModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<WaterRingModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(WaterRingModel respModel) {
                        if (ObjectUtils.isNotNull(respModel)) {
                            RemindManager.getInstance().clearReminders();
                            ToastUtils.show("保存成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * position is captured when the dialog opens; the size check skips the removal if the list has
     * shrunk below it since then.
     */
    public final void showDeleteDialog(final int position) {
        DialogLayer dialog = DialogUtils.createDialog(getActivity(), R.layout.dialog_remind);
        Layer.OnClickListener clickListener = new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    if (position < dateList.size()) {
                        // Removes from dateList, the list handed to the adapter, then redraws
                        // everything, because positions after the removed row shift down by one.
                        dateList.remove(position);
                    }
                    ringAdapter.notifyDataSetChanged();
                }
            }
        };
        dialog.onClickToDismiss(clickListener, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        dialog.getViewHolder().getView(R.id.tvTitle).setVisibility(View.GONE);
        ((TextView) dialog.getViewHolder().getView(R.id.tvRemind)).setText("确定删除该数据？");
        ((TextView) dialog.getViewHolder().getView(R.id.tvCancel)).setText("取消");
        ((TextView) dialog.getViewHolder().getView(R.id.tvConfirm)).setText("确定");
    }

    /**
     * Builds a new picker on each call, starting at the current time.
     */
    public final void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectedTime = TimeUtils.date2String(date, "HH:mm");
                WaterCalenderDateModel item = new WaterCalenderDateModel();
                Boolean found = false;
                int insertAt = -1;
                // keep the list sorted by time and skip duplicates
                for (int i = 0; i < ringAdapter.getData().size(); i++) {
                    if (TextUtils.equals(selectedTime, ringAdapter.getData().get(i).getRemind_time())) {
                        found = true;
                    }
                    // Takes only the first later row, so the new time goes in just before it.
                    if (insertAt == -1 && selectedTime.compareTo(ringAdapter.getData().get(i).getRemind_time()) < 0) {
                        insertAt = i;
                    }
                }
                if (!found) {
                    item.setRemind_time(selectedTime);
                    item.setIs_remind(1);
                    // -1 means no row is later, so the item is appended at the end.
                    if (insertAt != -1) dateList.add(insertAt, item);
                    else ringAdapter.addData(item);
                    ringAdapter.notifyDataSetChanged();
                    new SwitchButton(getActivity()).setChecked(true);
                }
            }
        }).setDate(calendar).setLayoutRes(R.layout.dialog_drink_water_ring, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout's save button triggers onTimeSelect through returnData, then
                // closes the picker.
                v.findViewById(R.id.tvSave).setOnClickListener(vv -> {
                    timePicker.returnData();
                    timePicker.dismiss();
                });
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "", "", "秒")
                .isCyclic(true).isCenterLabel(true).setDividerColor(0).setBgColor(0)
                .setTextColorCenter(ContextCompat.getColor(getActivity(), R.color.color_67B39F))
                .setTextColorOut(ContextCompat.getColor(getActivity(), R.color.color_A6A6A6))
                .setContentTextSize(16).isDialog(true).setOutSideCancelable(true).build();

        timePicker.show();
    }

    public final void showWeekDialog() {
        DialogLayer dialog = DialogUtils.createDialog(this, R.layout.dialog_drink_water_ring_week);
        dialog.cancelableOnTouchOutside(false);
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
            }
        }, R.id.ivDel);
        dialog.show();
    }

    /**
     * Started only from startLoadTask, so it fires TIMEOUT_MS after the indicator appears.
     */
    public final void scheduleTimeout() {
        scheduler.postDelayed(timeoutTask, TIMEOUT_MS);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        // The master switch decides which save is sent: off saves the reminders as off, on asks
        // for the permission first.
        if (id == R.id.tvSave) {
            if (!ringSwitch.isChecked()) {
                saveRingOff();
            } else {
                checkPermissionThenSave();
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ivWeek) {
            showWeekDialog();
        }
    }

    @Override
    public String getPageName() {
        return "喝水定时提醒页";
    }

    @Override
    public void initData(Bundle bundle) {
        initViews();
        initRecyclerView();
        refreshAddItem();
        fetchRingData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_drink_water_ring;
    }
}
