// Stands in for Realm's OsSharedRealm: the one in-memory store of the process, a table per model class.
package io.realm.internal;

import h.b.g0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Collections;

public final class OsSharedRealm {
    private final List<Table> tables = new ArrayList<>();
    private final Map<Class<?>, Table> tablesByClass = new HashMap<>();
    /** Realm allows one write transaction per thread; writes outside one are refused. */
    private final ThreadLocal<Boolean> inTransaction = ThreadLocal.withInitial(() -> Boolean.FALSE);

    /** The table of a model class, made on first use. */
    public synchronized Table table(Class<?> clazz) {
        Table table = tablesByClass.get(clazz);
        if (table == null) {
            table = new Table(this, tables.size(), clazz);
            tables.add(table);
            tablesByClass.put(clazz, table);
        }
        return table;
    }

    public synchronized Table table(long tableKey) {
        return tables.get((int) tableKey);
    }

    public void beginTransaction() {
        if (inTransaction.get()) {
            throw new IllegalStateException("The Realm is already in a write transaction on this thread.");
        }
        inTransaction.set(Boolean.TRUE);
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction.set(Boolean.FALSE);
    }

    public void checkInTransaction() {
        if (!inTransaction.get()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /**
     * Stores the object (replacing the one with the same primary key) and, as Realm does, the
     * model objects it links to, directly or through lists. Returns the stored object.
     */
    public synchronized Object copyOrUpdate(Object object) {
        return copyOrUpdate(object, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    private Object copyOrUpdate(Object object, Set<Object> seen) {
        if (!seen.add(object)) {
            return object;
        }
        Table table = table(object.getClass());
        table.put(object);
        for (int col = 0; col < table.columnCount(); col++) {
            Object value = table.get(object, col);
            if (value instanceof g0) {
                copyOrUpdate(value, seen);
            } else if (value instanceof List) {
                for (Object element : (List<?>) value) {
                    if (element instanceof g0) {
                        copyOrUpdate(element, seen);
                    }
                }
            }
        }
        return object;
    }

    /** Follows a field path: colKeys[i] is a column of the table tableKeys[i]. Null ends the path. */
    public Object read(Object row, long[] colKeys, long[] tableKeys) {
        Object value = row;
        for (int i = 0; i < colKeys.length && value != null; i++) {
            value = table(tableKeys[i]).get(value, colKeys[i]);
        }
        return value;
    }
}
