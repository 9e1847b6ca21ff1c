package app.content.model;

import io.realm.RealmObject;

/**
 * Realm model of one shop locale as the config lists it.
 */
public class ShopLocaleItem extends RealmObject {

    public String isoCode;

    public String name;

    public Boolean primary;

    public ShopLocaleItem() {
    }

    public void F6(String isoCode) {
        this.isoCode = isoCode;
    }

    public void R8(String name) {
        this.name = name;
    }

    public void u5(Boolean primary) {
        this.primary = primary;
    }
}
