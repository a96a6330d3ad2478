/*
 * One round trip through the app's HttpRequest builder against the harness backend. A GET for
 * wallpaper types carries uid and token and is decoded by JsonConverter into a WallpaperTypeModel.
 * A POST to a path the backend answers with 404 must then reach onError. Callbacks store their
 * result in AtomicReferences, and Harness.waitFor polls those because enqueue returns before the
 * reply arrives.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradera.app.Harness;
import com.dradera.app.model.WallpaperTypeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.features.UserManager;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void aRequestRoundTripsThroughTheCodecAndAnErrorReplyReachesTheErrorPath() throws Exception {
        Harness harness = Harness.start();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        // The callback sets this after enqueue has returned, and the test thread reads it while
        // polling.
        AtomicReference<WallpaperTypeModel> model = new AtomicReference<>();
        HttpRequest.get(ServerUrls.ApiUrls.getWallpaperTypesUrl()).params(params)
                .parse(WallpaperTypeModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<WallpaperTypeModel>() {
                    @Override
                    public void onSuccess(WallpaperTypeModel data) {
                        model.set(data);
                    }
                });
        Harness.waitFor(() -> model.get() != null);
        // data came Base64-encoded and ResponseConverter turned it back into the model's list
        assertNotNull(model.get().getData());
        assertTrue(model.get().getData().size() > 0);
        // The last request the backend recorded must carry the same uid, which shows params reach
        // the server as query values.
        assertEquals(UserManager.getInstance().getUid(), harness.backend.calls.get(harness.backend.calls.size() - 1).param("uid"));

        AtomicReference<Exception> error = new AtomicReference<>();
        HttpRequest.post(harness.backend.url() + "/api/0").params(params)
                .parse(WallpaperTypeModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<WallpaperTypeModel>() {
                    @Override
                    public void onSuccess(WallpaperTypeModel data) {
                    }

                    @Override
                    public void onError(Exception e) {
                        error.set(e);
                    }
                });
        Harness.waitFor(() -> error.get() != null);
        // The HTTP status code is expected to survive into the exception message.
        assertTrue(error.get().getMessage().contains("404"));
    }
}
