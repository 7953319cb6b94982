package app.core;

import java.io.Serializable;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

/**
 * cachedValue starts as the UNINITIALIZED_VALUE sentinel and is replaced exactly once by the
 * initializer's output.
 */
public final class Lazy implements Serializable {
    public volatile Object cachedValue;
    public Function0 initializer;
    public final Object lock;

    public Lazy(Function0 init) {
        initializer = init;
        cachedValue = UNINITIALIZED_VALUE.INSTANCE;
        // The lock is this instance, so outside code synchronizing on the Lazy contends with
        // initialization.
        lock = this;
    }

    // Double-checked locking: the initializer runs at most once and is released afterwards.
    public Object getValue() {
        Object result;
        Object current = cachedValue;
        Object uninitialized = UNINITIALIZED_VALUE.INSTANCE;

        // Fast path: a volatile read that skips the lock once a value is set.
        if (current != uninitialized) {
            return current;
        }

        synchronized (lock) {
            // Re-checked under the lock so two racing callers cannot both run the initializer.
            result = cachedValue;

            if (result == uninitialized) {
                result = initializer.invoke();
                cachedValue = result;
                // Dropping the initializer lets whatever it references be garbage collected.
                initializer = null;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // Never forces initialization; it only reports a value that already exists.
        if (cachedValue != UNINITIALIZED_VALUE.INSTANCE) {
            return String.valueOf(getValue());
        }

        return "Lazy value not initialized yet.";
    }
}
