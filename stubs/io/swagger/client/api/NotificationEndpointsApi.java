// Stand-in for the generated backend client's NotificationEndpointsApi: push subscriptions, push opens, back-in-stock requests.
package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.Backend;
import io.swagger.client.model.DeviceDto;
import io.swagger.client.model.InformMeDto;

public class NotificationEndpointsApi {

    public ApiClient a;

    public NotificationEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /** Records a back-in-stock request; it needs an e-mail and a product. */
    public void informMeAsync(InformMeDto body, ApiCallback<Void> callback) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "Missing the required parameter 'body'");
        }
        a.execute(body, true, shop -> {
            if (body.b == null || body.b.isEmpty() || body.d == null) {
                throw new ApiException(400, "Missing e-mail or product");
            }
            Backend.informMeRequests.add(body);
            return null;
        }, callback);
    }

    /** Records that the notification with this push id was opened. */
    public void trackPushOpenAsync(String pushId, ApiCallback<Void> callback) throws ApiException {
        if (pushId == null) {
            throw new ApiException(400, "Missing the required parameter 'pushId'");
        }
        a.execute(null, true, shop -> {
            Backend.pushOpens.add(pushId);
            return null;
        }, callback);
    }

    /** Subscribes a device (by its device id) to push notifications; it needs a push token. */
    public void subscribeDeviceAsync(DeviceDto body, ApiCallback<Void> callback) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "Missing the required parameter 'body'");
        }
        a.execute(body, true, shop -> {
            if (body.e_4 == null || body.s == null || body.s.isEmpty()) {
                throw new ApiException(400, "Missing device id or push token");
            }
            Backend.devices.put(body.e_4, body);
            return null;
        }, callback);
    }

    /** Unsubscribes a device; a device that is not subscribed answers 404. */
    public void unsubscribeDeviceAsync(String deviceId, ApiCallback<Void> callback) throws ApiException {
        if (deviceId == null) {
            throw new ApiException(400, "Missing the required parameter 'deviceId'");
        }
        a.execute(null, true, shop -> {
            if (Backend.devices.remove(deviceId) == null) {
                throw new ApiException(404, "Device not subscribed: " + deviceId);
            }
            return null;
        }, callback);
    }
}
