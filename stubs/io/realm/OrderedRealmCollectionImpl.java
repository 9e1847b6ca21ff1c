// Stands in for Realm's OrderedRealmCollectionImpl: a read-only list over query results.
package io.realm;

import io.realm.internal.OsResults;

import java.util.List;

public abstract class OrderedRealmCollectionImpl<E> extends RealmList<E> {
    /** The Realm the results belong to. */
    public final Realm realm;
    /** The results in the store. */
    public final OsResults osResults;

    protected OrderedRealmCollectionImpl(Realm realm, OsResults results) {
        this.realm = realm;
        this.osResults = results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<E> rows() {
        return (List<E>) osResults.rows();
    }

    /** The first object; with none it is an error, as in Realm. */
    public E first() {
        realm.checkIfValid();
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    /** Evaluates the results now if they are not loaded yet. */
    public void load() {
        realm.checkIfValid();
        if (!osResults.loaded) {
            OsResults.nativeEvaluateQueryIfNeeded(osResults.nativePtr, false);
            osResults.notifyChangeListeners(0L);
        }
    }
}
