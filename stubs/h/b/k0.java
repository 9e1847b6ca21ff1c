// Stands in for Realm's RealmObjectSchema (obfuscated h.b.k0): one model class's table and field lookup.
package h.b;

import io.realm.internal.Table;

public class k0 {
    public final Table c_3;

    public k0(Table table) {
        this.c_3 = table;
    }

    /** The descriptor of a field of this class; an unknown name is an error. */
    public h.b.o4.s.c i(String fieldName) {
        return new h.b.o4.s.c(new long[]{c_3.columnKey(fieldName)}, new long[]{c_3.key});
    }
}
