package qc;

/** Stand-in for the Kotlin runtime's intrinsics: null-safe equality. */
public final class h {
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
