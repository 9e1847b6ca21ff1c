package app.evdavo.startup;

import androidx.annotation.Nullable;

/**
 * Result of the Shopify pages request that ShopifyMapper.storePages stores.
 */
public interface PageLoadCallback {
    void onResult(boolean success, @Nullable Object... args);
}
