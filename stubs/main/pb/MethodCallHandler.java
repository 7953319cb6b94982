package pb;

/** Stand-in for Flutter's handler of a method channel's calls. */
public interface MethodCallHandler {
    void onMethodCall(m call, d9.l_2 result);
}
