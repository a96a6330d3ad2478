/*
 * Static helpers that show a pet expedition photo card with a share panel that slides up from the
 * bottom. show() loads the same photo twice, into the card and into the share preview at slightly
 * different widths, and draws a QR code of the configured share URL. One click listener routes all
 * taps: the share button calls showShare. The background calls hideShare when the panel is open
 * and dismisses the dialog otherwise. showShare and hideShare switch the back key's cancelable
 * flag, so back cannot close the dialog while the panel is up.
 */
package dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.shunxi.juke.R;

import app.features.ConfigManager;
import app.image.CardImageLoader;
import app.game.result.DialogUtils;
import app.game.result.ObjectUtils;
import app.game.result.QrCodeUtils;
import com.blankj.utilcode.util.ActivityUtils;
import app.common.base.util.DensityUtils;
import com.blankj.utilcode.util.ScreenUtils;

import per.goweii.anylayer.dialog.DialogLayer;

public class PetExpeditionDialog {

    public static void show(String photoUrl) {
        Activity activity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        DialogLayer layer = DialogUtils.createDialog(activity, R.layout.dialog_pet_expedition_crad);
        layer.onClick((l, v) -> {
            int vId = v.getId();
            if (vId == R.id.tvShareBtn) {
                showShare(activity, layer);
            } else if (vId == R.id.vBg) {
                // The panel's visibility decides the action: a tap while lvShare is visible closes
                // only the panel, otherwise the whole dialog closes.
                View lvShare = layer.getViewHolder().getView(R.id.lvShare);
                if (lvShare.getVisibility() == View.VISIBLE) {
                    hideShare(activity, layer);
                } else {
                    layer.dismiss();
                }
            }
        }, R.id.vBg, R.id.tvWx, R.id.tvPyq, R.id.tvQQ, R.id.tvQQKj, R.id.tvShareBtn);
        layer.show();
        ImageView ivPhotoShare = layer.getViewHolder().getView(R.id.ivPhotoShare);
        ImageView ivQRcode = layer.getViewHolder().getView(R.id.ivQRcode);
        ImageView ivPhoto = layer.getViewHolder().getView(R.id.ivPhoto);
        // The share preview uses the screen width minus 60 dp and the card photo uses minus 46 dp.
        // At 1080 px and density 3 that gives 900 px and 942 px.
        CardImageLoader.loadFitWidth(activity, ivPhotoShare, photoUrl, ScreenUtils.getAppScreenWidth() - DensityUtils.dp2px(60));
        CardImageLoader.loadFitWidth(activity, ivPhoto, photoUrl, ScreenUtils.getAppScreenWidth() - DensityUtils.dp2px(46));
        // The QR code encodes the share URL from ConfigManager in black on white.
        ivQRcode.setImageBitmap(QrCodeUtils.createQrCode(ConfigManager.getInstance().getShareUrl(), Color.BLACK, Color.WHITE));
    }

    /**
     * Returns without acting when the activity is no longer alive, so the panel is never animated
     * on a finished screen.
     */
    public static void showShare(Activity activity, DialogLayer layer) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        // Does nothing when the layer is empty or not shown.
        if (!ObjectUtils.isNotEmpty(layer) || !layer.isShown()) {
            return;
        }
        View lvShare = layer.getViewHolder().getView(R.id.lvShare);
        // Alpha is forced to 1 and the panel made visible before bottom_in starts, so it is drawn
        // fully opaque from the first frame.
        lvShare.setAlpha(1);
        lvShare.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lvShare.setAlpha(1);
                lvShare.setVisibility(View.VISIBLE);
                // cancelableOnClickKeyBack(false) holds while the panel is up. hideShare sets it
                // to true again once the panel is gone.
                layer.cancelableOnClickKeyBack(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lvShare.startAnimation(animation);
    }

    /**
     * Uses the same guards as showShare. lvShare becomes GONE only when the alph_out fade ends, so
     * a background tap during the fade still finds it VISIBLE and calls hideShare again rather
     * than dismissing.
     */
    public static void hideShare(Activity activity, DialogLayer layer) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (!ObjectUtils.isNotEmpty(layer) || !layer.isShown()) {
            return;
        }
        View shareView = layer.getViewHolder().getView(R.id.lvShare);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alph_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shareView.setVisibility(View.GONE);
                // Back can dismiss the dialog again only once the panel is fully gone.
                layer.cancelableOnClickKeyBack(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shareView.startAnimation(animation);
    }

}
