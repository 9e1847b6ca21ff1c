// Stands in for Realm's RealmObjectSchema: one model class's table and field lookup.
package io.realm;

import io.realm.internal.Table;
import io.realm.internal.fields.FieldDescriptor;

public class RealmObjectSchema {
    public final Table table;

    public RealmObjectSchema(Table table) {
        this.table = table;
    }

    /** The descriptor of a field of this class; an unknown name is an error. */
    public FieldDescriptor getFieldDescriptor(String fieldName) {
        return new FieldDescriptor(new long[]{table.columnKey(fieldName)}, new long[]{table.key});
    }
}
