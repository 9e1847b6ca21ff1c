package app.content.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.content.model.Product;
import app.evdavo.startup.LoadCallback;
import app.util.AccountSettings;

/**
 * Runs after the product translation, or in its place with false: the product, translated in
 * place when translations came back, is stored on the main looper and next is called.
 */
public class ProductTranslationCallback implements LoadCallback {

    public final LoadCallback next;
    public final Product product;

    public ProductTranslationCallback(LoadCallback next, Product product) {
        this.next = next;
        this.product = product;
    }

    @Override
    public void onResult(boolean translated, @Nullable Object... args) {
        new Handler(Looper.getMainLooper()).post(() -> AccountSettings.storeProduct(product, next));
    }
}
