// Stands in for Realm's RealmSchema: the object schema of each model class in the in-memory store.
package io.realm;

import h.b.g0;
import h.b.k0;
import io.realm.internal.OsSharedRealm;

public class RealmSchema {
    private final OsSharedRealm store;

    public RealmSchema(OsSharedRealm store) {
        this.store = store;
    }

    public k0 g(Class<? extends g0> clazz) {
        return new k0(store.table(clazz));
    }
}
