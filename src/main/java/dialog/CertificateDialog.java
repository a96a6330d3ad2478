/*
 * Shows three certificate dialogs: a detail view, an obtain view with an animated reveal, and a
 * rebuy confirmation. In the detail and obtain views, the buy button opens the rebuy dialog when
 * the certificate was already bought. Otherwise it opens the purchase page through FlutterRouter,
 * passing the current user id, the target id and a fixed source label. The obtain reveal runs as a
 * chain of animations: a CertificateView change starts a flip-and-grow together with a light
 * fade-in. The flip's end starts a settle scale. The settle's end shows the content and background
 * and fades the light out, and that fade's end shows the button row. One shared instance is handed
 * out by getInstance.
 */
package dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.shunxi.juke.R;
import com.dradera.app.model.CertificateDetailDialogModel;
import com.dradera.app.model.CertificateViewModel;
import com.dradera.app.view.CertificateView;

import app.features.ConfigManager;
import app.game.result.DialogUtils;
import app.game.result.FlutterRouter;
import app.game.result.ObjectUtils;
import app.ui.widget.KeyboardHideListener;
import app.ui.widget.WeakTaskHandler;
import com.blankj.utilcode.util.ActivityUtils;
import app.common.base.util.DensityUtils;
import imageloader.ImageLoader;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.utils.AnimatorHelper;

public class CertificateDialog {

    /**
     * Created lazily by getInstance with double-checked locking. volatile makes a fully
     * constructed instance visible to other threads that pass the first null check.
     */
    public static volatile CertificateDialog instance;

    public WeakTaskHandler dialogState = new WeakTaskHandler();
    public boolean hasShown = false;
    public boolean hasLoaded = false;

