// Stands in for Realm's RealmModel under its real name; the same mark as h.b.g0.
package io.realm;

import h.b.g0;

public interface RealmModel extends g0 {
}
