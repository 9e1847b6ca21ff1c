package app.content.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.content.model.Page;
import app.content.model.translation.TranslationRequest;
import app.evdavo.startup.LoadCallback;
import app.util.AccountSettings;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

/**
 * Receives the backend translation of the menu texts, writes each translated text into its menu
 * page, then calls on. A failure calls on with false, and the menus keep their texts.
 */
public class MenuTranslationApiCallback implements ApiCallback {

    public final ArrayList<TranslationRequest> requests;
    public final List<Page> menus;
    public final LoadCallback callback;

    public MenuTranslationApiCallback(ArrayList<TranslationRequest> requests, List<Page> menus, LoadCallback callback) {
        this.requests = requests;
        this.menus = menus;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        callback.onResult(false);
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        AccountSettings.applyMenuTranslations(requests, menus, callback, true, result);
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
