// Stands in for Realm's Table: the stored objects of one model class; columns are its persisted fields.
package io.realm.internal;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Table {
    final OsSharedRealm store;
    public final long key;
    public final Class<?> clazz;
    private final List<Field> columns = new ArrayList<>();
    private Field primaryKey;
    private final List<Object> rows = new ArrayList<>();

    Table(OsSharedRealm store, long key, Class<?> clazz) {
        this.store = store;
        this.key = key;
        this.clazz = clazz;
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    primaryKey = field;
                }
            }
        }
    }

    /** A new query over this table, matching every row until conditions are added. */
    public TableQuery where() {
        return new TableQuery(this);
    }

    public int columnCount() {
        return columns.size();
    }

    /** The column of a field name; an unknown name is an error, as in Realm. */
    public long columnKey(String fieldName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getName().equals(fieldName)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' is not a field of '"
                + clazz.getSimpleName() + "'.");
    }

    public Object get(Object row, long colKey) {
        try {
            return columns.get((int) colKey).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void set(Object row, long colKey, Object value) {
        try {
            columns.get((int) colKey).set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the object, or copies its fields into the stored row with the same primary key value (so
     * that row stays the one object, as Realm's objects of one row are equal). Returns the stored row.
     */
    Object put(Object object) {
        synchronized (store) {
            for (Object row : rows) {
                if (row == object) {
                    return row;
                }
                if (primaryKey != null
                        && Objects.equals(get(row, columns.indexOf(primaryKey)), get(object, columns.indexOf(primaryKey)))) {
                    for (int col = 0; col < columns.size(); col++) {
                        set(row, col, get(object, col));
                    }
                    return row;
                }
            }
            rows.add(object);
            return object;
        }
    }

    public void clear() {
        synchronized (store) {
            rows.clear();
        }
    }

    /** Removes a stored object; one that is not stored is an error, as in Realm. */
    public void remove(Object object) {
        synchronized (store) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    return;
                }
            }
        }
        throw new IllegalStateException("This object is not stored in the Realm.");
    }

    /** The rows as they are now, in stored order. */
    public List<Object> snapshot() {
        synchronized (store) {
            return new ArrayList<>(rows);
        }
    }
}
