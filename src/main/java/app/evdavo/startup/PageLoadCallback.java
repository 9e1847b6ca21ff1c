package app.evdavo.startup;

import androidx.annotation.Nullable;

/**
 * Result of the Shopify pages request that ShopifyMapper.K0 stores.
 */
public interface PageLoadCallback {
    void a(boolean success, @Nullable Object... args);
}
