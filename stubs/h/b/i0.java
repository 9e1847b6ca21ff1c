// Stands in for Realm's RealmObject (obfuscated h.b.i0): the base of the classes kept in the store.
package h.b;

import io.realm.Realm;

public class i0 implements g0 {
    /** deleteFromRealm: removes this stored object; it must be stored, and in a write transaction. */
    public void tb() {
        Realm realm = Realm.getDefaultInstance();
        realm.e_4.checkInTransaction();
        realm.e_4.table(getClass()).remove(this);
    }
}
