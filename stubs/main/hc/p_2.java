package hc;

import app.core.Pair;

import java.util.LinkedHashMap;

/** Stand-in for the Kotlin runtime's mapOf(vararg pairs). */
public final class p_2 {
    /**
     * No pairs gives an empty LinkedHashMap here, unlike Kotlin's mapOf, which returns emptyMap().
     */
    public static LinkedHashMap<Object, Object> e0(Pair... pairs) {
        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
