// Stands in for the shop's data: reads the catalogue JSON file (system property "belrito.catalogue").
package e.v.a;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue with numeric ids turned into global ids (base64 of gid://shopify/Type/n), each
 * object tagged with its __typename, variant images and collection products joined to their
 * objects.
 */
public final class Catalogue {
    final JsonObject shop;
    final List<JsonObject> products = new ArrayList<>();
    final List<JsonObject> collections = new ArrayList<>();
    final List<JsonObject> pages = new ArrayList<>();
    /** Nodes by global id. */
    final Map<String, JsonObject> byId = new HashMap<>();

    public static Catalogue load() throws IOException {
        String path = System.getProperty("belrito.catalogue", "stubs/data/catalogue.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new Catalogue(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    private static String globalId(String type, long number) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + number).getBytes(StandardCharsets.UTF_8));
    }

    Catalogue(JsonObject root) {
        shop = root.getAsJsonObject("shop");
        shop.addProperty("__typename", "Shop");
        Map<Long, JsonObject> productsByNumber = new HashMap<>();
        for (JsonObject product : objects(root, "products")) {
            productsByNumber.put(product.get("id").getAsLong(), product);
            Map<Long, JsonObject> images = new HashMap<>();
            for (JsonObject image : objects(product, "images")) {
                images.put(image.get("id").getAsLong(), image);
                tag(image, "Image", "ProductImage", false);
            }
            for (JsonObject option : objects(product, "options")) {
                tag(option, "ProductOption", null, false);
            }
            for (JsonObject variant : objects(product, "variants")) {
                if (variant.has("image")) {
                    variant.add("image", images.get(variant.get("image").getAsLong()));
                }
                for (JsonObject option : objects(variant, "selectedOptions")) {
                    tag(option, "SelectedOption", null, false);
                }
                tag(variant, "ProductVariant", "ProductVariant", true);
            }
            products.add(tag(product, "Product", "Product", true));
        }
        for (JsonObject collection : objects(root, "collections")) {
            if (collection.has("image")) {
                tag(collection.getAsJsonObject("image"), "Image", "CollectionImage", false);
            }
            JsonArray members = new JsonArray();
            for (JsonElement number : collection.getAsJsonArray("products")) {
                members.add(productsByNumber.get(number.getAsLong()));
            }
            collection.add("products", members);
            collections.add(tag(collection, "Collection", "Collection", true));
        }
        for (JsonObject page : objects(root, "pages")) {
            pages.add(tag(page, "Page", "Page", true));
        }
    }

    private JsonObject tag(JsonObject object, String type, String gidType, boolean node) {
        object.addProperty("__typename", type);
        if (gidType != null && object.has("id")) {
            String id = globalId(gidType, object.get("id").getAsLong());
            object.addProperty("id", id);
            if (node) {
                byId.put(id, object);
            }
        }
        return object;
    }

    static List<JsonObject> objects(JsonObject owner, String field) {
        List<JsonObject> list = new ArrayList<>();
        if (owner.has(field) && owner.get(field).isJsonArray()) {
            for (JsonElement item : owner.getAsJsonArray(field)) {
                list.add(item.getAsJsonObject());
            }
        }
        return list;
    }
}
