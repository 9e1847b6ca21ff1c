package app.content.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of a config message; its "seen" flag (e_4) is kept across reloads by id.
 */
public class AppMessage extends RealmObject {

    @PrimaryKey
    public String id;

    public String b_5;

    public String c;

    public String d;

    public Boolean e_4;

    public AppMessage() {
    }

    public boolean isShown() {
        return e_4 != null && e_4;
    }
}
