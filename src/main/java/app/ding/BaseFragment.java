package app.ding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.game.result.LifecycleDelegate;
import app.ui.widget.DebouncedClickListener;
import app.view.LoadingDialog;

/**
 * Base fragment that builds its content view once, keeps it across view recreation, and forwards
 * lifecycle callbacks to a LifecycleDelegate.
 */
public abstract class BaseFragment extends Fragment implements GameFragmentCallback {
    private final LifecycleDelegate lifecycleDelegate = new LifecycleDelegate(this);
    public View rootView;
    private LoadingDialog loadingDialog;
    /**
     * Debounced clicks are routed to onViewClicked, which subclasses override.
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
    public void B0(Bundle savedInstanceState) {
        super.B0(savedInstanceState);
        lifecycleDelegate.onCreate(savedInstanceState);
    }

    abstract public View createContentView();

    abstract public void initView(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created and initView runs only on the first call. Later calls reuse the same
        // view and state.
        View rootView = this.rootView;
        if (rootView == null) {
            rootView = createContentView();
            this.rootView = rootView;
            initView(rootView, savedInstanceState);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still be attached to its old container. Android refuses to add a view
        // that already has a parent.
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
    public void I0() {
        // Each override calls super first, then notifies the delegate.
        super.I0();
        lifecycleDelegate.onDestroyView();
    }

    @Override
    public void L0(boolean hidden) {
        super.L0(hidden);
        lifecycleDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void R0() {
        super.R0();
        lifecycleDelegate.onPause();
    }

    @Override
    public void U1(boolean isVisibleToUser) {
        super.U1(isVisibleToUser);
        lifecycleDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void W0() {
        super.W0();
        lifecycleDelegate.onStart();
    }

    @Override
    public void X0(Bundle outState) {
        super.X0(outState);
        lifecycleDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void v0(Bundle savedInstanceState) {
        super.v0(savedInstanceState);
        lifecycleDelegate.onActivityCreated(savedInstanceState);
    }

    public void showLoadingDialog() {
        // Created lazily and reused. A dialog that is already showing is not shown again.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(s());
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
