package gc;

/** Stand-in for the Kotlin runtime's marker of a Lazy value not yet set. */
public final class i_2 {
    public static final Object a = new Object();
}
