package pb;

/** Stand-in for Flutter's event sink: the Dart side receives each event through it. */
public interface g_2 {
    void a(Object event);
}
