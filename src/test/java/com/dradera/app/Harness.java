/*
 * Starts the app the way a user does and carries the test's calls into it. start clears
 * process-wide singletons left by earlier tests, starts the backend, opens SplashActivity and then
 * the MainActivity it launches, and sends the appData call. call, next and waitFor are the test's
 * levers afterwards. call sends a channel method to MainActivity's Flutter engine, next builds
 * whatever screen the app last started, and waitFor alternates real sleeps with looper runs until
 * a condition holds. mediaStore installs a content provider that answers every MediaStore query
 * with the supplied cursor.
 */
package com.dradera.app;

import android.app.Activity;
import android.content.Intent;

import com.dradera.app.activity.MainActivity;
import com.dradera.app.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import app.features.AtMentionPicker;
import backend.Backend;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app as a user starts it: the backend stand-in up, SplashActivity leading to MainActivity, and
 * Dart's appData call naming the backend as host and a logged-in user.
 */
public class Harness {

    /**
     * The user id sent in appData; tests use it to mark payment and to check uploaded records.
     */
    public static final String UID = "10001";

    public final Backend backend;
    public final MainActivity main;

    private Harness(Backend backend, MainActivity main) {
        this.backend = backend;
        this.main = main;
    }

    public static Harness start() throws Exception {
        // A fresh start, as a new process has: screens of earlier tests are never destroyed here, so
        // their EventBus subscribers and the @ picker's dialog would otherwise act in this test.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The default instance is a static field, so setting it with a null target clears it, and
        // the next EventBus.getDefault() builds a fresh bus.
        bus.set(null, null);
        AtMentionPicker.instance = null;
        Backend backend = new Backend().start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen only starts MainActivity; that intent is replayed so MainActivity gets
        // the same extras.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Harness harness = new Harness(backend, main);
        Map<String, Object> user = new HashMap<>();
        user.put("uid", UID);
        user.put("token", "token-" + UID);
        Map<String, Object> data = new HashMap<>();
        data.put("appId", "1");
        data.put("host", backend.url());
        // Both hosts point at the same backend url, so every request the app makes goes there.
        data.put("omcHost", backend.url());
        data.put("userInfo", user);
        Map<String, Object> args = new HashMap<>();
        args.put("data", data);
        harness.call("appData", args);
        return harness;
    }

    /** A call from Dart on the common_plugin channel. */
    public MethodChannel.Reply call(String method, Object arguments) {
        MethodChannel.Reply reply = main.getFlutterEngine().getDartExecutor().call("common_plugin", method, arguments);
        // The reply comes back as soon as the call is made; idling the looper lets the app run
        // what the call posted before the caller continues.
        ShadowLooper.idleMainLooper();
        return reply;
    }

    /** The next activity the app started, created and resumed; null when none was started. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next() throws ClassNotFoundException {
        Intent started = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        // An intent without a component gives null as well, since there is no class to build.
        if (started == null || started.getComponent() == null) {
            return null;
        }
        Class<T> cls = (Class<T>) Class.forName(started.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** Runs the main looper until done (the backend has answered and the callbacks have run). */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(done, 200);
    }

    public static void waitFor(java.util.function.BooleanSupplier done, int rounds) throws InterruptedException {
        // The condition is checked before each round, and 200 rounds come to at least 4 s of real
        // time. A timeout returns without failing, so callers must assert afterwards.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The device's media store, answering every query with a cursor from rows. */
    public static void mediaStore(java.util.function.Supplier<android.database.Cursor> rows) {
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new android.content.ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                // The supplier is called on every query, so each query gets its own cursor.
                return rows.get();
            }

            public String getType(android.net.Uri uri) {
                // Every write method is accepted and ignored, returning null or zero.
                return null;
            }

            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }

            public int delete(android.net.Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
