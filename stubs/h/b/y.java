// Stands in for Realm's OrderedRealmCollectionImpl (obfuscated h.b.y): a read-only list over query results.
package h.b;

import io.realm.internal.OsResults;

import java.util.List;

public abstract class y<E> extends f0<E> {
    /** The Realm the results belong to. */
    public final a0 a;
    /** The results in the store. */
    public final OsResults d;

    protected y(a0 realm, OsResults results) {
        this.a = realm;
        this.d = results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<E> rows() {
        return (List<E>) d.rows();
    }

    /** first: the first object; with none it is an error, as in Realm. */
    public E a() {
        a.o();
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    /** Evaluates the results now if they are not loaded yet. */
    public void load() {
        a.o();
        if (!d.e_4) {
            OsResults.nativeEvaluateQueryIfNeeded(d.a_4, false);
            d.notifyChangeListeners(0L);
        }
    }
}
