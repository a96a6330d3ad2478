// Stand-in for AnyLayer 3.x Layer: a view shown over an activity's window (added to its decor view) with click wiring by id, show/dismiss listeners, key-back handling and in/out animators.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class Layer {

    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface OnShowListener {
        void onShowing(Layer layer);

        void onShown(Layer layer);
    }

    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }

    /** Finds views of the layer by id. */
    public static class ViewHolder {
        private View child;

        public View getChild() {
            return child;
        }

        public <V extends View> V getView(int id) {
            return child == null ? null : child.findViewById(id);
        }
    }

    private final Activity activity;
    private ViewHolder viewHolder;
    private final SparseArray<OnClickListener> clickListeners = new SparseArray<>();
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private boolean cancelableOnClickKeyBack = true;
    private boolean dismissing;
    private Animator running;

    protected Layer(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            throw new IllegalArgumentException("A layer needs an Activity context");
        }
        activity = (Activity) c;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Builds the layer's view (once); it becomes the view holder's child. */
    protected abstract View onCreateChild();

    /** A modal layer takes the focus (and so key back); others leave it to the views below. */
    protected boolean isModal() {
        return true;
    }

    protected abstract Animator onCreateInAnimator(View child);

    protected abstract Animator onCreateOutAnimator(View child);

    public ViewHolder getViewHolder() {
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.child = onCreateChild();
        }
        return viewHolder;
    }

    public boolean isShown() {
        return viewHolder != null && viewHolder.child.getParent() != null;
    }

    public void show() {
        if (isShown() || activity.isFinishing()) {
            return;
        }
        View child = getViewHolder().getChild();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(child,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isModal()) {
            child.setFocusableInTouchMode(true);
            child.requestFocus();
        }
        child.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });
        for (int i = 0; i < clickListeners.size(); i++) {
            bindClick(clickListeners.keyAt(i));
        }
        for (OnShowListener l : new ArrayList<>(showListeners)) {
            l.onShowing(this);
        }
        run(onCreateInAnimator(child), () -> {
            for (OnShowListener l : new ArrayList<>(showListeners)) {
                l.onShown(this);
            }
        });
    }

    public void dismiss() {
        if (!isShown() || dismissing) {
            return;
        }
        dismissing = true;
        for (OnDismissListener l : new ArrayList<>(dismissListeners)) {
            l.onDismissing(this);
        }
        View child = viewHolder.getChild();
        run(onCreateOutAnimator(child), () -> {
            ((ViewGroup) child.getParent()).removeView(child);
            dismissing = false;
            for (OnDismissListener l : new ArrayList<>(dismissListeners)) {
                l.onDismissed(this);
            }
        });
    }

    private void run(Animator animator, Runnable end) {
        if (running != null) {
            running.cancel();
        }
        running = animator;
        if (animator == null) {
            end.run();
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                if (running == animation) {
                    running = null;
                }
                end.run();
            }
        });
        animator.start();
    }

    /** Taps on these views (found by id in the layer) call the listener; the layer stays. */
    public Layer onClick(OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            clickListeners.put(id, listener);
            if (isShown()) {
                bindClick(id);
            }
        }
        return this;
    }

    /** Taps on these views call the listener (may be null), then dismiss the layer. */
    public Layer onClickToDismiss(OnClickListener listener, int... viewIds) {
        return onClick((layer, view) -> {
            if (listener != null) {
                listener.onClick(layer, view);
            }
            dismiss();
        }, viewIds);
    }

    private void bindClick(int id) {
        View view = viewHolder.getView(id);
        if (view != null) {
            view.setOnClickListener(v -> {
                OnClickListener l = clickListeners.get(id);
                if (l != null) {
                    l.onClick(this, v);
                }
            });
        }
    }

    public Layer onShowListener(OnShowListener listener) {
        showListeners.add(listener);
        return this;
    }

    public Layer onDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    public Layer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }
}
