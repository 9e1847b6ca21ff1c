// Stands in for the shop's Storefront GraphQL server: parses the query text and resolves it against the Catalogue.
package e.v.a;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ShopServer {
    private static final Map<String, Set<String>> FIELDS = new HashMap<>();
    private static final String CURSOR = "cursor:";

    static {
        // Only the types and fields listed here exist, while the Storefront schema has far more
        // (Product alone has many other fields); asking for any unlisted field turns the whole
        // answer into errors with no data.
        fields("QueryRoot", "node nodes products productRecommendations collections shop pageByHandle");
        fields("Product", "id handle title description descriptionHtml vendor productType tags onlineStoreUrl"
                + " availableForSale priceRange options images variants collections");
        fields("ProductVariant", "id title sku quantityAvailable availableForSale priceV2"
                + " compareAtPriceV2 presentmentPrices selectedOptions image");
        fields("Collection", "id handle title description image products");
        fields("Page", "id handle title body");
        fields("Image", "id originalSrc altText");
        fields("Shop", "paymentSettings");
        fields("PaymentSettings", "currencyCode enabledPresentmentCurrencies");
        fields("MoneyV2", "amount currencyCode");
        fields("ProductPriceRange", "minVariantPrice");
        fields("ProductOption", "name values");
        fields("SelectedOption", "name value");
        fields("ProductVariantPricePair", "price compareAtPrice");
        fields("Connection", "edges pageInfo");
        fields("Edge", "cursor node");
        fields("PageInfo", "hasNextPage hasPreviousPage");
    }

    private final Catalogue shop;
    private final List<e.v.b.a.c> errors = new ArrayList<>();
    private boolean invalid;

    private ShopServer(Catalogue shop) {
        this.shop = shop;
    }

    private static void fields(String type, String names) {
        FIELDS.put(type, new HashSet<>(Arrays.asList(names.split(" "))));
    }

    /**
     * The answer to one call: a response (data and errors; no data when the query names what the
     * schema lacks), or a failure when there is no catalogue or the text does not parse.
     */
    public static c<x8> call(String text) {
        try {
            Catalogue catalogue = Catalogue.load();
            // The parser takes only a bare selection set in braces; the 'query' keyword with an
            // operation name, variables, directives and named fragments, all allowed by GraphQL,
            // end the call in a failure rather than a response.
            List<Sel> document = new Parser(text).document();
            ShopServer server = new ShopServer(catalogue);
            JsonObject root = new JsonObject();
            root.addProperty("__typename", "QueryRoot");
            JsonObject data = server.select(root, document);
            return new c.b_2<>(new h_2<>(server.invalid ? null : new x8(data), server.errors));
        } catch (Exception e) {
            return new c.a_2<>(e);
        }
    }

    private void error(String message) {
        errors.add(new e.v.b.a.c(message));
    }

    private JsonObject select(JsonObject source, List<Sel> selections) {
        JsonObject out = new JsonObject();
        String type = source.get("__typename").getAsString();
        for (Sel sel : selections) {
            if (sel.on != null) {
                // Only the object's own type name is compared, so a fragment on an interface such
                // as Node never matches here, whereas GraphQL applies it to every type that
                // implements the interface.
                if (sel.on.equals(type)) {
                    select(source, sel.sub).entrySet().forEach(field -> out.add(field.getKey(), field.getValue()));
                }
            } else if (sel.name.equals("__typename")) {
                out.addProperty(sel.key, type);
            } else if (!FIELDS.get(type).contains(sel.name)) {
                invalid = true;
                error("Field '" + sel.name + "' doesn't exist on type '" + type + "'");
            } else {
                out.add(sel.key, shape(field(type, source, sel), sel));
            }
        }
        return out;
    }

    /** Keeps only what the selection asks for. */
    private JsonElement shape(JsonElement value, Sel sel) {
        if (value == null || value.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (value.isJsonArray()) {
            JsonArray list = new JsonArray();
            value.getAsJsonArray().forEach(item -> list.add(shape(item, sel)));
            return list;
        }
        if (value.isJsonObject() != (sel.sub != null)) {
            invalid = true;
            error("Field '" + sel.name + "' " + (sel.sub == null ? "must have a selection" : "has no fields"));
            return JsonNull.INSTANCE;
        }
        return value.isJsonObject() ? select(value.getAsJsonObject(), sel.sub) : value;
    }

    private JsonElement field(String type, JsonObject source, Sel sel) {
        Map<String, Object> args = sel.args;
        switch (type + "." + sel.name) {
            case "QueryRoot.node":
                return node((String) args.get("id"));
            case "QueryRoot.nodes": {
                JsonArray nodes = new JsonArray();
                for (Object id : (List<?>) args.get("ids")) {
                    nodes.add(node((String) id));
                }
                return nodes;
            }
            case "QueryRoot.products":
                return products(shop.products, args, false);
            case "QueryRoot.productRecommendations":
                return recommendations((String) args.get("productId"));
            case "QueryRoot.collections":
                return connection(shop.collections, args);
            case "QueryRoot.shop":
                return shop.shop;
            case "QueryRoot.pageByHandle":
                for (JsonObject page : shop.pages) {
                    if (page.get("handle").getAsString().equals(args.get("handle"))) {
                        return page;
                    }
                }
                return JsonNull.INSTANCE;
            case "Product.priceRange": {
                JsonObject range = typed("ProductPriceRange");
                String currency = shop.shop.get("currencyCode").getAsString();
                range.add("minVariantPrice", money(new JsonPrimitive(minPrice(source)), currency));
                return range;
            }
            case "Product.availableForSale":
                for (JsonObject variant : Catalogue.objects(source, "variants")) {
                    if (variant.get("quantityAvailable").getAsInt() > 0) {
                        return new JsonPrimitive(true);
                    }
                }
                return new JsonPrimitive(false);
            case "Product.onlineStoreUrl":
                return new JsonPrimitive("https://" + shop.shop.get("domain").getAsString() + "/products/" + source.get("handle").getAsString());
            case "Product.images":
            case "Product.variants":
                return connection(Catalogue.objects(source, sel.name), args);
            case "Product.collections": {
                List<JsonObject> owners = new ArrayList<>();
                for (JsonObject collection : shop.collections) {
                    if (contains(collection, source)) {
                        owners.add(collection);
                    }
                }
                return connection(owners, args);
            }
            case "ProductVariant.availableForSale":
                return new JsonPrimitive(source.get("quantityAvailable").getAsInt() > 0);
            case "ProductVariant.priceV2":
                return money(source.get("price"), shop.shop.get("currencyCode").getAsString());
            case "ProductVariant.compareAtPriceV2":
                return money(source.get("compareAtPrice"), shop.shop.get("currencyCode").getAsString());
            case "ProductVariant.presentmentPrices": {
                List<JsonObject> pairs = new ArrayList<>();
                for (Object code : (List<?>) args.get("presentmentCurrencies")) {
                    if (shop.shop.getAsJsonObject("currencies").has((String) code)) {
                        JsonObject pair = typed("ProductVariantPricePair");
                        pair.add("price", money(source.get("price"), (String) code));
                        pair.add("compareAtPrice", money(source.get("compareAtPrice"), (String) code));
                        pairs.add(pair);
                    }
                }
                return connection(pairs, args);
            }
            case "Collection.products":
                return products(Catalogue.objects(source, "products"), args, true);
            case "Shop.paymentSettings": {
                JsonObject settings = typed("PaymentSettings");
                settings.add("currencyCode", source.get("currencyCode"));
                JsonArray codes = new JsonArray();
                source.getAsJsonObject("currencies").keySet().forEach(codes::add);
                settings.add("enabledPresentmentCurrencies", codes);
                return settings;
            }
            default:
                return source.get(sel.name);
        }
    }

    private static JsonObject typed(String type) {
        JsonObject object = new JsonObject();
        object.addProperty("__typename", type);
        return object;
    }

    /** The amount (in the shop's currency) converted by the shop's rate for the currency. */
    private JsonElement money(JsonElement amount, String currency) {
        if (amount == null || amount.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        BigDecimal rate = shop.shop.getAsJsonObject("currencies").get(currency).getAsBigDecimal();
        JsonObject money = typed("MoneyV2");
        money.addProperty("amount", amount.getAsBigDecimal().multiply(rate).setScale(2, RoundingMode.HALF_UP).toPlainString());
        money.addProperty("currencyCode", currency);
        return money;
    }

    private static boolean contains(JsonObject collection, JsonObject product) {
        for (JsonObject member : Catalogue.objects(collection, "products")) {
            if (member == product) {
                return true;
            }
        }
        return false;
    }

    private JsonElement node(String id) {
        JsonObject node = shop.byId.get(id);
        if (node == null) {
            error("Invalid id: " + id);
            return JsonNull.INSTANCE;
        }
        return node;
    }

    /** Other products that share a collection with the product, in catalogue order. */
    private JsonElement recommendations(String productId) {
        JsonObject product = shop.byId.get(productId);
        if (product == null || !product.get("__typename").getAsString().equals("Product")) {
            error("Invalid id: " + productId);
            return JsonNull.INSTANCE;
        }
        JsonArray related = new JsonArray();
        for (JsonObject other : shop.products) {
            for (JsonObject collection : shop.collections) {
                if (other != product && contains(collection, product) && contains(collection, other)) {
                    related.add(other);
                    break;
                }
            }
        }
        return related;
    }

    /** Filters by query, sorts by sortKey (reverse if asked), then pages. */
    private JsonElement products(List<JsonObject> list, Map<String, Object> args, boolean ofCollection) {
        List<JsonObject> items = new ArrayList<>();
        String query = (String) args.get("query");
        // Shopify's search syntax also has OR, NOT and comparisons; here each blank-separated
        // word, 'OR' and 'NOT' included, is a term that must be found.
        List<String> terms = query == null ? new ArrayList<>() : Arrays.asList(query.toLowerCase(Locale.ROOT).trim().split("\\s+"));
        for (JsonObject product : list) {
            if (matches(product, terms)) {
                items.add(product);
            }
        }
        String key = (String) args.get("sortKey");
        if (key != null) {
            boolean known = ofCollection ? x7.fromGraphQl(key) != null : Arrays.stream(k8.values()).anyMatch(k -> k.name().equals(key));
            if (!known) {
                error("Invalid sort key: " + key);
                return JsonNull.INSTANCE;
            }
            Comparator<JsonObject> order;
            switch (key) {
                case "TITLE": order = Comparator.comparing(p -> text(p, "title").toLowerCase(Locale.ROOT)); break;
                case "VENDOR": order = Comparator.comparing(p -> text(p, "vendor").toLowerCase(Locale.ROOT)); break;
                case "PRODUCT_TYPE": order = Comparator.comparing(p -> text(p, "productType").toLowerCase(Locale.ROOT)); break;
                case "CREATED": case "CREATED_AT": order = Comparator.comparing(p -> text(p, "createdAt")); break;
                case "UPDATED_AT": order = Comparator.comparing(p -> text(p, p.has("updatedAt") ? "updatedAt" : "createdAt")); break;
                case "ID": order = Comparator.comparingLong(ShopServer::number); break;
                case "PRICE": order = Comparator.comparing(ShopServer::minPrice); break;
                case "BEST_SELLING": order = Comparator.comparingInt(p -> shop.products.indexOf(p)); break;
                case "RELEVANCE": order = Comparator.comparingInt(p -> -titleHits(p, terms)); break;
                default: order = (p, q) -> 0; // COLLECTION_DEFAULT, MANUAL: the collection's own order
            }
            items.sort(order);
        }
        if (Boolean.TRUE.equals(args.get("reverse"))) {
            Collections.reverse(items);
        }
        return connection(items, args);
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsString() : "";
    }

    /** The n of the object's gid://shopify/Type/n. */
    private static long number(JsonObject object) {
        String gid = new String(Base64.getDecoder().decode(object.get("id").getAsString()), StandardCharsets.UTF_8);
        return Long.parseLong(gid.substring(gid.lastIndexOf('/') + 1));
    }

    private static BigDecimal minPrice(JsonObject product) {
        BigDecimal min = null;
        for (JsonObject variant : Catalogue.objects(product, "variants")) {
            BigDecimal price = variant.get("price").getAsBigDecimal();
            min = min == null || price.compareTo(min) < 0 ? price : min;
        }
        return min;
    }

    /**
     * Every term must be found (case-insensitive) in the title, a tag, the vendor or the product
     * type; "title:", "tag:", "vendor:" and "product_type:" terms look in that one place.
     */
    private static boolean matches(JsonObject product, List<String> terms) {
        for (String term : terms) {
            String[] parts = term.replace("*", "").replace("\"", "").split(":", 2);
            String word = parts[parts.length - 1];
            String where = parts.length == 2 ? parts[0] : "";
            List<String> places = new ArrayList<>();
            if (where.isEmpty() || where.equals("title")) {
                places.add(text(product, "title"));
            }
            if (where.isEmpty() || where.equals("tag")) {
                product.getAsJsonArray("tags").forEach(tag -> places.add(tag.getAsString()));
            }
            if (where.isEmpty() || where.equals("vendor")) {
                places.add(text(product, "vendor"));
            }
            if (where.isEmpty() || where.equals("product_type")) {
                places.add(text(product, "productType"));
            }
            boolean found = false;
            for (String place : places) {
                found |= place.toLowerCase(Locale.ROOT).contains(word);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static int titleHits(JsonObject product, List<String> terms) {
        int hits = 0;
        for (String term : terms) {
            hits += text(product, "title").toLowerCase(Locale.ROOT).contains(term) ? 1 : 0;
        }
        return hits;
    }

    /** One page of items after the "after" cursor, at most "first" long, with its pageInfo. */
    private JsonElement connection(List<JsonObject> items, Map<String, Object> args) {
        int start = 0;
        String after = (String) args.get("after");
        if (after != null) {
            String decoded;
            try {
                decoded = new String(Base64.getDecoder().decode(after), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                decoded = "";
            }
            if (!decoded.matches(CURSOR + "\\d+") || Integer.parseInt(decoded.substring(CURSOR.length())) >= items.size()) {
                error("Invalid cursor: " + after);
                return JsonNull.INSTANCE;
            }
            start = Integer.parseInt(decoded.substring(CURSOR.length())) + 1;
        }
        int end = items.size();
        // Without 'first' every remaining item is returned, while the Storefront API refuses a
        // connection given neither 'first' nor 'last'; 'last' and 'before' are not honoured at all
        // here.
        if (args.get("first") != null) {
            end = Math.min(end, start + ((Number) args.get("first")).intValue());
        }
        JsonArray edges = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject edge = typed("Edge");
            edge.addProperty("cursor", Base64.getEncoder().encodeToString((CURSOR + i).getBytes(StandardCharsets.UTF_8)));
            edge.add("node", items.get(i));
            edges.add(edge);
        }
        JsonObject pageInfo = typed("PageInfo");
        pageInfo.addProperty("hasNextPage", end < items.size());
        pageInfo.addProperty("hasPreviousPage", start > 0);
        JsonObject connection = typed("Connection");
        connection.add("edges", edges);
        connection.add("pageInfo", pageInfo);
        return connection;
    }

    /** One selection: a field (with alias key, arguments, sub-selection) or an inline fragment. */
    static final class Sel {
        String key;
        String name;
        String on;
        final Map<String, Object> args = new HashMap<>();
        List<Sel> sub;
    }

    /** Parses a query document: "{" selections "}", commas and blanks between tokens. */
    static final class Parser {
        private final String text;
        private int at;

        Parser(String text) {
            this.text = text;
        }

        List<Sel> document() {
            List<Sel> selections = selectionSet();
            skip();
            if (at < text.length()) {
                throw fail("text after the document");
            }
            return selections;
        }

        private List<Sel> selectionSet() {
            expect('{');
            List<Sel> selections = new ArrayList<>();
            while (skip() != '}') {
                selections.add(selection());
            }
            at++;
            if (selections.isEmpty()) {
                throw fail("empty selection");
            }
            return selections;
        }

        private Sel selection() {
            Sel sel = new Sel();
            if (text.startsWith("...", at)) {
                at += 3;
                skip();
                if (!name().equals("on")) {
                    throw fail("'on' expected");
                }
                skip();
                sel.on = name();
                sel.sub = selectionSet();
                return sel;
            }
            sel.key = sel.name = name();
            if (skip() == ':') {
                at++;
                skip();
                sel.name = name();
            }
            if (skip() == '(') {
                at++;
                while (skip() != ')') {
                    String arg = name();
                    expect(':');
                    skip();
                    sel.args.put(arg, value());
                }
                at++;
            }
            if (at < text.length() && skip() == '{') {
                sel.sub = selectionSet();
            }
            return sel;
        }

        private Object value() {
            char first = peek();
            if (first == '"') {
                return string();
            }
            if (first == '[') {
                at++;
                List<Object> list = new ArrayList<>();
                while (skip() != ']') {
                    list.add(value());
                }
                at++;
                return list;
            }
            // Only unsigned integers are read as numbers; GraphQL also allows negative integers
            // and floats, which here end in a 'name expected' parse error.
            if (Character.isDigit(first)) {
                int start = at;
                while (at < text.length() && Character.isDigit(text.charAt(at))) {
                    at++;
                }
                return Integer.valueOf(text.substring(start, at));
            }
            String word = name();
            // An enum value stands as its name.
            return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : word.equals("null") ? null : word;
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            at++;
            while (peek() != '"') {
                char ch = text.charAt(at++);
                if (ch == '\\') {
                    char escaped = peek();
                    at++;
                    // Escapes other than n, r, t and u give the letter itself, so \b and \f become
                    // 'b' and 'f' rather than backspace and form feed as in GraphQL.
                    switch (escaped) {
                        case 'n': out.append('\n'); break;
                        case 'r': out.append('\r'); break;
                        case 't': out.append('\t'); break;
                        case 'u': out.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
                        default: out.append(escaped);
                    }
                } else {
                    out.append(ch);
                }
            }
            at++;
            return out.toString();
        }

        private String name() {
            int start = at;
            while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || text.charAt(at) == '_')) {
                at++;
            }
            if (start == at || Character.isDigit(text.charAt(start))) {
                throw fail("name expected");
            }
            return text.substring(start, at);
        }

        /** Skips blanks and commas; returns the next character. */
        private char skip() {
            while (at < text.length() && (Character.isWhitespace(text.charAt(at)) || text.charAt(at) == ',')) {
                at++;
            }
            return at < text.length() ? text.charAt(at) : 0;
        }

        private char peek() {
            if (at >= text.length()) {
                throw fail("unexpected end");
            }
            return text.charAt(at);
        }

        private void expect(char ch) {
            if (skip() != ch) {
                throw fail("'" + ch + "' expected");
            }
            at++;
        }

        private IllegalArgumentException fail(String message) {
            return new IllegalArgumentException("Parse error: " + message + " at " + at);
        }
    }
}
