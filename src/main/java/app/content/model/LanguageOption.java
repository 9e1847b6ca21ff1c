package app.content.model;

import io.realm.RealmObject;

/**
 * Realm model of one app language: its code, its name and whether it is the main one.
 */
public class LanguageOption extends RealmObject {

    public String b;

    public String c;

    public Boolean d;

    public LanguageOption() {
    }
}
