package app.content.model;

import io.realm.RealmObject;

/**
 * Realm wrapper of one string (a tag, a version, a cache name).
 */
public class BlogTag extends RealmObject {

    public String a_4;

    public BlogTag() {
    }
}
