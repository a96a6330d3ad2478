/*
 * Shows a medal-obtained dialog on the current top activity and fills its icon, level, title and
 * description from a MedalModel. DingGiftDialog reaches it after its reward dialog closes, and
 * callers use the single instance from getInstance.
 */
package dialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.shunxi.juke.R;
import com.dradera.app.model.MedalModel;

import app.game.result.DialogUtils;
import app.ui.widget.WeakTaskHandler;
import com.blankj.utilcode.util.ActivityUtils;
import imageloader.ImageLoader;

import per.goweii.anylayer.dialog.DialogLayer;

public class MedalDialog {

    public static volatile MedalDialog instance;

    public WeakTaskHandler dialogState = new WeakTaskHandler();
    public boolean hasShown = false;
    public boolean hasLoaded = false;

    public static MedalDialog getInstance() {
        if (instance == null) {
            synchronized (MedalDialog.class) {
                if (instance == null) {
                    instance = new MedalDialog();
                }
            }
        }
        return instance;
    }

    public void show(MedalModel medal) {
        Activity activity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        DialogLayer layer = DialogUtils.createDialog(activity, R.layout.dialog_medal_obtain);
        // tvShare and vBg both just dismiss. The listener body only reads the view id and has no
        // other effect.
        layer.onClickToDismiss((l, v) -> v.getId(), R.id.tvShare, R.id.vBg);
        layer.show();
        ImageView ivPhoto = layer.getViewHolder().getView(R.id.ivPhoto);
        TextView tvLevel = layer.getViewHolder().getView(R.id.tvLevel);
        TextView tvTitle = layer.getViewHolder().getView(R.id.tvTitle);
        TextView tvDes = layer.getViewHolder().getView(R.id.tvDes);
        ImageLoader.getInstance().display(medal.getIcon_url(), ivPhoto, null);
        // getUser_medal() must be non-null here. A level of 3 shows "Lv.3", and the title gets the
        // same suffix appended directly, so "Gold" becomes "GoldLv.3".
        tvLevel.setText("Lv." + medal.getUser_medal().getLevel());
        tvTitle.setText(medal.getTitle() + "Lv." + medal.getUser_medal().getLevel());
        // The active text, the current level number and the unit are joined with no separators,
        // followed by a fixed suffix.
        tvDes.setText(medal.getActive_text() + medal.getCurLevelNum() + medal.getUnit() + "可获得");
    }

}
