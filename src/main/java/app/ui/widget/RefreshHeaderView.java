/*
 * Header view for the SmartRefreshLayout library. It inflates its layout into itself and keeps the
 * shadow layout, the progress icon and the title, which the layout's RefreshHeader callbacks then
 * drive. The empty callbacks ignore colors, horizontal drag, release and initialization.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.shunxi.juke.R;

/**
 * Pull-to-refresh header. The progress icon turns with the pull, onStartAnimator starts a long
 * spin, onFinish shows the result text and onStateChanged resets everything when the state becomes
 * None.
 */
public class RefreshHeaderView extends FrameLayout implements RefreshHeader {
    public View shadowView;
    public ImageView progressIcon;
    public TextView titleView;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.view_custom_header, this);
        this.shadowView = findViewById(R.id.shadowLayout);
        this.progressIcon = findViewById(R.id.ivProgress);
        // A null interpolator makes ViewPropertyAnimator interpolate linearly, so the long spin in
        // onStartAnimator runs at constant speed.
        this.progressIcon.animate().setInterpolator(null);
        this.titleView = findViewById(R.id.tvTitle);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the content instead of staying fixed behind
        // it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int i, int i2) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int i, int i2) {
    }

    @Override
    public void onMoving(boolean dragging, float f, int i, int i2, int i3) {
        // f is the pull fraction, so 0.5 turns the icon 75° and a full pull turns it 150°. A
        // duration of 0 applies the rotation at once, so the icon tracks the finger.
        this.progressIcon.animate().rotation(150.0f * f).setDuration(0);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The title replaces the shadow view until onStateChanged sees the None state again.
        this.shadowView.setVisibility(View.INVISIBLE);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(success ? "刷新成功" : "刷新失败");
        // The layout waits this many milliseconds, showing the result text, before it closes the
        // header.
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState refreshState, @NonNull RefreshState refreshState2) {
        // Only the new state is checked. Reaching None restores the shadow view, hides the title
        // and snaps the icon back to 0°, which also replaces the running long spin.
        switch (refreshState2) {
            case None:
                this.shadowView.setVisibility(View.VISIBLE);
                this.titleView.setVisibility(View.INVISIBLE);
                this.progressIcon.animate().rotation(0.0f).setDuration(0L);
                return;
            default:
                return;
        }
    }

    @Override
    public void onHorizontalDrag(float f, int i, int i2) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int i, int i2) {
        // 36000° over 100000 ms is 100 full turns at one turn per second, played linearly;
        // onStateChanged stops it when the state returns to None.
        this.progressIcon.animate().rotation(36000.0f).setDuration(100000L);
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }
}
