// Stand-in for the support library's ScrollingView (SmartRefreshLayout 2 is built against it): the androidx interface.
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
