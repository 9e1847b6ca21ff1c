// Stands in for the install tracker's TrackMe (obfuscated n.b.a.c): the parameters of one tracking call.
package n.b.a;

import java.util.HashMap;
import java.util.Map;

public class c {
    private final Map<String, String> values = new HashMap<>();

    public c() {
    }

    public c(c base) {
        values.putAll(base.values);
    }

    public synchronized c set(String key, String value) {
        values.put(key, value);
        return this;
    }
}
