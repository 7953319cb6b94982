package pb;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's binary messenger. A run plays the Dart side through it: method calls go to
 * the handler that a method channel registered, listens and cancels to an event channel's handler.
 */
public final class DartMessenger {
    public final Map<String, Object> handlers = new HashMap<>();

    /**
     * Calls the handler directly and at once; Flutter's messenger sends codec-encoded binary
     * messages.
     */
    public void invokeMethod(String channel, String method, Map<String, Object> arguments, d9.l_2 result) {
        Object handler = handlers.get(channel);
        if (handler instanceof MethodCallHandler) {
            ((MethodCallHandler) handler).onMethodCall(new m(method, arguments), result);
        } else {
            result.b();
        }
    }

    public void listen(String channel, g_2 events) {
        Object handler = handlers.get(channel);
        if (handler instanceof h) {
            ((h) handler).w(events);
        }
    }

    public void cancel(String channel) {
        Object handler = handlers.get(channel);
        if (handler instanceof h) {
            ((h) handler).onCancel();
        }
    }
}
