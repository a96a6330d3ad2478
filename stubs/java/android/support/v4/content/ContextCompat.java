// Stand-in for the support library's ContextCompat: the androidx ContextCompat's static helpers.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
