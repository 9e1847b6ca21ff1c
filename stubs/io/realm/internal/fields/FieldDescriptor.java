// Stands in for Realm's FieldDescriptor: a field path as column and table keys.
package io.realm.internal.fields;

public final class FieldDescriptor {
    private final long[] columnKeys;
    private final long[] tableKeys;

    public FieldDescriptor(long[] columnKeys, long[] tableKeys) {
        this.columnKeys = columnKeys;
        this.tableKeys = tableKeys;
    }

    public long[] getColumnKeys() {
        return columnKeys;
    }

    public long[] getTableKeys() {
        return tableKeys;
    }
}
