// Stand-in for the support library's NestedScrollingChild (SmartRefreshLayout 2 is built against it): the androidx interface.
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
