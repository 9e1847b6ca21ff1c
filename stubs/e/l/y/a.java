// Stands in for the Facebook SDK's AppLinkData (obfuscated e.l.y.a): no deferred link is ever found here.
package e.l.y;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a {
    /** Gets the deferred app link when the fetch ends; null means there is none. */
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(a appLinkData);
    }

    /** The application ids fetches were asked for, oldest first. */
    public static final List<String> requestedAppIds = Collections.synchronizedList(new ArrayList<>());

    private final Uri targetUri;

    private a(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    /** fetchDeferredAppLinkData: answers later, on a background thread, that there is no deferred link. */
    public static void c(Context context, String applicationId, CompletionHandler handler) {
        requestedAppIds.add(applicationId);
        new Thread(() -> handler.onDeferredAppLinkDataFetched(null), "deferred-app-link").start();
    }
}
