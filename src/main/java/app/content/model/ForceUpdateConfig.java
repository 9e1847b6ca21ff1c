package app.content.model;

import h.b.f0;
import io.realm.RealmObject;

/**
 * Realm model of the config's forced-update entry: the version list and its two values.
 */
public class ForceUpdateConfig extends RealmObject {

    public f0<BlogTag> a_4;

    public String b;

    public String c;

    public ForceUpdateConfig() {
    }
}
