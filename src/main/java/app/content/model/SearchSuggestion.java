package app.content.model;

import io.realm.RealmObject;

/**
 * Realm model the app keeps in its store and wipes on a reset; no fields are read.
 */
public class SearchSuggestion extends RealmObject {

    public SearchSuggestion() {
    }
}
