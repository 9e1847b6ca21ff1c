package app.content.util;

import java.util.List;

import app.content.model.Page;
import app.evdavo.startup.LoadCallback;
import io.realm.Realm;

/**
 * Stores the menus as they came, with no translation, then reports success with them.
 */
public class MenuTranslationRunnable implements Runnable {

    public final List<Page> menus;
    public final LoadCallback callback;

    public MenuTranslationRunnable(List<Page> menus, LoadCallback callback) {
        this.menus = menus;
        this.callback = callback;
    }

    @Override
    public void run() {
        storeMenus(menus);
        callback.onResult(true, menus);
    }

    /**
     * Writes the menu pages in one transaction, replacing stored pages with the same id.
     */
    public static void storeMenus(List<Page> menus) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Page page : menus) {
            realm.copyToRealmOrUpdate(page);
        }
        realm.commitTransaction();
    }
}
