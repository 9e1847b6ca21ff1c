// Stands in for Realm under its real name: one instance per thread over the one in-memory store.
package io.realm;

import h.b.a0;
import h.b.g0;
import io.realm.internal.OsSharedRealm;

public class Realm extends a0 {
    private static final OsSharedRealm STORE = new OsSharedRealm();
    private static final ThreadLocal<Realm> INSTANCES = ThreadLocal.withInitial(() -> new Realm(STORE));

    private Realm(OsSharedRealm store) {
        super(store);
    }

    public static Realm getDefaultInstance() {
        return INSTANCES.get();
    }

    public void beginTransaction() {
        d();
    }

    public void commitTransaction() {
        r();
    }

    public <E extends g0> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }
}
