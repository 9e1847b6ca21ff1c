// Stands in for Realm's OsSharedRealm: the one in-memory store of the process, a table per model class.
package io.realm.internal;

import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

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
     * Stores the object (updating the one with the same primary key) and, as Realm does, the
     * model objects it links to, directly or through lists. Returns the stored object.
     */
    public synchronized Object copyOrUpdate(Object object) {
        return copyOrUpdate(object, new IdentityHashMap<>());
    }

    /** stored: the stored row of each object met so far; links are pointed at stored rows. */
    @SuppressWarnings("unchecked")
    private Object copyOrUpdate(Object object, Map<Object, Object> stored) {
        if (stored.containsKey(object)) {
            return stored.get(object);
        }
        Table table = table(object.getClass());
        Object row = table.put(object);
        stored.put(object, row);
        for (int col = 0; col < table.columnCount(); col++) {
            Object value = table.get(row, col);
            if (value instanceof RealmModel) {
                table.set(row, col, copyOrUpdate(value, stored));
            } else if (value instanceof List) {
                ListIterator<Object> elements = ((List<Object>) value).listIterator();
                while (elements.hasNext()) {
                    Object element = elements.next();
                    if (element instanceof RealmModel) {
                        elements.set(copyOrUpdate(element, stored));
                    }
                }
            }
        }
        return row;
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
