package app.evdavo.startup;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Receives the deferred app link of a first start from an ad. A link naming a product or a
 * category becomes the loader's opening target, so enterApp opens it; no link changes nothing.
 */
public class DeferredAppLinkCallback implements e.l.y.a.CompletionHandler {

    public final AppLoader loader;

    public DeferredAppLinkCallback(AppLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onDeferredAppLinkDataFetched(e.l.y.a appLinkData) {
        if (appLinkData == null || appLinkData.getTargetUri() == null) {
            return;
        }
        Uri target = appLinkData.getTargetUri();
        String productId = target.getQueryParameter("productId");
        String categoryId = target.getQueryParameter("categoryId");
        if (!TextUtils.isEmpty(productId)) {
            loader.productId = productId;
        } else if (!TextUtils.isEmpty(categoryId)) {
            loader.categoryId = categoryId;
        }
    }
}
