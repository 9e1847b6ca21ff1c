// Stands in for Realm's RealmObject: the base of the classes kept in the store.
package io.realm;


public class RealmObject implements RealmModel {
    /** Removes this stored object; it must be stored, and in a write transaction. */
    public void deleteFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        realm.sharedRealm.checkInTransaction();
        realm.sharedRealm.table(getClass()).remove(this);
    }
}
