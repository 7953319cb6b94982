package gb;

/** Stand-in for the Flutter engine's Dart executor, which holds the messenger. */
public final class b_2 {
    public final pb.DartMessenger t = new pb.DartMessenger();
}
