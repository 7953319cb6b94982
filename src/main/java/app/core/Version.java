/*
 * Comparable version constant. The only constructor stores the same packed value every time, so
 * every instance, CURRENT included, equals every other and compareTo returns 0 between them.
 */
package app.core;

public final class Version implements Comparable {
    // Packed as (major << 16) | (minor << 8) | patch.
    public final int value;

    public Version() {
        value = 131860;
    }

    @Override
    public final int compareTo(Object object) {
        Version version = (Version) object;
        // Difference of the packed values: negative, zero or positive. An argument that is not a
        // Version fails the cast with ClassCastException.
        return value - version.value;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        Version version = object instanceof Version ? (Version) object : null;
        if (version == null) {
            return false;
        }
        return value == version.value;
    }

    @Override
    public final int hashCode() {
        return value;
    }

    @Override
    public final String toString() {
        return "2.3.20";
    }

    public static final Version CURRENT = new Version();
}
