// Stand-in for Flutter's MethodChannel: the handler and invokeMethod go through the BinaryMessenger.
package io.flutter.plugin.common;

public class MethodChannel {

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply a call gets, as Dart would see it. */
    public static class Reply implements Result {
        public boolean replied;
        public Object value;
        public String error;

        @Override
        public void success(Object result) {
            replied = true;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            replied = true;
            error = errorCode + ": " + errorMessage;
        }

        @Override
        public void notImplemented() {
            replied = true;
            error = "notImplemented";
        }

        @Override
        public String toString() {
            return !replied ? "(no reply)" : error != null ? "error " + error : String.valueOf(value);
        }
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /**
     * Flutter's MethodChannel encodes the call with the channel's codec and sends bytes; this stub
     * hands the MethodCall object itself to the messenger, with no reply callback.
     */
    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments));
    }
}
