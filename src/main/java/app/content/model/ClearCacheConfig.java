package app.content.model;

import h.b.f0;
import io.realm.RealmObject;

/**
 * Realm model of the config's clear-cache entry: the names it lists.
 */
public class ClearCacheConfig extends RealmObject {

    public f0<BlogTag> a_4;

    public ClearCacheConfig() {
    }
}
