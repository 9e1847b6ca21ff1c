package app.content.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of a Storefront collection, keyed by its Base64 gid.
 */
public class Collection extends RealmObject {

    @PrimaryKey
    public String id;

    public String handle;

    public String title;

    public String description;

    public BlogImage image;

    public Collection() {
    }

    public String getTitle() {
        return title;
    }

    public BlogImage getImage() {
        return image;
    }
}
