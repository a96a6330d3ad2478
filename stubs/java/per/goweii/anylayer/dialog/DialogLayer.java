// Stand-in for AnyLayer 3.x DialogLayer: a full-window layer with a dimmed background and a content view placed by gravity; outside taps, key back and swipes can dismiss it.
package per.goweii.anylayer.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.utils.AnimatorHelper;

public class DialogLayer extends Layer {

    private int contentLayoutId;
    private View contentView;
    private View background;
    private float dimAmount;
    private int gravity = Gravity.CENTER;
    private AnimatorCreator contentAnimator;
    private boolean cancelableOnTouchOutside = true;
    private boolean outsideInterceptTouchEvent = true;
    private boolean outsideTouchedToDismiss;
    private int swipeDirection;

    public DialogLayer(Context context) {
        super(context);
    }

    public DialogLayer contentView(int layoutId) {
        contentLayoutId = layoutId;
        return this;
    }

    /** Dims what is behind the content; 0 is clear, 1 is black. */
    public DialogLayer backgroundDimAmount(float amount) {
        dimAmount = Math.max(0f, Math.min(1f, amount));
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer contentAnimator(AnimatorCreator creator) {
        contentAnimator = creator;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    @Override
    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        super.cancelableOnClickKeyBack(cancelable);
        return this;
    }

    /** false lets touches outside the content reach the views under the layer. */
    public DialogLayer outsideInterceptTouchEvent(boolean intercept) {
        outsideInterceptTouchEvent = intercept;
        return this;
    }

    /** true dismisses on a touch outside the content even when cancelableOnTouchOutside is false. */
    public DialogLayer outsideTouchedToDismiss(boolean dismiss) {
        outsideTouchedToDismiss = dismiss;
        return this;
    }

    /** Dragging the content this way (flags: 1 left, 2 top, 4 right, 8 bottom) past a third of its size dismisses. */
    public DialogLayer swipeDismiss(int direction) {
        swipeDirection = direction;
        return this;
    }

    @Override
    public DialogLayer onClick(OnClickListener listener, int... viewIds) {
        super.onClick(listener, viewIds);
        return this;
    }

    @Override
    public DialogLayer onClickToDismiss(OnClickListener listener, int... viewIds) {
        super.onClickToDismiss(listener, viewIds);
        return this;
    }

    @Override
    public DialogLayer onShowListener(OnShowListener listener) {
        super.onShowListener(listener);
        return this;
    }

    @Override
    public DialogLayer onDismissListener(OnDismissListener listener) {
        super.onDismissListener(listener);
        return this;
    }

    protected View getContentView() {
        return contentView;
    }

    protected View getBackground() {
        return background;
    }

    @Override
    protected boolean isModal() {
        return outsideInterceptTouchEvent;
    }

    @Override
    protected View onCreateChild() {
        Container container = new Container(getActivity());
        background = new View(getActivity());
        background.setBackgroundColor(Color.argb(Math.round(255 * dimAmount), 0, 0, 0));
        container.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = LayoutInflater.from(getActivity()).inflate(contentLayoutId, container, false);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        FrameLayout.LayoutParams params = lp instanceof ViewGroup.MarginLayoutParams
                ? new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp)
                : new FrameLayout.LayoutParams(lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        container.addView(contentView, params);
        return container;
    }

    @Override
    protected Animator onCreateInAnimator(View child) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(AnimatorHelper.createAlphaInAnim(background), contentAnimator != null
                ? contentAnimator.createInAnimator(contentView) : AnimatorHelper.createZoomAlphaInAnim(contentView));
        return set;
    }

    @Override
    protected Animator onCreateOutAnimator(View child) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(AnimatorHelper.createAlphaOutAnim(background), contentAnimator != null
                ? contentAnimator.createOutAnimator(contentView) : AnimatorHelper.createZoomAlphaOutAnim(contentView));
        return set;
    }

    private boolean isInsideContent(MotionEvent event) {
        Rect rect = new Rect();
        contentView.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    /** The layer's root: routes outside touches and swipes of the content. */
    private class Container extends FrameLayout {
        private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        private boolean outside;
        private boolean swiping;
        private float downX;
        private float downY;

        Container(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                outside = !isInsideContent(event);
                if (outside && (cancelableOnTouchOutside || outsideTouchedToDismiss)) {
                    dismiss();
                }
            }
            if (outside) {
                return outsideInterceptTouchEvent;
            }
            super.dispatchTouchEvent(event);
            return true;
        }

        private float swipeOffset(MotionEvent event) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if ((swipeDirection & 8) != 0 && dy > 0 || (swipeDirection & 2) != 0 && dy < 0) {
                return Math.abs(dy) > Math.abs(dx) ? dy : 0;
            }
            if ((swipeDirection & 4) != 0 && dx > 0 || (swipeDirection & 1) != 0 && dx < 0) {
                return Math.abs(dx) > Math.abs(dy) ? dx : 0;
            }
            return 0;
        }

        /** Starts a swipe once the content is dragged past the touch slop in an allowed direction. */
        private boolean track(MotionEvent event) {
            if (swipeDirection == 0) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                swiping = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(swipeOffset(event)) > touchSlop) {
                swiping = true;
            }
            return swiping;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return track(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!swiping && !track(event)) {
                return swipeDirection != 0;
            }
            float offset = swipeOffset(event);
            boolean vertical = Math.abs(event.getY() - downY) >= Math.abs(event.getX() - downX);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                if (vertical) {
                    contentView.setTranslationY(offset);
                } else {
                    contentView.setTranslationX(offset);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                int size = vertical ? contentView.getHeight() : contentView.getWidth();
                if (Math.abs(offset) > size / 3f) {
                    dismiss();
                } else {
                    ObjectAnimator.ofFloat(contentView, vertical ? "translationY" : "translationX", 0f).start();
                }
            }
            return true;
        }
    }
}
