// Stands in for Realm's RealmResults: the objects a query found, as a read-only list.
package io.realm;

import io.realm.internal.OsResults;

public class RealmResults<E> extends OrderedRealmCollectionImpl<E> {
    public RealmResults(Realm realm, OsResults results, Class<E> clazz) {
        super(realm, results);
    }
}
