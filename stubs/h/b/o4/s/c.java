// Stands in for Realm's FieldDescriptor (obfuscated h.b.o4.s.c): a field path as column and table keys.
package h.b.o4.s;

public final class c {
    private final long[] columnKeys;
    private final long[] tableKeys;

    public c(long[] columnKeys, long[] tableKeys) {
        this.columnKeys = columnKeys;
        this.tableKeys = tableKeys;
    }

    public long[] e() {
        return columnKeys;
    }

    public long[] f() {
        return tableKeys;
    }
}
