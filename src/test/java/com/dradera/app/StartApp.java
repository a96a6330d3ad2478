/*
 * Runs one Robolectric session as a standalone program, driven by standard input. main hands the
 * nested Session test to JUnitCore, and Session boots the app through Harness.start, then reads
 * one command per line until input ends. Each line is split into a method name and optional JSON
 * arguments, and the JSON is rebuilt into the types Flutter's standard codec would deliver before
 * it goes through harness.call. After each call the session prints the reply and the calls
 * recorded toward Dart since then. It also follows every started activity to find the screen on
 * top, and prints any new toast and that screen's visible texts.
 */
package com.dradera.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.util.JsonUtils;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Starts the app under Robolectric: backend stand-in up, App created, SplashActivity leads to MainActivity, then each
 * line of standard input ("method {json args}") goes to the common_plugin channel as Dart would
 * send it. Prints the reply, what native code sent to Dart, and the screen then on top.
 */
public class StartApp {

    public static void main(String[] args) {
        // JUnitCore runs the test class in this process, so the Robolectric runner can supply the
        // Android environment that a plain main method would not have.
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when the session test passed, so a calling script can tell a
        // failed session from a clean end of input.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        @Test
        public void run() throws Exception {
            Harness harness = Harness.start();
            MainActivity main = harness.main;
            // top follows the screen in front: it starts as main and is replaced each time a
            // started activity is built below.
            Activity top = main;
            System.out.println("started: " + top.getClass().getSimpleName() + ", backend at " + harness.backend.url());
            // Standard input is read as UTF-8 explicitly, so non-ASCII argument text does not
            // depend on the platform's default charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(FileDescriptor.in), "UTF-8"));
            String line;
            Toast lastToast = null;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                // Only the first space separates the method from its arguments: "getChannel" gives
                // null arguments, while "appData {...}" gives method appData and the parsed map.
                int space = line.indexOf(' ');
                String method = space < 0 ? line : line.substring(0, space);
                Object arguments = space < 0 ? null : parse(line.substring(space + 1).trim());
                List<MethodCall> sent = main.getFlutterEngine().getDartExecutor().sentToDart;
                // The current size marks where this command's calls toward Dart begin, so only the
                // ones it caused are printed.
                int before = sent.size();
                MethodChannel.Reply reply = harness.call(method, arguments);
                // The condition is never true, so waitFor runs for its full limit of 15, giving
                // posted work and backend replies time to finish before the reply is read.
                Harness.waitFor(() -> false, 15);
                System.out.println("reply: " + reply);
                // The new tail is copied first, so printing does not iterate a live subList view
                // of the recorded list.
                for (MethodCall call : new ArrayList<>(sent.subList(before, sent.size()))) {
                    System.out.println("to dart: " + call);
                }
                Intent started;
                // Intents started from the application context are drained first, then those from
                // the current top; once top is replaced, the next pass checks the new activity.
                while ((started = Shadows.shadowOf(main.getApplication()).getNextStartedActivity()) != null
                        || (started = Shadows.shadowOf(top).getNextStartedActivity()) != null) {
                    // An intent with no component names no activity class here, so it is only
                    // printed and never built.
                    if (started.getComponent() == null) {
                        System.out.println("outside the app: " + started);
                        continue;
                    }
                    Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    // setup runs create, start and resume, so the new screen has its views in
                    // place before its texts are read.
                    top = Robolectric.buildActivity(cls, started).setup().get();
                }
                // Idling lets anything the newly built activities posted run before the toast and
                // screen are read.
                ShadowLooper.idleMainLooper();
                // The comparison with lastToast keeps a toast shown by an earlier command from
                // being printed again.
                if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
                    lastToast = ShadowToast.getLatestToast();
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
                System.out.println("screen: " + top.getClass().getSimpleName() + " " + texts(top.getWindow().getDecorView()));
            }
        }

        /** Decodes as Flutter's standard codec would: maps as HashMap, lists as ArrayList, whole numbers as int. */
        private static Object parse(String json) {
            // Gson reads every JSON number as a Double, so the result is passed through standard
            // to match what the channel would carry.
            return standard(JsonUtils.getGson().fromJson(json, Object.class));
        }

        private static Object standard(Object value) {
            // A whole Double becomes an Integer (3.0 gives 3, while 2.5 stays a Double); a whole
            // value beyond int range is clamped by the cast, so 1e12 becomes Integer.MAX_VALUE.
            if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
                return ((Double) value).intValue();
            }
            if (value instanceof Map) {
                // Keys are turned into strings and values are converted recursively, so nested
                // numbers are normalized as well.
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    map.put(String.valueOf(e.getKey()), standard(e.getValue()));
                }
                return map;
            }
            if (value instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object o : (List<?>) value) {
                    list.add(standard(o));
                }
                return list;
            }
            return value;
        }

        /**
         * Collects text depth first in child order, keeping only shown TextViews with non-empty
         * text; EditText and Button, as TextView subclasses, are included.
         */
        private static List<String> texts(View view) {
            List<String> out = new ArrayList<>();
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
            return out;
        }
    }
}
