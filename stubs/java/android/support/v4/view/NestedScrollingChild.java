// Stand-in for the support library's NestedScrollingChild: the androidx interface of the same name.
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
