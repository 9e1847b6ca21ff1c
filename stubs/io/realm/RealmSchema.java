// Stands in for Realm's RealmSchema: the object schema of each model class in the in-memory store.
package io.realm;

import io.realm.internal.OsSharedRealm;

public class RealmSchema {
    private final OsSharedRealm store;

    public RealmSchema(OsSharedRealm store) {
        this.store = store;
    }

    public RealmObjectSchema getSchemaForClass(Class<? extends RealmModel> clazz) {
        return new RealmObjectSchema(store.table(clazz));
    }
}
