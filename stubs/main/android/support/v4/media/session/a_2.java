package android.support.v4.media.session;

/** Stand-in for the Kotlin runtime's range check before a copy of part of an array. */
public final class a_2 {
    public static void i(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }
}
