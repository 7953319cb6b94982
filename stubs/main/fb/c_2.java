package fb;

/** Stand-in for the Flutter engine: here it only holds the Dart side's messenger. */
public final class c_2 {
    public final gb.b_2 c = new gb.b_2();
}
