package pb;

/** Stand-in for Flutter's method channel. */
public final class p_2 {
    public final DartMessenger messenger;
    public final String name;

    public p_2(DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Stores the handler itself, while Flutter registers a wrapper through the messenger's
     * setMessageHandler.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }
}
