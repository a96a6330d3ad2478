/*
 * Compound view that inflates the certificate layout into itself, fills its text fields from a
 * CertificateViewModel and loads the floor image. Every setData call ends in exactly one
 * onViewChange callback: at once when there is no floor image, otherwise after the image load
 * succeeds or fails.
 */
package com.dradera.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.app.model.CertificateViewModel;
import com.shunxi.juke.R;

import imageloader.ImageLoader;
import imageloader.options.ImageLoadOptions;
import imageloader.request.ImageLoadCallback;

/**
 * 一张证书：底板图上写着名字、目标、坚持天数、日期和编号
 */
public class CertificateView extends FrameLayout {

    /** 证书内容（底板图）就绪 */
    public interface OnViewChangeListener {
        void onViewChange();
    }

    private final ImageView ivFloor;
    private final View lvContent;
    private final TextView tvName;
    private final TextView tvTarget;
    private final TextView tvDays;
    private final TextView tvDate;
    private final TextView tvNum;
    /**
     * Read when the content is ready, so it must be set before setData to catch the synchronous
     * no-image callback.
     */
    private OnViewChangeListener onViewChangeListener;

    public CertificateView(Context context) {
        this(context, null);
    }

    public CertificateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_certificate, this);
        ivFloor = findViewById(R.id.ivFloor);
        lvContent = findViewById(R.id.lvContent);
        tvName = findViewById(R.id.tvName);
        tvTarget = findViewById(R.id.tvTarget);
        tvDays = findViewById(R.id.tvDays);
        tvDate = findViewById(R.id.tvDate);
        tvNum = findViewById(R.id.tvNum);
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        onViewChangeListener = listener;
    }

    public void setContentVisible(boolean visible) {
        lvContent.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * hideContent：先只显示底板，内容由 setContentVisible 再显示（领取时的动画）
     */
    public void setData(CertificateViewModel model, boolean hideContent) {
        tvName.setText(model.nickname);
        tvTarget.setText(model.targetName);
        // For example, completeDay 21 gives "坚持21天".
        tvDays.setText("坚持" + model.completeDay + "天");
        tvDate.setText(model.date);
        // An empty or null number leaves the line blank instead of showing the prefix alone.
        tvNum.setText(TextUtils.isEmpty(model.num) ? "" : "编号：" + model.num);
        setContentVisible(!hideContent);
        // Without a floor image the text is ready now, so the listener fires synchronously and no
        // load starts.
        if (TextUtils.isEmpty(model.floorImg)) {
            notifyChange();
            return;
        }
        // Asks the loader for a bitmap; the instanceof check below still skips any other resource
        // type, and the listener is notified either way.
        ImageLoadOptions options = new ImageLoadOptions().setContext(getContext()).setAsBitmap(true);
        ImageLoader.getInstance().load(model.floorImg, options, new ImageLoadCallback() {
            @Override
            public void onSuccess(Object resource) {
                if (resource instanceof Bitmap) {
                    ivFloor.setImageBitmap((Bitmap) resource);
                }
                notifyChange();
            }

            @Override
            public void onError(Exception e) {
                // A failed load still notifies, leaving whatever image ivFloor already had.
                notifyChange();
            }
        });
    }

    private void notifyChange() {
        if (onViewChangeListener != null) {
            onViewChangeListener.onViewChange();
        }
    }
}
