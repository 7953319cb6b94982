package app.core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * An immutable pair of two objects. Either element may be null.
 */
public final class Pair implements Serializable {

    public final Object first;

    public final Object second;

    public Pair(Object obj, Object obj1) {
        first = obj;
        second = obj1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Pair)) {
            return false;
        }

        Object first1 = ((Pair)obj).first;
        if (!Intrinsics.areEqual(first, first1)) {
            return false;
        }
        
        Object second1 = ((Pair)obj).second;
        if (!Intrinsics.areEqual(second, second1)) {
            return false;
        }
        
        return true;
    }

    @Override
    public final int hashCode() {
        Object first = this.first;
        // Combines as 31 * hash(first) + hash(second), with null counting as 0. For example,
        // hashes 2 and 5 give 67.
        int result = (first == null ? 0 : first.hashCode()) * 31;
        Object second = this.second;
        return result + (second != null ? second.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb;

        // Renders as "(first, second)", with a null element printed as "null".
        sb = new StringBuilder("(");
        sb.append(first);
        sb.append(", ");
        sb.append(second);
        sb.append(')');
        return sb.toString();
    }
}
