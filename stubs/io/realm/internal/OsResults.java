// Stands in for Realm's OsResults: the rows a table query and its ordering select, evaluated on load.
package io.realm.internal;

import io.realm.internal.core.DescriptorOrdering;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class OsResults {
    /** Results not yet evaluated, by handle; evaluation removes them. */
    private static final Map<Long, OsResults> PENDING = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    /** The handle that stands for Realm's native pointer. */
    public final long nativePtr;
    /** Loaded: set once the rows have been evaluated and reported. */
    public boolean loaded;
    private final TableQuery query;
    private final DescriptorOrdering ordering;
    private List<Object> rows;

    private OsResults(TableQuery query, DescriptorOrdering ordering) {
        this.nativePtr = NEXT_HANDLE.getAndIncrement();
        this.query = query;
        this.ordering = ordering;
    }

    public static OsResults createFromQuery(OsSharedRealm sharedRealm, TableQuery query, DescriptorOrdering ordering) {
        OsResults results = new OsResults(query, ordering);
        PENDING.put(results.nativePtr, results);
        return results;
    }

    public static void nativeEvaluateQueryIfNeeded(long handle, boolean wantsNotifications) {
        OsResults results = PENDING.get(handle);
        if (results != null) {
            results.rows();
        }
    }

    /** A change report (change set 0 is the first after loading): the results are loaded. */
    public void notifyChangeListeners(long changeSetHandle) {
        loaded = true;
    }

    /** The selected rows (read only), evaluated on first use. */
    public synchronized List<Object> rows() {
        if (rows == null) {
            rows = Collections.unmodifiableList(ordering.apply(query.find()));
            PENDING.remove(nativePtr);
        }
        return rows;
    }
}
