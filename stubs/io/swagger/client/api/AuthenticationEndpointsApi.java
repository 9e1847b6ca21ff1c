// Stand-in for the generated backend client's AuthenticationEndpointsApi: a session token per known shop.
package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.Backend;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;

public class AuthenticationEndpointsApi {

    public ApiClient a;

    public AuthenticationEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /** Gives a session token for the shop domain; an unknown shop answers 404. */
    public void authenticateAsync(AuthenticateDto body, ApiCallback<AuthenticateResponseDto> callback) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "Missing the required parameter 'body'");
        }
        a.execute(body, false, shop -> {
            AuthenticateResponseDto response = new AuthenticateResponseDto();
            response.a_4 = Backend.authenticate(body.shopDomain);
            return response;
        }, callback);
    }
}
