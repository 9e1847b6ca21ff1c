// Stand-in for the generated backend client's LoyaltyIntegrationEndpointsApi: loyalty credentials per customer.
package io.swagger.client.api;

import org.joda.time.DateTime;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.Backend;
import io.swagger.client.model.LoyaltyLionCredentialDTO;
import io.swagger.client.model.LoyaltyLionInitRequestDTO;
import io.swagger.client.model.SmileCredentialDTO;
import io.swagger.client.model.SmileInitDTO;

public class LoyaltyIntegrationEndpointsApi {

    public ApiClient a;

    public LoyaltyIntegrationEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /** The Smile token of the customer; the same customer always gets the same token. */
    public void initSmileAsync(SmileInitDTO body, ApiCallback<SmileCredentialDTO> callback) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "Missing the required parameter 'body'");
        }
        a.execute(body, true, shop -> {
            if (body.a_4 == null || body.a_4.isEmpty()) {
                throw new ApiException(400, "Missing customer id");
            }
            SmileCredentialDTO credential = new SmileCredentialDTO();
            credential.c = Backend.credential(shop, "smile", body.a_4);
            return credential;
        }, callback);
    }

    /** The LoyaltyLion token of the customer and the time it was issued. */
    public void initLoyaltyLionAsync(LoyaltyLionInitRequestDTO body, ApiCallback<LoyaltyLionCredentialDTO> callback) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "Missing the required parameter 'body'");
        }
        a.execute(body, true, shop -> {
            if (body.b == null || body.b.isEmpty()) {
                throw new ApiException(400, "Missing customer id");
            }
            LoyaltyLionCredentialDTO credential = new LoyaltyLionCredentialDTO();
            // The stub makes this token locally from the customer id and e-mail joined by "|"; the
            // generated client receives it from the backend.
            credential.a_4 = Backend.credential(shop, "loyaltylion", body.b + "|" + body.a_4);
            // This is the local clock's time in Joda's toString form, not a date the backend sent.
            credential.b = DateTime.now().toString();
            return credential;
        }, callback);
    }
}
