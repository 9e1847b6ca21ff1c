// Stand-in for the generated backend client's io.swagger.client.ApiCallback.
package io.swagger.client;

import java.util.List;
import java.util.Map;

public interface ApiCallback<T> {

    /** The call failed. */
    void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    /** Upload progress. */
    void onUploadProgress(long bytesWritten, long contentLength, boolean done);

    /** The call succeeded. */
    void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

    /** Download progress. */
    void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
