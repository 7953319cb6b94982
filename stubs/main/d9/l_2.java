package d9;

/** Stand-in for Flutter's method call result; it keeps the answer for the Dart side. */
public class l_2 {
    public Object success;
    public boolean notImplemented;

    public void a(Object value) {
        success = value;
    }

    public void b() {
        notImplemented = true;
    }
}
