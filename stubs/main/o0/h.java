package o0;

/** Stand-in for Flutter's event channel. */
public final class h {
    public final pb.DartMessenger messenger;
    public final String name;

    public h(pb.DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Stores the handler itself, while Flutter registers a wrapper through the messenger's
     * setMessageHandler.
     */
    public void setStreamHandler(pb.h handler) {
        messenger.handlers.put(name, handler);
    }
}
