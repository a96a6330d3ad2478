// Stand-in for AnyLayer 3.x LayerActivity: a transparent activity that hosts one global dialog layer and finishes when it is dismissed.
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import per.goweii.anylayer.dialog.DialogLayer;

public class LayerActivity extends Activity {

    public interface OnLayerCreatedCallback {
        void onLayerCreated(DialogLayer dialogLayer);
    }

    private static OnLayerCreatedCallback pending;

    static void start(OnLayerCreatedCallback callback) {
        pending = callback;
        Intent intent = new Intent(Utils.getApp(), LayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        OnLayerCreatedCallback callback = pending;
        pending = null;
        if (callback == null) {
            finish();
            return;
        }
        DialogLayer layer = new DialogLayer(this);
        layer.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissing(Layer l) {
            }

            @Override
            public void onDismissed(Layer l) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        callback.onLayerCreated(layer);
    }
}
