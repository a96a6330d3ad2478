// Stand-in for AnyLayer 3.x AnimatorHelper: ready-made in/out animators for a layer's views.
package per.goweii.anylayer.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorHelper {

    private static final long DURATION = 220;

    private static Animator timed(Animator animator) {
        animator.setDuration(DURATION);
        return animator;
    }

    public static Animator createAlphaInAnim(View target) {
        return timed(ObjectAnimator.ofFloat(target, "alpha", 0f, 1f));
    }

    public static Animator createAlphaOutAnim(View target) {
        return timed(ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0f));
    }

    private static float bottomDistance(View target) {
        View parent = (View) target.getParent();
        return parent != null && parent.getHeight() > target.getTop() ? parent.getHeight() - target.getTop() : target.getResources().getDisplayMetrics().heightPixels;
    }

    /** Slides up from below the parent's bottom edge. */
    public static Animator createBottomInAnim(View target) {
        return timed(ObjectAnimator.ofFloat(target, "translationY", bottomDistance(target), 0f));
    }

    public static Animator createBottomOutAnim(View target) {
        return timed(ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), bottomDistance(target)));
    }

    public static Animator createZoomAlphaInAnim(View target) {
        return createZoomAlphaInAnim(target, 0.5f, 0.5f);
    }

    public static Animator createZoomAlphaOutAnim(View target) {
        return createZoomAlphaOutAnim(target, 0.5f, 0.5f);
    }

    /** Grows from the point at these fractions of the view's width and height while fading in. */
    public static Animator createZoomAlphaInAnim(View target, float centerPercentX, float centerPercentY) {
        return zoom(target, centerPercentX, centerPercentY, 0f, 1f);
    }

    public static Animator createZoomAlphaOutAnim(View target, float centerPercentX, float centerPercentY) {
        return zoom(target, centerPercentX, centerPercentY, 1f, 0f);
    }

    private static void pivot(View target, float px, float py) {
        target.setPivotX(target.getWidth() * px);
        target.setPivotY(target.getHeight() * py);
    }

    private static Animator zoom(View target, float px, float py, float from, float to) {
        pivot(target, px, py);
        if (target.getWidth() == 0) {
            target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    v.removeOnLayoutChangeListener(this);
                    pivot(v, px, py);
                }
            });
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "alpha", from, to),
                ObjectAnimator.ofFloat(target, "scaleX", from, to),
                ObjectAnimator.ofFloat(target, "scaleY", from, to));
        return timed(set);
    }
}
