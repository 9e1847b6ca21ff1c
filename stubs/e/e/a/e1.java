// Stands in for the crash-reporting client's metadata holder (obfuscated e.e.a.e1): a map of values per section name, in memory.
package e.e.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class e1 {
    public static final class Metadata {
        private final Map<String, Map<String, Object>> sections = new ConcurrentHashMap<>();

        /** The section's values, made empty on first use; what is put there stays. */
        public Map<String, Object> e(String section) {
            return sections.computeIfAbsent(section, name -> new ConcurrentHashMap<>());
        }
    }

    public final Metadata a_4 = new Metadata();
}
