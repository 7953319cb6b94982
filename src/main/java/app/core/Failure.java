/*
 * Wraps a Throwable as a serializable value. Two wrappers are equal when their exceptions are
 * equal by Intrinsics.areEqual. Result.toString and Result.exceptionOrNull recognise this type and
 * read its exception.
 */
package app.core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable cause) {
        exception = cause;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Failure) {
            Throwable otherException = ((Failure) other).exception;
            if (Intrinsics.areEqual(exception, otherException)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
