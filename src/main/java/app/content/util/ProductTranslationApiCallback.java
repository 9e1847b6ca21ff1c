package app.content.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.content.model.Product;
import app.content.model.translation.TranslationRequest;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

/**
 * Receives the backend translation of a product's texts and writes each one into the product
 * field it names. Either way the ProductTranslationCallback stores the product afterwards.
 */
public class ProductTranslationApiCallback implements ApiCallback {

    public final Product product;
    public final ProductTranslationCallback callback;

    public ProductTranslationApiCallback(ArrayList<TranslationRequest> requests, Product product,
                                         ProductTranslationCallback callback) {
        this.product = product;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        callback.onResult(false);
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        for (Object item : (List) result) {
            applyTranslation(product, (TranslationRequest) item);
        }
        callback.onResult(true);
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }

    /**
     * Sets the public String field named by the translation's field to its text. A name the
     * target lacks is skipped.
     */
    public static void applyTranslation(Object target, TranslationRequest translation) {
        try {
            Field field = target.getClass().getField(translation.field);
            if (field.getType() == String.class) {
                field.set(target, translation.text);
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }
}
