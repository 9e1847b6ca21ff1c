// Stand-in for the generated backend client's io.swagger.client.ApiCallback (obfuscated method names).
package io.swagger.client;

import java.util.List;
import java.util.Map;

public interface ApiCallback<T> {

    /** The call failed. */
    void a(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    /** Upload progress. */
    void b(long bytesWritten, long contentLength, boolean done);

    /** The call succeeded. */
    void c(T result, int statusCode, Map<String, List<String>> responseHeaders);

    /** Download progress. */
    void d(long bytesRead, long contentLength, boolean done);
}
