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

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }
}
