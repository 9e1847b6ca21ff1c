// Stands in for the Storefront SDK's AbstractResponse: a view over one JSON object of a GraphQL response.
package e.v.b.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class a {
    protected final JsonObject json;

    public a(JsonObject json) {
        this.json = json;
    }

    /**
     * The value of a field as the response holds it: null, Boolean, Integer, Double, String, a view
     * for an object (typed by view) or a List of these.
     */
    public Object c(String field) {
        return wrap(field, json.get(field));
    }

    private Object wrap(String field, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : value.getAsJsonArray()) {
                list.add(wrap(field, item));
            }
            return list;
        }
        if (value.isJsonObject()) {
            return view(field, value.getAsJsonObject());
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.intValueExact();
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }
        return primitive.getAsString();
    }

    /**
     * The view for an object held in the given field; subclasses name the typed ones.
     */
    protected Object view(String field, JsonObject value) {
        return new a(value);
    }
}
