package app.content.util;

import java.util.List;

import androidx.annotation.Nullable;

import app.content.model.Page;
import app.evdavo.startup.LoadCallback;

/**
 * Runs after the menu translation: the menus, translated in place when translations came back,
 * are stored and the loader goes on with them. A failed translation keeps the original texts.
 */
public class MenuTranslationCallback implements LoadCallback {

    public final LoadCallback finalCallback;
    public final List<Page> menus;

    public MenuTranslationCallback(LoadCallback finalCallback, List<Page> menus) {
        this.finalCallback = finalCallback;
        this.menus = menus;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        MenuTranslationRunnable.storeMenus(menus);
        finalCallback.onResult(true, menus);
    }
}
