/*
 * Builds AnyLayer layers for three uses. Two of them, a centred dialog and a bottom sheet, dim the
 * background by half and animate their content in and out. The third is a popup tied to an anchor
 * view. Each method returns the configured layer without showing it, so callers can add listeners
 * and call show themselves.
 */
package app.game.result;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.popup.PopupLayer;
import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * 弹窗工厂：居中弹窗、底部弹窗和依附于某个视图的气泡
 */
public class DialogUtils {

    /**
     * 居中弹窗，半透明背景，缩放淡入淡出
     */
    public static DialogLayer createDialog(Context context, int layoutId) {
        return AnyLayer.dialog(context)
                .contentView(layoutId)
                .backgroundDimAmount(0.5f)
                .gravity(Gravity.CENTER)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createZoomAlphaInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createZoomAlphaOutAnim(target);
                    }
                });
    }

    /**
     * 底部弹窗，从底部滑入，可下滑关闭
     */
    public static DialogLayer createBottomDialog(Context context, int layoutId) {
        return AnyLayer.dialog(context)
                .contentView(layoutId)
                .backgroundDimAmount(0.5f)
                .gravity(Gravity.BOTTOM)
                .swipeDismiss(8)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                });
    }

    /**
     * 依附于 anchor 的气泡，位于其下方并右对齐，再按像素偏移
     */
    public static DialogLayer createPopupLayer(Context context, View anchor, int layoutId, int xOff, int yOff) {
        PopupLayer layer = AnyLayer.popup(anchor);
        layer.contentView(layoutId);
        // Placed below the anchor with right edges aligned. The offsets are raw pixels applied
        // after alignment. The layer is returned as a DialogLayer, which PopupLayer extends.
        return layer.align(PopupLayer.Align.Direction.VERTICAL, PopupLayer.Align.Horizontal.ALIGN_RIGHT,
                PopupLayer.Align.Vertical.BELOW, true)
                .offsetXpx(xOff)
                .offsetYpx(yOff);
    }
}
