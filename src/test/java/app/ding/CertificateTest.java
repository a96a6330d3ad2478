/*
 * Robolectric tests that walk the certificate flow from the edit screen, through the list and
 * detail dialog, to the Flutter purchase route. Each test starts a Harness that provides the main
 * activity, a MedalApi store of certificates and a Dart executor that records what is sent to
 * Dart. Purchase checks take the next started activity, deliver it to MainActivity's onNewIntent,
 * and then scan the recorded calls for the last openRoute.
 */
package app.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.Harness;
import com.dradera.app.activity.CertificateEditActivity;
import com.dradera.app.activity.CertificateListActivity;
import com.dradera.app.model.CertificateEditModel;
import com.shunxi.juke.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.MedalApi;
import base.util.JsonUtils;
import io.flutter.plugin.common.MethodCall;

/** A finished target's certificate: got on the edit screen, listed, shown, and bought through Flutter (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    Harness harness;

    @Before
    public void start() throws Exception {
        harness = Harness.start();
    }

    @After
    public void stop() {
        harness.backend.stop();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Null while the item is not yet bound or laid out, which is why callers poll it with waitFor.
     */
    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The purchase page the app opened: MainActivity (singleTask) gets the intent and hands the route to Dart. */
    String purchaseRoute() {
        // getNextStartedActivity consumes the intent, so each call reads the next launch in order.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(harness.main.getApplication()).getNextStartedActivity();
        // Robolectric does not deliver the intent itself, so the test passes it on to trigger the
        // route handoff.
        harness.main.onNewIntent(started);
        return lastRoute();
    }

    /** The last route native code handed to Dart. */
    String lastRoute() {
        java.util.List<MethodCall> sent = harness.main.getFlutterEngine().getDartExecutor().sentToDart;
        // Scans from the end so the newest openRoute wins; returns null if none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("openRoute".equals(sent.get(i).method)) {
                // The call's arguments are a map whose route entry holds the route string.
                return String.valueOf(((Map<?, ?>) sent.get(i).arguments).get("route"));
            }
        }
        return null;
    }

    CertificateEditActivity openEditor() throws Exception {
        // Minimal model for target 101; completeDay 21 is what later shows as the days text.
        CertificateEditModel model = new CertificateEditModel();
        model.targetId = "101";
        model.targetName = "每天读书";
        model.cardTypeKey = "reading";
        model.completeDay = "21";
        // The editor receives the model as JSON, and harness.next returns the activity this
        // launched.
        CertificateEditActivity.start(harness.main, JsonUtils.getInstance().toJson(model), -1);
        return harness.next();
    }

    @Test
    public void aCertificateIsEditedSavedAndObtained() throws Exception {
        CertificateEditActivity editor = openEditor();
        RecyclerView moulds = editor.findViewById(R.id.recyclerView);
        Harness.waitFor(() -> item(moulds, 1) != null);
        // Picking mould index 1 is what the save records as floorId m2.
        item(moulds, 1).performClick();
        ((EditText) editor.findViewById(R.id.etName)).setText("小明");
        // The typed name is copied into the certificate preview at once.
        assertEquals("小明", text(editor.findViewById(R.id.vCertificate), R.id.tvName));

        editor.findViewById(R.id.tvSave).performClick();
        // The panel containing lvBtn appears only after the save round trip.
        Harness.waitFor(() -> editor.getWindow().getDecorView().findViewById(R.id.lvBtn) != null);
        MedalApi.Certificate saved = MedalApi.instance.certificates.get("101");
        assertEquals("小明", saved.name);
        assertEquals("m2", saved.floorId);
        // The parent of lvBtn is taken as the panel that holds the number, days and buy button.
        View obtained = (View) editor.getWindow().getDecorView().findViewById(R.id.lvBtn).getParent();
        // The first saved certificate gets number 000001.
        assertEquals("编号：NO.000001", text(obtained, R.id.tvNum));
        assertEquals("坚持21天", text(obtained, R.id.tvDays));

        obtained.findViewById(R.id.tvBuy).performClick();
        String route = purchaseRoute();
        assertTrue(route.startsWith("purchase?bundle="));
        assertTrue(route.contains("101"));
        // Buying closes the editor; isBuy stays 0 because payment happens in Flutter and is never
        // completed here.
        assertTrue(editor.isFinishing());
        assertEquals(0, saved.isBuy);
    }

    @Test
    public void certificatesAreListedShownAndBoughtOrRebought() throws Exception {
        CertificateEditActivity editor = openEditor();
        // Only waits for the first mould to bind; the default selection is kept.
        Harness.waitFor(() -> item(editor.findViewById(R.id.recyclerView), 0) != null);
        ((EditText) editor.findViewById(R.id.etName)).setText("小明");
        editor.findViewById(R.id.tvSave).performClick();
        Harness.waitFor(() -> MedalApi.instance.certificates.containsKey("101"));

        CertificateListActivity list = Robolectric.buildActivity(CertificateListActivity.class).setup().get();
        // Polls until the visible tab fragment exists and its first card is bound.
        Harness.waitFor(() -> tab(list) != null && item(tab(list).findViewById(R.id.recyclerView), 0) != null);
        assertEquals("阅读证书", ((TextView) ((android.view.ViewGroup) list.findViewById(R.id.tabLayout)).getChildAt(0)).getText().toString());
        RecyclerView cards = tab(list).findViewById(R.id.recyclerView);
        // Exactly the one saved certificate is listed.
        assertEquals(1, ((app.ui.adapter.CertificateAdapter) cards.getAdapter()).getData().size());

        item(cards, 0).performClick();
        Harness.waitFor(() -> list.getWindow().getDecorView().findViewById(R.id.tvDesc) != null);
        // The detail dialog shows the same number as the edit screen.
        assertEquals("证书唯一编号：NO.000001", text(list.getWindow().getDecorView(), R.id.tvDesc));
        list.getWindow().getDecorView().findViewById(R.id.tvBuy).performClick();
        assertTrue(purchaseRoute().startsWith("purchase?bundle="));

        // Once a copy is paid for (set here, never by the app), buying again asks first.
        MedalApi.instance.certificates.get("101").isBuy = 1;
        // The dialog is closed so that reopening it picks up the updated isBuy.
        list.getWindow().getDecorView().findViewById(R.id.vClose).performClick();
        Harness.waitFor(() -> list.getWindow().getDecorView().findViewById(R.id.tvDesc) == null);
        // Fixed pause after the dialog has left the window, before the card is clicked again.
        Thread.sleep(550);
        item(cards, 0).performClick();
        Harness.waitFor(() -> list.getWindow().getDecorView().findViewById(R.id.tvDesc) != null);
        list.getWindow().getDecorView().findViewById(R.id.tvBuy).performClick();
        // With isBuy set to 1, the buy button shows a confirmation instead of leaving at once.
        assertTrue(list.getWindow().getDecorView().findViewById(R.id.tvConfirm) != null);
        // The count is recorded so the confirm click can be shown to send exactly one more message
        // to Dart.
        int routes = harness.main.getFlutterEngine().getDartExecutor().sentToDart.size();
        list.getWindow().getDecorView().findViewById(R.id.tvConfirm).performClick();
        assertTrue(purchaseRoute().startsWith("purchase?bundle="));
        // One click must give one openRoute; a duplicate send fails this check.
        assertEquals(routes + 1, harness.main.getFlutterEngine().getDartExecutor().sentToDart.size());
    }

    /**
     * Returns the root view of the visible CertificateTabFragment, or null before one is attached
     * and shown.
     */
    static View tab(CertificateListActivity list) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // CertificateTabFragment resolves from this test's own package, app.ding, since it is
            // not imported.
            if (f instanceof CertificateTabFragment && f.getView() != null && f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }
}
