// Stand-in for the generated backend client's ShowcaseEndpointsApi: the shop's home-screen blocks.
package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.Backend;
import io.swagger.client.model.ShowcaseItemDto;

public class ShowcaseEndpointsApi {

    public ApiClient a;

    public ShowcaseEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /**
     * The shop's showcase items, narrowed to one menu and to items updated after updateDate when
     * those are given. The data holds one language, so lang selects nothing.
     */
    public void getShowcaseItemsAsync(String lang, String menuId, DateTime updateDate,
                  ApiCallback<List<ShowcaseItemDto>> callback) throws ApiException {
        a.execute(null, true, shop -> {
            List<ShowcaseItemDto> items = Backend.read(shop, "showcases",
                    new TypeToken<List<ShowcaseItemDto>>() {
                    }.getType());
            List<ShowcaseItemDto> result = new ArrayList<>();
            if (items == null) {
                return result;
            }
            for (ShowcaseItemDto item : items) {
                if ((menuId == null || menuId.equals(item.p))
                        && (updateDate == null || (item.G != null && item.G.isAfter(updateDate)))) {
                    result.add(item);
                }
            }
            return result;
        }, callback);
    }
}
