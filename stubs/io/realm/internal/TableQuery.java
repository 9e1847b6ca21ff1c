// Stands in for Realm's TableQuery: conditions over the rows of one table, all of which must hold.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public final class TableQuery {
    public final Table table;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    TableQuery(Table table) {
        this.table = table;
    }

    /** The value at the field path is not null. */
    public TableQuery isNotNull(long[] colKeys, long[] tableKeys) {
        conditions.add(row -> table.store.read(row, colKeys, tableKeys) != null);
        return this;
    }

    public TableQuery equalTo(long[] colKeys, long[] tableKeys, Object value) {
        conditions.add(row -> Objects.equals(table.store.read(row, colKeys, tableKeys), value));
        return this;
    }

    /** The matching rows in stored order. */
    public List<Object> find() {
        List<Object> found = new ArrayList<>();
        for (Object row : table.snapshot()) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                found.add(row);
            }
        }
        return found;
    }
}
