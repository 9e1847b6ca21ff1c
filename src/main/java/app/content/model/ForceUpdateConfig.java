package app.content.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm model of the config's forced-update entry: the version list and its two values.
 */
public class ForceUpdateConfig extends RealmObject {

    public RealmList<BlogTag> a_4;

    public String b;

    public String c;

    public ForceUpdateConfig() {
    }
}
