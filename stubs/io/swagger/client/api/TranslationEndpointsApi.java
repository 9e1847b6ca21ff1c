// Stand-in for the generated backend client's TranslationEndpointsApi: translates texts by the shop's translation table.
package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.Backend;
import io.swagger.client.model.TranslationDto;

public class TranslationEndpointsApi {

    public ApiClient a;

    public TranslationEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /**
     * Each text translated into language by the data file's "translations" (language to text to
     * translation); a text the table lacks comes back as it was.
     */
    public void translateAsync(String language, List<TranslationDto> body, ApiCallback<List<TranslationDto>> callback)
            throws ApiException {
        a.execute(body, true, shop -> {
            Map<String, Map<String, String>> table = Backend.read(shop, "translations",
                    new TypeToken<Map<String, Map<String, String>>>() {
                    }.getType());
            Map<String, String> texts = table == null ? null : table.get(language);
            List<TranslationDto> result = new ArrayList<>();
            for (TranslationDto request : body) {
                TranslationDto answer = new TranslationDto();
                answer.id = request.id;
                answer.field = request.field;
                answer.text = texts != null && texts.containsKey(request.text) ? texts.get(request.text) : request.text;
                result.add(answer);
            }
            return result;
        }, callback);
    }
}
