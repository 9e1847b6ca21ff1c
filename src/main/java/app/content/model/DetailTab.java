package app.content.model;

import io.realm.RealmObject;

/**
 * Realm model of a detail tab: the Base64 gid of the page it shows.
 */
public class DetailTab extends RealmObject {

    public String pageId;

    public DetailTab() {
    }

    public void W3(String pageId) {
        this.pageId = pageId;
    }

    public String i3() {
        return pageId;
    }
}
