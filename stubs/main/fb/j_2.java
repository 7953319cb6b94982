package fb;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for an engine's settings holder: a map of values. */
public final class j_2 {
    public final Map<Object, Object> a = new HashMap<>();
}
