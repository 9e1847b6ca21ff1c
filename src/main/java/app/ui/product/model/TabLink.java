package app.ui.product.model;

import io.realm.RealmObject;

/**
 * Realm model of a detail tab link: the id of the page shown as a tab on every product.
 */
public class TabLink extends RealmObject {

    public String pageId;

    public TabLink() {
    }
}
