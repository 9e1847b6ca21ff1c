package app.content.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm model of the config's clear-cache entry: the names it lists.
 */
public class ClearCacheConfig extends RealmObject {

    public RealmList<BlogTag> a_4;

    public ClearCacheConfig() {
    }
}
