// Stands in for Realm's RealmList under its real name; the same list as h.b.f0.
package io.realm;

import h.b.f0;

public class RealmList<E> extends f0<E> {
    public RealmList() {
    }
}
