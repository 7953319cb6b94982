package pc;

/** Stand-in for the Kotlin runtime's no-argument function type, Lazy's initializer. */
public interface a_2 {
    Object b();
}
