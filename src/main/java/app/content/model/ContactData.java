package app.content.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of one quick-action target: its type (FACEBOOK, PHONE, URL, ...), title and value
 * (a URL, number or address).
 */
public class ContactData extends RealmObject {

    @PrimaryKey
    public Integer id;

    public String type;

    public String title;

    public String value;

    public ContactData() {
    }

    public Integer getId() {
        return id;
    }

    public Integer getItemId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
