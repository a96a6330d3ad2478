/*
 * Lets the user claim a certificate. It decodes a CertificateEditModel from the data extra, loads
 * the mould list for its card type, and re-renders the preview whenever the name or mould changes.
 * preview reads editModel, the name field and selected, so it is called after each of them
 * changes. save posts the chosen mould and name and, on success, sets RESULT_OK and hands the
 * returned details to CertificateDialog.
 */
package com.dradera.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.model.CertificateDetailModel;
import com.dradera.app.model.CertificateEditModel;
import com.dradera.app.model.CertificateListModel;
import com.dradera.app.model.CertificateViewModel;
import com.dradera.app.view.CertificateView;
import com.shunxi.juke.R;

import java.util.HashMap;
import java.util.Map;

import app.features.UserManager;
import app.game.result.ErrorReporter;
import app.game.result.ToastUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.ui.BaseActivity;
import app.ui.adapter.CertificateMouldAdapter;
import base.util.JsonUtils;
import dialog.CertificateDialog;

/**
 * 领取证书：选证书样式、填上名字，预览后保存；保存后弹出领取证书的动画
 */
public class CertificateEditActivity extends BaseActivity {

    /**
     * json 是 CertificateEditModel；requestCode 小于 0 时不等结果
     */
    public static void start(Context context, String json, int requestCode) {
        // With a requestCode of 0 or more and an Activity context, the result is awaited. A
        // negative code, or any code from a non-Activity context, starts the screen without
        // waiting.
        Intent intent = new Intent(context, CertificateEditActivity.class).putExtra("data", json);
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        if (!(context instanceof Activity)) {
            // Starting from a non-Activity context needs the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private CertificateEditModel editModel;
    private CertificateView vCertificate;
    private EditText etName;
    private CertificateMouldAdapter adapter;
    /**
     * Null until a mould is tapped or the first loaded mould is picked. save refuses to run while
     * it is null.
     */
    private CertificateListModel.Data selected;

    @Override
    public String getPageName() {
        return "证书编辑页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editModel = JsonUtils.getInstance().fromJson(getIntent().getStringExtra("data"), CertificateEditModel.class);
        // A missing extra gives a null model. In either case the screen finishes before
        // setContentView, so no view field is ever used.
        if (editModel == null || TextUtils.isEmpty(editModel.targetId)) {
            ToastUtils.show("数据加载失败");
            finish();
            return;
        }
        setContentView(R.layout.activity_certificate_edit);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tvSave).setOnClickListener(v -> save());
        vCertificate = findViewById(R.id.vCertificate);
        etName = findViewById(R.id.etName);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-renders, so the preview follows the name as it is typed.
                preview();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CertificateMouldAdapter();
        recyclerView.setAdapter(adapter);
        // A tap changes the chosen mould and re-renders at once.
        adapter.setOnItemClickListener((a, view, position) -> {
            selected = adapter.getItem(position);
            preview();
        });
        // The first preview runs before the moulds arrive, so it shows the target details with no
        // background image.
        preview();
        loadMoulds();
    }

    /**
     * A new map is built on each call, so callers can add their own keys without affecting other
     * requests.
     */
    private Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        return params;
    }

    private void loadMoulds() {
        Map<String, Object> params = userParams();
        // The card type key limits the list to moulds for this kind of certificate.
        params.put("card_type_key", editModel.cardTypeKey);
        HttpRequest.get(ServerUrls.ApiUrls.getApi2022052601Url()).params(params)
                .convert(CertificateListModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<CertificateListModel>() {
                    @Override
                    public void onFail(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(CertificateListModel model) {
                        // A finishing screen or an empty list leaves the adapter and the selection
                        // untouched.
                        if (isFinishing() || model == null || model.getData() == null || model.getData().isEmpty()) {
                            return;
                        }
                        adapter.setList(model.getData());
                        // The first mould becomes the default, so the user can save without
                        // tapping one.
                        selected = model.getData().get(0);
                        preview();
                    }
                });
    }

    private void preview() {
        CertificateViewModel model = new CertificateViewModel();
        model.targetId = editModel.targetId;
        model.targetName = editModel.targetName;
        model.completeDay = editModel.completeDay;
        model.nickname = etName.getText().toString().trim();
        // floorImg stays null until a mould is chosen.
        model.floorImg = selected == null ? null : selected.getCard_floor_img();
        vCertificate.setData(model, false);
    }

    private void save() {
        String name = etName.getText().toString().trim();
        // A missing mould is reported before a missing name.
        if (selected == null || TextUtils.isEmpty(name)) {
            ToastUtils.show(selected == null ? "请选择证书样式" : "请填写证书上的名字");
            return;
        }
        Map<String, Object> params = userParams();
        // target_name and complete_day are sent as they came in the extra.
        params.put("target_id", editModel.targetId);
        params.put("card_floor_id", selected.getCard_floor_id());
        params.put("name", name);
        params.put("target_name", editModel.targetName);
        params.put("complete_day", editModel.completeDay);
        // The loading state is dismissed on both the failure and the success paths.
        showLoading();
        HttpRequest.post(ServerUrls.ApiUrls.getApi2022052602Url()).params(params)
                .convert(CertificateDetailModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<CertificateDetailModel>() {
                    @Override
                    public void onFail(Exception e) {
                        dismissLoading();
                        ErrorReporter.report(e);
                        ToastUtils.show("保存失败，请重试");
                    }

                    @Override
                    public void onSuccess(CertificateDetailModel model) {
                        dismissLoading();
                        // A null response shows a fixed message. A response without data shows its
                        // own message.
                        if (model == null || model.getData() == null) {
                            ToastUtils.show(model == null ? "保存失败，请重试" : model.getMessage());
                            return;
                        }
                        // The result is set before the dialog shows, and this screen stays open
                        // behind it.
                        setResult(RESULT_OK);
                        CertificateDetailModel.Data data = model.getData();
                        CertificateViewModel obtained = new CertificateViewModel();
                        obtained.targetId = editModel.targetId;
                        // Apart from targetId, the dialog shows the values the server returned
                        // rather than what was typed.
                        obtained.targetName = data.getTarget_name();
                        obtained.completeDay = data.getComplete_day();
                        obtained.nickname = data.getName();
                        obtained.date = data.getDate();
                        obtained.num = data.getCard_num();
                        obtained.floorImg = data.getCard_floor_img();
                        CertificateDialog.getInstance().showObtain(CertificateEditActivity.this, data.hasBuy(), obtained);
                    }
                });
    }
}
