package qc;

/** Stand-in for the Kotlin runtime's boolean holder (Ref.BooleanRef). */
public final class n_2 {
    public boolean p;
}
