/*
 * Abstract base for fragments that build their content view once and keep it across view
 * recreation. onCreateView calls createContentView and initView only while rootView is null, then
 * detaches the kept view from any old parent before returning it. Lifecycle and visibility
 * callbacks go to a LifecycleDelegate after each superclass call, and isLoaded answers from that
 * delegate. Debounced clicks reach onViewClicked, and a loading dialog is built lazily for show
 * and dismiss.
 */
package app.ding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.game.result.LifecycleDelegate;
import app.ui.widget.DebouncedClickListener;
import app.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment implements GameFragmentCallback {
    private final LifecycleDelegate lifecycleDelegate = new LifecycleDelegate(this);
    /**
     * Set on the first onCreateView and never cleared here, so later view creations reuse the same
     * view and skip initView.
     */
    public View rootView;
    private LoadingDialog loadingDialog;
    /**
     * Subclasses attach this to their views; each debounced click is forwarded to onViewClicked,
     * whose default does nothing.
     */
    protected DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            onViewClicked(v);
        }
    };

    @Override
    public final boolean isLoaded() {
        return lifecycleDelegate.isLoaded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleDelegate.onCreate(savedInstanceState);
    }

    abstract public View createContentView();

    abstract public void initView(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = this.rootView;
        if (rootView == null) {
            rootView = createContentView();
            this.rootView = rootView;
            initView(rootView, savedInstanceState);
        }
        // A view can have only one parent, and adding a kept view that is still attached to the
        // old container would throw IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void onViewClicked(View v) {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleDelegate.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lifecycleDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleDelegate.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lifecycleDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifecycleDelegate.onActivityCreated(savedInstanceState);
    }

    /**
     * The dialog is built on the first call with the activity current at that moment and reused
     * afterwards; show is skipped while it is already showing.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
