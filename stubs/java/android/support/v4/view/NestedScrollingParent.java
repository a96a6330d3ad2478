// Stand-in for the support library's NestedScrollingParent (the served SmartRefreshLayout is built against it): the androidx interface of the same name.
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
