// Stand-in for the generated backend client's ChatEndpointsApi: the chats of a visitor or device.
package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.Backend;
import io.swagger.client.model.Chat;

public class ChatEndpointsApi {

    public ApiClient a;

    public ChatEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /**
     * The chats held for the visitor and for the device (the data's "chats" are keyed by visitor
     * or device id), narrowed by the filters that are not null.
     */
    public void getChatsAsync(String deviceId, String itemId, String status, String type, DateTime updateDate,
                  String visitorId, ApiCallback<List<Chat>> callback) throws ApiException {
        a.execute(null, true, shop -> {
            Map<String, List<Chat>> chats = Backend.read(shop, "chats",
                    new TypeToken<Map<String, List<Chat>>>() {
                    }.getType());
            List<Chat> result = new ArrayList<>();
            if (chats == null) {
                return result;
            }
            List<Chat> found = new ArrayList<>();
            if (visitorId != null && chats.containsKey(visitorId)) {
                found.addAll(chats.get(visitorId));
            }
            if (deviceId != null && chats.containsKey(deviceId)) {
                found.addAll(chats.get(deviceId));
            }
            for (Chat chat : found) {
                if ((itemId == null || itemId.equals(chat.d))
                        && (status == null || (chat.i != null && status.equals(chat.i.toString())))
                        && (type == null || (chat.k != null && type.equals(chat.k.toString())))
                        && (updateDate == null || (chat.j != null && chat.j.isAfter(updateDate)))) {
                    result.add(chat);
                }
            }
            return result;
        }, callback);
    }
}
