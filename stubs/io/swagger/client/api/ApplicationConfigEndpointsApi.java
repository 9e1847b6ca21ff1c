// Stand-in for the generated backend client's ApplicationConfigEndpointsApi: the shop's app config.
package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.Backend;
import io.swagger.client.model.InitialConfigDTO;

public class ApplicationConfigEndpointsApi {

    public ApiClient a;

    public ApplicationConfigEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /**
     * The shop's initial config, naming its shop. App-enabled and trial-ended are the merchant's
     * subscription state, whatever the data file holds.
     */
    public void getInitialConfigAsync(ApiCallback<InitialConfigDTO> callback) throws ApiException {
        a.execute(null, true, shop -> {
            InitialConfigDTO config = Backend.read(shop, "config", InitialConfigDTO.class);
            if (config == null || config.a_4 == null) {
                throw new ApiException(404, "No config for shop: " + shop);
            }
            config.a_4.n = shop;
            config.a_4.p = ApiClient.isSubscriptionActive();
            config.a_4.q1 = !ApiClient.isSubscriptionActive();
            return config;
        }, callback);
    }
}
