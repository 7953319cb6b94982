/*
 * Immutable, serializable holder of two nullable objects, with value equality and a "(first,
 * second)" string form. The nearby listeners pass pairs of a string name and a value to p_2.e0,
 * and the result becomes their event Map.
 */
package app.core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {

    public final Object first;

    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Pair)) {
            return false;
        }

        if (!Intrinsics.areEqual(first, ((Pair) obj).first)) {
            return false;
        }
        
        if (!Intrinsics.areEqual(second, ((Pair) obj).second)) {
            return false;
        }
        
        return true;
    }

    @Override
    public final int hashCode() {
        // A null component hashes as 0. For example, a first hashing to 2 and a second hashing to
        // 5 give 2*31+5 = 67, so swapping the components usually changes the hash.
        int result = (first == null ? 0 : first.hashCode()) * 31;
        return result + (second != null ? second.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("(");
        sb.append(first);
        sb.append(", ");
        sb.append(second);
        sb.append(')');
        return sb.toString();
    }
}
