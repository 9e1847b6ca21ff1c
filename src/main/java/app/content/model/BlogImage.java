package app.content.model;

import io.realm.RealmObject;

/**
 * Realm model of an image: its URL and alt text.
 */
public class BlogImage extends RealmObject {

    public String url;

    public String altText;

    public BlogImage() {
    }

    public String getUrl() {
        return url;
    }
}
