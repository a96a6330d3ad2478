// Stand-in for the support library's ViewCompat: the androidx ViewCompat's static helpers.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
}
