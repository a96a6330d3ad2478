// Stand-in for the support library's NestedScrollingParent (SmartRefreshLayout 2 is built against it): the androidx interface.
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
