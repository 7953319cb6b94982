/*
 * Serializable wrapper around one outcome value: a Failure marks an error, and any other value,
 * null included, prints as Success. Equality and hash follow the wrapped value, with null hashing
 * to 0.
 */
package app.core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Result implements Serializable {
    public final Object value;

    public Result(Object result) {
        value = result;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Result) {
            Object otherValue = ((Result) other).value;
            if (Intrinsics.areEqual(value, otherValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value instanceof Failure ? value.toString() : "Success(" + value + ")";
    }

    /**
     * Takes the raw value, not a Result. It returns the wrapped exception for a Failure and null
     * for anything else, including null.
     */
    public static final Throwable exceptionOrNull(Object result) {
        if (result instanceof Failure) {
            return ((Failure) result).exception;
        }

        return null;
    }
}
