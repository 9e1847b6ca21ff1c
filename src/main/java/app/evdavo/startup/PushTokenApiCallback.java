/*
 * Handles the answer of the report that the app was opened from a push notification; only
 * reporting and logging follow, and the loader is read only for its start time.
 */
package app.evdavo.startup;

import android.util.Log;

import java.util.List;
import java.util.Map;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

/**
 * Answer of the "opened from push" report. Nothing depends on it, so the result is only reported
 * and logged.
 */
public class PushTokenApiCallback implements ApiCallback<Void> {

    public final AppLoader loader;
    /**
     * The push id, recorded as "pushId:" plus the id when the report fails.
     */
    public final String pushId;

    public PushTokenApiCallback(AppLoader loader, String pushId) {
        this.loader = loader;
        this.pushId = pushId;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        ErrorReporter.report("pushId:" + pushId, e, "AppBackend", "/api/notification/opened");
    }

    @Override
    public void onSuccess(Void result, int statusCode, Map<String, List<String>> responseHeaders) {
        // Logs the push id, the HTTP status and the milliseconds since the loader started.
        Log.i("pushOpened", pushId + " " + statusCode + " after "
                + (System.currentTimeMillis() - AppLoader.getStartTime(loader)) + " ms");
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
