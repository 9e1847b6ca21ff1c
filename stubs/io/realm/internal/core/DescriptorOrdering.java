// Stands in for Realm's DescriptorOrdering: the sort and distinct steps applied to query results, in order.
package io.realm.internal.core;

import io.realm.internal.OsSharedRealm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;

public final class DescriptorOrdering {
    private final List<UnaryOperator<List<Object>>> steps = new ArrayList<>();

    public DescriptorOrdering() {
    }

    /** A stable sort on the field path; nulls come first when ascending, as in Realm. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void appendSort(OsSharedRealm store, long[] colKeys, long[] tableKeys, boolean ascending) {
        Comparator<Object> byValue = Comparator.comparing(row -> (Comparable) store.read(row, colKeys, tableKeys),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        Comparator<Object> order = ascending ? byValue : byValue.reversed();
        steps.add(rows -> {
            List<Object> sorted = new ArrayList<>(rows);
            sorted.sort(order);
            return sorted;
        });
    }

    /** Keeps the first row of each value of the field path. */
    public void appendDistinct(OsSharedRealm store, long[] colKeys, long[] tableKeys) {
        steps.add(rows -> {
            Set<Object> seen = new HashSet<>();
            List<Object> kept = new ArrayList<>();
            for (Object row : rows) {
                if (seen.add(store.read(row, colKeys, tableKeys))) {
                    kept.add(row);
                }
            }
            return kept;
        });
    }

    public List<Object> apply(List<Object> rows) {
        for (UnaryOperator<List<Object>> step : steps) {
            rows = step.apply(rows);
        }
        return rows;
    }
}
