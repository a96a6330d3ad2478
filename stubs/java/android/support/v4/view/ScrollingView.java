// Stand-in for the support library's ScrollingView: the androidx interface of the same name.
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