    public static CertificateDialog getInstance() {
        if (instance == null) {
            synchronized (CertificateDialog.class) {
                if (instance == null) {
                    instance = new CertificateDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without showing anything for an empty model or when the top activity is not alive.
     * The dialog attaches to whichever activity is currently on top, so callers pass no activity.
     */
    public void showDetail(CertificateDetailDialogModel model) {
        if (ObjectUtils.isEmpty(model)) {
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        DialogLayer layer = DialogUtils.createDialog(activity, R.layout.dialog_certificate_show);
        layer.backgroundDimAmount(0.8f);
        // The handler captures this layer and this model, so every dialog shown acts on its own
        // data. Close, share and buy are the only views routed to it.
        layer.onClick((l, v) -> onDetailClick(layer, model, activity, l, v), R.id.vClose, R.id.tvShare, R.id.tvBuy);
        layer.show();
        ImageView ivCertificate = layer.getViewHolder().getView(R.id.ivCertificate);
        TextView tvDesc = layer.getViewHolder().getView(R.id.tvDesc);
        ImageLoader.getInstance().display(model.iconUrl, ivCertificate, null);
        // The description is a fixed label followed directly by model.num with no separator.
        tvDesc.setText("证书唯一编号：" + model.num);
    }

    /**
     * Routes by view id. Close dismisses the detail layer. Buy leaves the layer open and opens
     * either the rebuy confirmation (model.hasBuy true) or the purchase page for model.targetId.
     */
    private void onDetailClick(DialogLayer layer, CertificateDetailDialogModel model, Activity activity, Layer l, View v) {
        if (v.getId() == R.id.vClose) {
            layer.dismiss();
        } else if (v.getId() == R.id.tvShare) {
            // share has no action here
        } else if (v.getId() == R.id.tvBuy) {
            if (model.hasBuy) {
                showRebuy(activity, model.targetId);
            } else {
                FlutterRouter.getInstance().openPurchase(activity, ConfigManager.getInstance().getUserId(), model.targetId, "证书");
            }
        }
    }

    /**
     * Unlike showDetail, this takes the activity from the caller and the bought flag separately
     * from the model. Touch outside and the back key are both disabled, so the dialog can only be
     * left through its own views.
     */
    public void showObtain(Activity activity, boolean hasBuy, CertificateViewModel model) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        DialogLayer layer = DialogUtils.createDialog(activity, R.layout.dialog_certificate_obtain);
        layer.backgroundDimAmount(0.8f);
        layer.cancelableOnTouchOutside(false);
        layer.cancelableOnClickKeyBack(false);
        layer.contentAnimator(new Layer.AnimatorCreator() {
            @Override
            public Animator createInAnimator(View view) {
                return AnimatorHelper.createAlphaInAnim(view);
            }

            @Override
            public Animator createOutAnimator(View view) {
                return AnimatorHelper.createZoomAlphaOutAnim(view);
            }
        });
        // Tapping vBg dismisses the layer and also finishes the host activity.
        layer.onClickToDismiss((l, v) -> activity.finish(), R.id.vBg);
        layer.onClick((l, v) -> onObtainClick(hasBuy, activity, model, l, v), R.id.tvShare, R.id.tvBuy);
        layer.show();
        CertificateView vCertificate = layer.getViewHolder().getView(R.id.vCertificate);
        // The camera distance is applied before the listener and setData, so it is in place before
        // any flip can start.
        applyCameraDistance(layer);
        // The reveal does not start at show(). It starts only when CertificateView invokes this
        // change listener.
        vCertificate.setOnViewChangeListener(() -> startIntro(layer));
        vCertificate.setData(model, true);
    }

    /**
     * Uses the same buy routing as onDetailClick, but takes hasBuy as a parameter. A direct
     * purchase also finishes the host activity, while the rebuy path leaves it open.
     */
    private void onObtainClick(boolean hasBuy, Activity activity, CertificateViewModel model, Layer l, View v) {
        if (v.getId() == R.id.tvShare) {
            // share has no action here
        } else if (v.getId() == R.id.tvBuy) {
            if (hasBuy) {
                showRebuy(activity, model.targetId);
            } else {
                FlutterRouter.getInstance().openPurchase(activity, ConfigManager.getInstance().getUserId(), model.targetId, "证书");
                activity.finish();
            }
        }
    }

    /**
     * Both tvCancel and tvConfirm dismiss the layer, and only tvConfirm also opens the purchase
     * page for targetId. A KeyboardHideListener is attached as the dismiss listener.
     */
    public final void showRebuy(Activity activity, String targetId) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        Layer layer = DialogUtils.createDialog(activity, R.layout.dialog_certificate_rebuy);
        layer.onDismissListener(new KeyboardHideListener());
        layer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer l, View v) {
                if (v.getId() == R.id.tvConfirm) {
                    FlutterRouter.getInstance().openPurchase(activity, ConfigManager.getInstance().getUserId(), targetId, "证书");
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        layer.show();
    }

    /**
     * Serves as the view-change callback and only forwards to runIntro.
     */
    private void startIntro(DialogLayer layer) {
        runIntro(layer);
    }

    /**
     * Starts the card flip and the light fade-in at the same moment. Every later step continues
     * from the end listeners inside playFlipIn.
     */
    public final void runIntro(DialogLayer layer) {
        playFlipIn(layer);
        fadeInLight(layer);
    }

    public final void playFlipIn(DialogLayer layer) {
        CertificateView view = layer.getViewHolder().getView(R.id.vCertificate);
        // rotationY goes from 0 to -360, one full turn that ends face-on. Both scales go from 0.6
        // to 1.1, so the card overshoots its resting size. All three run together for 800 ms with
        // deceleration.
        ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(view, "rotationY", 0f, -360f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1.1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(flipAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The settle step starts only once the flip has finished.
                playScaleIn(layer);
            }
        });
    }

    public final void playScaleIn(DialogLayer layer) {
        CertificateView view = layer.getViewHolder().getView(R.id.vCertificate);
        View vBg = layer.getViewHolder().getView(R.id.vBg);
        // Scales back from the 1.1 overshoot left by playFlipIn to 1 over 200 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The card content and the background become visible only after the card has
                // settled. The light fade-out starts after that.
                view.setContentVisible(true);
                vBg.setVisibility(View.VISIBLE);
                fadeOutLight(layer);
            }
        });
    }

    /**
     * The 600 ms fade-in runs alongside the 800 ms flip, so the light is fully on before the flip
     * ends.
     */
    public final void fadeInLight(DialogLayer layer) {
        ImageView ivLight = layer.getViewHolder().getView(R.id.ivLight);
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivLight, "alpha", 0f, 1f);
        animator.setDuration(600);
        animator.start();
    }

    /**
     * Fades the light out over 400 ms. Its end makes lvBtn visible, which is the last step of the
     * reveal, so the buttons stay hidden while the animation plays.
     */
    public final void fadeOutLight(DialogLayer layer) {
        ImageView ivLight = layer.getViewHolder().getView(R.id.ivLight);
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivLight, "alpha", 1f, 0f);
        animator.setDuration(400);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layer.getViewHolder().getView(R.id.lvBtn).setVisibility(View.VISIBLE);
            }
        });
    }

    // Camera distance used by the rotationY flip animation.
    public final void applyCameraDistance(DialogLayer layer) {
        CertificateView vCertificate = layer.getViewHolder().getView(R.id.vCertificate);
        // dp2px turns 16000 dp into pixels, so the distance scales with screen density. A large
        // camera distance keeps the rotating card from looking stretched by perspective.
        float distance = DensityUtils.dp2px(16000f);
        vCertificate.setCameraDistance(distance);
        vCertificate.setCameraDistance(distance);
    }

}
