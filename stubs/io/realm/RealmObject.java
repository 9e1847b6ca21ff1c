// Stands in for Realm's RealmObject under its real name; the same base as h.b.i0.
package io.realm;

import h.b.i0;

public class RealmObject extends i0 implements RealmModel {
}
