// Stand-in for AnyLayer 3.x AnyLayer: factory of dialog, popup and global (own activity) dialog layers.
package per.goweii.anylayer;

import android.content.Context;
import android.view.View;

import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.popup.PopupLayer;

public class AnyLayer {

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }

    public static PopupLayer popup(View target) {
        return new PopupLayer(target);
    }

    /** Starts a transparent LayerActivity and hands its dialog layer to the callback; the activity finishes when the layer is dismissed. */
    public static void globalDialog(LayerActivity.OnLayerCreatedCallback callback) {
        LayerActivity.start(callback);
    }
}
