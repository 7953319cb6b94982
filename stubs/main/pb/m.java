package pb;

import java.util.Map;

/** Stand-in for Flutter's method call: the method's name and its arguments. */
public final class m {
    public final String a;
    public final Map<String, Object> arguments;

    public m(String method, Map<String, Object> arguments) {
        a = method;
        this.arguments = arguments;
    }

    public Object a(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
