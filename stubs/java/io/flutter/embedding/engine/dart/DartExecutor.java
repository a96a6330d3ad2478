// Stand-in for the Flutter embedding's DartExecutor. It plays the Dart side: call() delivers a
// method call to a channel's handler as Dart would and returns the reply; what native code sends
// to Dart with invokeMethod is kept in sentToDart.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<MethodCall> sentToDart = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        // Returns this executor itself, unlike Flutter, whose DartExecutor hands out a separate
        // wrapper messenger.
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        sentToDart.add(call);
    }

    /** Delivers a call from "Dart" to the handler of the channel; the reply may come later. */
    public MethodChannel.Reply call(String channel, String method, Object arguments) {
        MethodChannel.Reply reply = new MethodChannel.Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }
}
