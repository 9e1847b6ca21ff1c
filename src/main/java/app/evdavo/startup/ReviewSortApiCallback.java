/*
 * Passes the review sort answer on to a LoadCallback in the argument shape that LoadCallback
 * describes.
 */
package app.evdavo.startup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ReviewSortDto;

/**
 * Answer of the review sort request: (true, list) on success, (false, exception, status) on
 * failure.
 */
public class ReviewSortApiCallback implements ApiCallback<List<ReviewSortDto>> {

    public final LoadCallback callback;

    public ReviewSortApiCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        // args[0] is the exception and args[1] the HTTP status code.
        callback.onResult(false, e, statusCode);
    }

    @Override
    public void onSuccess(List<ReviewSortDto> result, int statusCode, Map<String, List<String>> responseHeaders) {
        // The list is copied into a new ArrayList, so args[0] is an ArrayList whatever List type
        // arrived; result must not be null.
        callback.onResult(true, new ArrayList<>(result));
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
