/*
 * Shows the pet expedition card over the main activity and walks it through its share panel and
 * closing, reading the card's views from the main window's decor view. The share URL is written to
 * the omc_param preferences first, and the checks just after show() and after the share tap run
 * without waiting, so the QR image and the panel's visibility are set at once. The first
 * background tap only hides the open share panel, after one simulated second for its animation; a
 * second tap removes the card.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;

import com.dradera.app.Harness;
import com.shunxi.juke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import base.util.PreferenceManager;

/** The pet expedition card: shown with a QR code of the share page, its share panel opened and closed, then the card closed. */
@RunWith(RobolectricTestRunner.class)
public class PetExpeditionDialogTest {

    @Test
    public void cardShowsSharesAndCloses() throws Exception {
        Harness harness = Harness.start();
        // Written before show() so the card has a share URL pointing at the fake backend.
        PreferenceManager.getByFileName("omc_param").putString("SHARE_URL", harness.backend.url() + "/share");
        // The card's views are found through the main activity's window, where the card is added.
        View screen = harness.main.getWindow().getDecorView();

        PetExpeditionDialog.show(harness.backend.url() + "/card.png");
        assertNotNull(((ImageView) screen.findViewById(R.id.ivQRcode)).getDrawable());
        assertEquals(View.GONE, screen.findViewById(R.id.lvShare).getVisibility());

        screen.findViewById(R.id.tvShareBtn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lvShare).getVisibility());
        // With the share panel open, the background tap closes only the panel, not the card.
        screen.findViewById(R.id.vBg).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, screen.findViewById(R.id.lvShare).getVisibility());

        // The panel is already hidden, so this tap removes the card, and vBg with it.
        screen.findViewById(R.id.vBg).performClick();
        Harness.waitFor(() -> screen.findViewById(R.id.vBg) == null);
        assertNull(screen.findViewById(R.id.vBg));
        // The harness is made inside this test, so its backend is stopped here.
        harness.backend.stop();
    }
}
