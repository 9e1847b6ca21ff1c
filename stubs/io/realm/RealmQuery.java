// Stands in for Realm's RealmQuery: conditions, sort and distinct over one model class in the store.
package io.realm;

import h.b.a0;
import h.b.g0;
import h.b.k0;
import h.b.l0;
import h.b.o0;
import io.realm.internal.OsResults;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

public class RealmQuery<E extends g0> {
    /** The Realm queried. */
    public final a0 b;
    private final Class<E> clazz;
    private final k0 schema;
    private final TableQuery query;
    private final DescriptorOrdering ordering = new DescriptorOrdering();

    public RealmQuery(a0 realm, Class<E> clazz) {
        this.b = realm;
        this.clazz = clazz;
        this.schema = realm.m.g(clazz);
        this.query = schema.c_3.I();
    }

    /** equalTo. */
    public RealmQuery<E> b(String fieldName, String value) {
        b.o();
        h.b.o4.s.c field = schema.i(fieldName);
        query.equalTo(field.e(), field.f(), value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return b(fieldName, value);
    }

    /** sort. */
    public RealmQuery<E> h(String fieldName, o0 order) {
        b.o();
        h.b.o4.s.c field = schema.i(fieldName);
        ordering.appendSort(b.e_4, field.e(), field.f(), order == o0.ASCENDING);
        return this;
    }

    /** distinct: keeps the first object of each value of the field. */
    public RealmQuery<E> e(String fieldName) {
        b.o();
        h.b.o4.s.c field = schema.i(fieldName);
        ordering.appendDistinct(b.e_4, field.e(), field.f());
        return this;
    }

    /** findAll. */
    public l0<E> c() {
        b.n();
        l0<E> results = new l0<>(b, OsResults.a(b.e_4, query, ordering), clazz);
        results.load();
        return results;
    }

    /** The objects found, as a RealmList: the type the Kotlin caller (TabDescriptionBinder) declares. */
    public RealmList<E> findAll() {
        RealmList<E> found = new RealmList<>();
        found.addAll(c());
        return found;
    }

    /** findFirst: the first object found, or null. */
    public E d() {
        l0<E> results = c();
        return results.isEmpty() ? null : results.get(0);
    }

    public E findFirst() {
        return d();
    }
}
