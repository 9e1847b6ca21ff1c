// Stands in for Realm's RealmResults (obfuscated h.b.l0): the objects a query found, as a read-only list.
package h.b;

import io.realm.internal.OsResults;

public class l0<E> extends y<E> {
    public l0(a0 realm, OsResults results, Class<E> clazz) {
        super(realm, results);
    }
}
