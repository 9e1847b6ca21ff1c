// Stand-in for the generated backend client's LocationEndpointsApi: currency conversion from the shop's rates table.
package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.Backend;
import io.swagger.client.model.CurrencyRateDto;
import io.swagger.client.model.CurrencyRateResponseDto;

public class LocationEndpointsApi {

    public ApiClient a;

    public LocationEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /**
     * The amount converted from one currency to another. The data's "currencyRates" give each
     * currency's value of one unit of the same base; an unknown currency answers 404.
     */
    public void convertCurrencyAsync(CurrencyRateDto body, ApiCallback<CurrencyRateResponseDto> callback) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "Missing the required parameter 'body'");
        }
        a.execute(body, true, shop -> {
            Map<String, Double> rates = Backend.read(shop, "currencyRates",
                    new TypeToken<Map<String, Double>>() {
                    }.getType());
            if (rates == null || !rates.containsKey(body.b) || !rates.containsKey(body.c)) {
                throw new ApiException(404, "Unknown currency: " + body.b + " or " + body.c);
            }
            if (body.a_4 == null) {
                throw new ApiException(400, "Missing amount");
            }
            CurrencyRateResponseDto response = new CurrencyRateResponseDto();
            response.a_4 = body.a_4 * rates.get(body.c) / rates.get(body.b);
            return response;
        }, callback);
    }
}
