/*
 * Composes a diary entry for one target: text with @ mentions and up to MAX_PHOTOS images. The
 * text box runs AtMentionPicker's input filter, and while an @ is being typed each change triggers
 * a search. Picked users come back as an AtUserSelectedEvent and are written into the
 * RichEditText. paths holds the chosen images, and showPhotos rebuilds the grid from it after
 * every change. publish sends the text, mentions and Base64 images in one request and posts a
 * DingDiaryEvent on success.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.dradera.app.model.DingPhotoModel;
import com.dradera.app.model.MomentModel;
import com.dradera.zlhttp.model.BaseModel;
import com.shunxi.juke.R;
import com.shuyu.atutillib.RichEditText;
import com.shuyu.atutillib.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.main.event.AtCancelEvent;
import app.core.main.event.AtUserSelectedEvent;
import app.event.DingDiaryEvent;
import app.features.AtMentionPicker;
import app.features.UserManager;
import app.game.result.ErrorReporter;
import app.game.result.ToastUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls.ApiUrls;
import app.ui.AlbumActivity;
import app.ui.ColorStatusActivity;
import app.ui.adapter.MomentPhotoAdapter;
import app.ui.widget.DebouncedClickListener;
import base.util.JsonUtils;

/**
 * 写日志页。momentJson 为空时新写一条，targetId/targetName 是它所属的目标。正文里打出 @ 时按其后的字搜用户
 * （AtMentionPicker），选中的成为 @；图片最多 9 张，“添加”格打开相册页；发布后日志页重新加载
 */
public class MomentCreateActivity extends ColorStatusActivity {

    /**
     * Caps both the grid and the count passed to the album screen.
     */
    public static final int MAX_PHOTOS = 9;

    public static void start(String momentJson, String targetId, String targetName) {
        Bundle extras = new Bundle();
        extras.putString("moment", momentJson);
        extras.putString("targetId", targetId);
        extras.putString("targetName", targetName);
        ActivityUtils.startActivity(extras, MomentCreateActivity.class);
    }

    public RichEditText editText;
    public MomentPhotoAdapter photoAdapter;
    /** 已选图片的本地路径 */
    public final List<String> paths = new ArrayList<>();
    /**
     * Sent as target_id when publishing.
     */
    private String targetId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_create;
    }

    @Override
    public String getPageName() {
        return "写日志页";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("targetName"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Debounced so a quick double tap does not publish twice.
        findViewById(R.id.tvPublish).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                publish();
            }
        });

        AtMentionPicker picker = AtMentionPicker.getInstance();
        editText = findViewById(R.id.etContent);
        // setFilters replaces any filters set in the layout, leaving only the picker's.
        editText.setFilters(new InputFilter[]{picker.inputFilter});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 正在输入的 @ 每变一次就按新的字搜一次
                if (picker.isAtActive()) {
                    // The picker is pointed at this field before each search so it reads the
                    // current text.
                    picker.setEditText(editText);
                    picker.searchUsers();
                }
            }
        });

        photoAdapter = new MomentPhotoAdapter();
        RecyclerView recyclerView = findViewById(R.id.rvPhoto);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add cell reacts to taps. It is always last, at index paths.size(), and is
            // absent once nine photos are chosen.
            if (position == paths.size()) {
                // Asks only for the remaining slots; for example, 4 chosen gives 5. The callback
                // is empty because the chosen paths are taken in onActivityResult.
                AlbumActivity.open(this, MAX_PHOTOS - paths.size(), () -> {
                });
            }
        });
        // The only child action handled removes the photo at the tapped position.
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Photo cells come first and in paths order, so the tapped position is also the index
            // in paths.
            paths.remove(position);
            showPhotos();
        });
        showPhotos();
        // Registered last, after the views the handlers use exist.
        EventBus.getDefault().register(this);
    }

    /** 已选的图片，不满 9 张时最后是“添加”格 */
    private void showPhotos() {
        List<DingPhotoModel> cells = new ArrayList<>();
        for (String path : paths) {
            DingPhotoModel photo = new DingPhotoModel();
            photo.path = path;
            cells.add(photo);
        }
        if (paths.size() < MAX_PHOTOS) {
            // An empty model with no path marks the add cell.
            cells.add(new DingPhotoModel());
        }
        photoAdapter.setList(cells);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AlbumActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // The selected paths are appended to those already chosen, then the grid is rebuilt.
            paths.addAll(AlbumActivity.selectedPaths());
            showPhotos();
        }
    }

    @Subscribe
    public void onAtUserSelected(AtUserSelectedEvent event) {
        UserModel user = new UserModel(event.user.getNickname(), event.user.getUid());
        // byEnterAt decides which RichEditText method inserts the mention.
        if (event.byEnterAt) {
            editText.resolveAtResultByEnterAt(user);
        } else {
            editText.resolveAtResult(user);
        }
    }

    @Subscribe
    public void onAtCancel(AtCancelEvent event) {
        // Cancelling clears the picker's search state.
        AtMentionPicker.getInstance().resetSearch();
    }

    /** 正文、@ 到的人（按在正文里的先后）和图片一起发给服务端；没字也没图时不发 */
    private void publish() {
        String text = editText.getText().toString();
        // Whitespace-only text counts as empty, but photos alone are enough to publish.
        if (text.trim().isEmpty() && paths.isEmpty()) {
            ToastUtils.show("内容不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("target_id", targetId);
        // Backspace characters are removed only from the content sent. The mention match below
        // uses the text as typed.
        params.put("content", text.replace("\b", ""));
        List<UserModel> users = AtMentionPicker.getInstance().filterUsers(editText.getRealUserList(), text);
        // When filterUsers returns null, moment_ait_info is left out of the request.
        if (users != null) {
            List<MomentModel.AitInfo> aitInfo = new ArrayList<>();
            for (UserModel user : users) {
                MomentModel.AitInfo ait = new MomentModel.AitInfo();
                ait.uid = user.getAit_uid();
                ait.nickname = user.getAit_nickname();
                aitInfo.add(ait);
            }
            params.put("moment_ait_info", JsonUtils.getInstance().toJson(aitInfo));
        }
        if (!paths.isEmpty()) {
            List<String> images = new ArrayList<>();
            for (String path : paths) {
                // Each file is read whole into memory and encoded without line breaks. Base64
                // grows it by a third, so a 3 MB photo becomes about 4 MB of text.
                images.add(Base64.encodeToString(FileIOUtils.readFile2BytesByStream(path), Base64.NO_WRAP));
            }
            params.put("img_list", JsonUtils.getInstance().toJson(images));
        }
        HttpRequest.post(ApiUrls.getMomentCreateUrl())
                .params(params)
                .parse(BaseModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        // Only code 200 counts as success. Otherwise the server message is shown
                        // and the screen stays open.
                        if (model == null || model.code != 200) {
                            ToastUtils.show(model == null ? "发布失败" : model.getMessage());
                            return;
                        }
                        EventBus.getDefault().post(new DingDiaryEvent());
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures are only reported; no message is shown and the screen stays
                        // open.
                        ErrorReporter.report(e);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This ends the registration made in initData. The picker's dialog is then dismissed,
        // because the picker is a shared instance that this screen does not own.
        EventBus.getDefault().unregister(this);
        AtMentionPicker.getInstance().dismissDialog();
    }
}
