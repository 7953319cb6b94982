package pb;

/** Stand-in for Flutter's stream handler of an event channel. */
public interface h {
    void w(g_2 events);

    void onCancel();
}
