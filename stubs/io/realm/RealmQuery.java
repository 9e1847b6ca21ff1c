// Stands in for Realm's RealmQuery: conditions, sort and distinct over one model class in the store.
package io.realm;

import io.realm.internal.OsResults;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;
import io.realm.internal.fields.FieldDescriptor;

public class RealmQuery<E extends RealmModel> {
    /** The Realm queried. */
    public final Realm realm;
    private final Class<E> clazz;
    private final RealmObjectSchema schema;
    private final TableQuery query;
    private final DescriptorOrdering ordering = new DescriptorOrdering();

    public RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.schema = realm.schema.getSchemaForClass(clazz);
        this.query = schema.table.where();
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        realm.checkIfValid();
        // Only a plain field name resolves in this stub, so a dotted path through a link is
        // rejected as an unknown field, unlike Realm, which follows such a path.
        FieldDescriptor field = schema.getFieldDescriptor(fieldName);
        query.equalTo(field.getColumnKeys(), field.getTableKeys(), value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort order) {
        realm.checkIfValid();
        FieldDescriptor field = schema.getFieldDescriptor(fieldName);
        ordering.appendSort(realm.sharedRealm, field.getColumnKeys(), field.getTableKeys(), order == Sort.ASCENDING);
        return this;
    }

    /** Keeps the first object of each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        realm.checkIfValid();
        FieldDescriptor field = schema.getFieldDescriptor(fieldName);
        ordering.appendDistinct(realm.sharedRealm, field.getColumnKeys(), field.getTableKeys());
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkAllowQueriesOnUiThread();
        RealmResults<E> results = new RealmResults<>(realm, OsResults.createFromQuery(realm.sharedRealm, query, ordering), clazz);
        results.load();
        return results;
    }

    /** The first object found, or null. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
