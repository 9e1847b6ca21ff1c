/*
 * Turns Storefront GraphQL answers and backend DTOs into the app's Realm models, and runs two
 * Storefront node loads. Storefront views are read through the private helpers text, nodes and
 * amount, which toProduct, variant and toCollection build on; toProducts feeds each edge's node to
 * toProduct. loadCollections builds a nodes query whose selection writeCollectionFields writes,
 * maps the answer with toCollection against the application's categories, and stores it.
 * storePages maps and stores a pages answer the same way, and the remaining methods copy backend
 * DTO fields across one to one.
 */
package app.mapper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.content.model.AppConfig;
import app.content.model.BlogImage;
import app.content.model.Collection;
import app.content.model.Contact;
import app.content.model.ContactAction;
import app.content.model.ContactData;
import app.content.model.FeatureFlags;
import app.content.model.Page;
import app.content.model.Product;
import app.content.model.Variant;
import app.evdavo.startup.CompletionCallback;
import app.evdavo.startup.ErrorReporter;
import app.evdavo.startup.PageLoadCallback;
import app.model.VariantOption;
import app.util.AccountSettings;
import app.util.AppHelper;
import kotlin.Unit;
import e.v.a.b8;
import e.v.a.r2;
import e.v.a.r6;
import e.v.a.s6;
import e.v.a.w7;
import e.v.a.x8;
import e.v.a.y8;
import e.v.b.a.a;
import e.v.b.a.d_2;
import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.ContactDto;
import io.swagger.client.model.ContactItemDto;
import io.swagger.client.model.ImageDto;
import io.swagger.client.model.MenuDtoV2;
import io.swagger.client.model.QuickLinkDto;

/**
 * Maps Storefront responses and backend DTOs to the app's models, and runs the collection and
 * page loads the loader starts.
 */
public class ShopifyMapper {

    /**
     * Only static methods; there are no instances.
     */
    private ShopifyMapper() {
    }

    /**
     * Returns the toString of what view.c gives for field; null stays null instead of becoming the
     * text "null", as String.valueOf would make it.
     */
    private static String text(a view, String field) {
        Object value = view.c(field);
        return value == null ? null : value.toString();
    }

    /**
     * Collects the "node" of each element of the "edges" list. A null connection or missing edges
     * gives an empty list, so callers can loop or call isEmpty without null checks. Each edge is
     * cast to a.
     */
    private static List<a> nodes(a connection) {
        List<a> nodes = new ArrayList<>();
        if (connection != null && connection.c("edges") != null) {
            for (Object edge : (List) connection.c("edges")) {
                nodes.add((a) ((a) edge).c("node"));
            }
        }
        return nodes;
    }

    /**
     * Parses the "amount" text of a money view with parseDoubleSafe; null money gives null.
     */
    private static Double amount(a money) {
        return money == null ? null : AppHelper.parseDoubleSafe(text(money, "amount"));
    }

    /** Storefront Product to Product. */
    public static Product toProduct(w7 node) {
        Product product = new Product();
        product.id = text(node, "id");
        product.title = text(node, "title");
        product.handle = text(node, "handle");
        product.productType = text(node, "productType");
        product.vendor = text(node, "vendor");
        product.htmlDescription = text(node, "descriptionHtml");
        product.onlineStoreUrl = text(node, "onlineStoreUrl");
        // Tags and options are optional in the answer; each is copied only when present, options
        // by their name.
        if (node.c("tags") != null) {
            for (Object tag : (List) node.c("tags")) {
                product.tags.add(tag.toString());
            }
        }
        if (node.c("options") != null) {
            for (Object option : (List) node.c("options")) {
                product.options.add(text((a) option, "name"));
            }
        }
        // collections and collectionIds are filled in step, so index i of both lists refers to the
        // same collection.
        for (a collection : nodes((a) node.c("collections"))) {
            product.collections.add(text(collection, "title"));
            product.collectionIds.add(text(collection, "id"));
        }
        List<a> images = nodes((a) node.c("images"));
        // Only the first image becomes the product image.
        if (!images.isEmpty()) {
            product.imageUrl = text(images.get(0), "originalSrc");
        }
        for (a variantNode : nodes((a) node.c("variants"))) {
            product.variants.add(variant(variantNode));
        }
        // The minimum variant price of priceRange wins and also sets currencyCode; without it the
        // first variant's price is used and currencyCode stays unset. For example, a priceRange
        // minimum of 19.90 EUR gives price 19.90 and currencyCode EUR even when the first variant
        // costs 24.90.
        a priceRange = (a) node.c("priceRange");
        a minPrice = priceRange != null ? (a) priceRange.c("minVariantPrice") : null;
        if (minPrice != null) {
            product.price = amount(minPrice);
            product.currencyCode = text(minPrice, "currencyCode");
        } else if (!product.variants.isEmpty()) {
            product.price = product.variants.get(0).price;
        }
        // compareAtPrice always comes from the first variant, even when price came from
        // priceRange.
        if (!product.variants.isEmpty()) {
            product.compareAtPrice = product.variants.get(0).compareAtPrice;
        }
        // A missing price gives an empty text rather than a formatted zero.
        product.priceText = product.price != null ? AppHelper.formatPrice(product.price, product.currencyCode) : "";
        product.compareAtPriceText = product.compareAtPrice != null
                ? AppHelper.formatPrice(product.compareAtPrice, product.currencyCode) : "";
        // Customizable products are marked by this tag alone.
        product.customizable = product.tags.contains("zakeke-product-tag");
        AppConfig config = AccountSettings.getStoreSettings(Realm.getDefaultInstance());
        // The share link is built only with a stored config, a non-empty shop domain and a handle:
        // the https scheme, the domain, then /products/ and the handle.
        if (config != null && !TextUtils.isEmpty(config.getShopDomain()) && product.handle != null) {
            product.customShareLink = "https://" + config.getShopDomain() + "/products/" + product.handle;
        }
        return product;
    }

    /** Storefront ProductVariant to Variant; the presentment price wins over the plain one. */
    private static Variant variant(a node) {
        Variant variant = new Variant();
        variant.id = text(node, "id");
        variant.title = text(node, "title");
        variant.sku = text(node, "sku");
        // Only a Boolean true counts as available; null or a missing value gives false.
        variant.availableForSale = Boolean.TRUE.equals(node.c("availableForSale"));
        Object quantity = node.c("quantityAvailable");
        // Any Number is narrowed to int; anything else, null included, leaves the quantity null.
        variant.quantityAvailable = quantity instanceof Number ? ((Number) quantity).intValue() : null;
        a image = (a) node.c("image");
        variant.imageUrl = image != null ? text(image, "originalSrc") : null;
        // Option name and value pairs are added in the order the answer lists them.
        if (node.c("selectedOptions") != null) {
            for (Object option : (List) node.c("selectedOptions")) {
                variant.selectedOptions.add(new VariantOption(text((a) option, "name"), text((a) option, "value")));
            }
        }
        // With presentment prices, the first one is read under "price" and "compareAtPrice";
        // without them the node's own "priceV2" and "compareAtPriceV2" are read. A node with
        // presentment prices 10 and 12 gets price 10.
        List<a> presentment = nodes((a) node.c("presentmentPrices"));
        a prices = presentment.isEmpty() ? node : presentment.get(0);
        variant.price = amount((a) prices.c(presentment.isEmpty() ? "priceV2" : "price"));
        variant.compareAtPrice = amount((a) prices.c(presentment.isEmpty() ? "compareAtPriceV2" : "compareAtPrice"));
        return variant;
    }

    /** Product edges to Products. */
    public static RealmList<Product> toProducts(List edges) {
        RealmList<Product> products = new RealmList<>();
        for (Object edge : edges) {
            // Each edge must be a b8 whose "node" is a w7; the products keep the order of the
            // edges.
            products.add(toProduct((w7) ((b8) edge).c("node")));
        }
        return products;
    }

    /**
     * Storefront Collection to Collection. The backend category of the same collection gives
     * the title and image the app shows.
     */
    public static Collection toCollection(r2 node, List<CategoryDto> categories) {
        Collection collection = new Collection();
        collection.id = text(node, "id");
        collection.handle = text(node, "handle");
        collection.title = text(node, "title");
        collection.description = text(node, "description");
        // The Storefront image is kept with its alt text unless a matching category replaces it.
        a image = (a) node.c("image");
        if (image != null) {
            collection.image = new BlogImage();
            collection.image.url = text(image, "originalSrc");
            collection.image.altText = text(image, "altText");
        }
        // Categories match on shopifyCollectionId, and a non-empty category title or image URL
        // overrides the Storefront one. A replaced image carries only its URL, so the alt text is
        // lost. When several categories match, the last non-empty value wins; a null collection id
        // matches none.
        if (categories != null) {
            for (CategoryDto category : categories) {
                if (collection.id != null && collection.id.equals(category.shopifyCollectionId)) {
                    if (!TextUtils.isEmpty(category.title)) {
                        collection.title = category.title;
                    }
                    if (!TextUtils.isEmpty(category.imageUrl)) {
                        collection.image = new BlogImage();
                        collection.image.url = category.imageUrl;
                    }
                }
            }
        }
        return collection;
    }

    /** Backend image to image; null for no image. */
    public static BlogImage toImage(ImageDto imageDto) {
        if (imageDto == null) {
            return null;
        }
        BlogImage image = new BlogImage();
        image.url = imageDto.f;
        return image;
    }

    /** Writes the collection fields of a node. */
    public static void writeCollectionFields(s6 query) {
        query.c("Collection");
        query.b("id");
        query.b("handle");
        query.b("title");
        query.b("description");
        query.b("image");
        // The two image subfields go inside their own braces, appended straight to the builder a.
        query.a.append('{');
        query.b("originalSrc");
        query.b("altText");
        query.a.append('}');
        query.a.append('}');
    }

    /** Fetches the collections with these ids, stores them, then calls back with success. */
    public static void loadCollections(ArrayList<String> collectionIds, CompletionCallback callback) {
        // Each id string is wrapped in a d_2 for the query's id list.
        ArrayList<d_2> ids = new ArrayList<>();
        for (String id : collectionIds) {
            ids.add(new d_2(id));
        }
        // The whole query is the braces around what query.f writes for the ids, with
        // writeCollectionFields writing the selection.
        StringBuilder builder = new StringBuilder("{");
        y8 query = new y8(builder);
        query.f(ids, ShopifyMapper::writeCollectionFields);
        builder.append('}');
        ((e.v.a.aa.f_2) BelritoApplication.instance.getGraphClient().c(query)).d(result -> {
            // Only a result that is a c.b_2 whose a.a is false gets mapped; any other result is
            // reported with the query text and completes with false.
            if (result instanceof e.v.a.c.b_2 && !((e.v.a.c.b_2) result).a.a) {
                ArrayList<Collection> collections = new ArrayList<>();
                for (r6 node : ((x8) ((e.v.a.c.b_2) result).a.b_5).o()) {
                    // Null nodes are skipped, so fewer collections than collectionIds can be
                    // stored.
                    if (node != null) {
                        collections.add(toCollection((r2) node, BelritoApplication.instance.categories));
                    }
                }
                // The loader's task list lives on the main thread, so the answer goes there.
                AccountSettings.storeCollections(collections, (success, args) -> new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(success)));
            } else {
                ErrorReporter.report(query, result, "Shopify", "getCollectionsByIds");
                new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(false));
            }
            // The handler is a Kotlin function type, so it returns Unit.
            return Unit.INSTANCE;
        });
    }

    /** Writes the page fields of a node. */
    public static void writePageFields(s6 query) {
        query.c("Page");
        query.b("id");
        query.b("handle");
        query.b("title");
        query.b("body");
        query.a.append('}');
    }

    /** Stores the pages of a nodes response, then calls back with (true, pages) or (false). */
    public static Unit storePages(PageLoadCallback callback, y8 query, e.v.a.c result) {
        // Same acceptance test as in loadCollections; null nodes are skipped.
        if (result instanceof e.v.a.c.b_2 && !((e.v.a.c.b_2) result).a.a) {
            ArrayList<Page> pages = new ArrayList<>();
            for (r6 node : ((x8) ((e.v.a.c.b_2) result).a.b_5).o()) {
                if (node != null) {
                    Page page = new Page();
                    page.id = text((a) node, "id");
                    page.handle = text((a) node, "handle");
                    page.title = text((a) node, "title");
                    page.bodyHtml = text((a) node, "body");
                    pages.add(page);
                }
            }
            // All pages are written in one transaction, replacing stored pages with the same id.
            // The callback then runs on the calling thread and is not posted to the main looper.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            for (Page page : pages) {
                realm.copyToRealmOrUpdate(page);
            }
            realm.commitTransaction();
            callback.onResult(true, pages);
        } else {
            // A rejected answer stores nothing and hands back no pages.
            ErrorReporter.report(query, result, "Shopify", "getPagesByIds");
            callback.onResult(false);
        }
        // Unit is returned so the method fits a Kotlin function that returns Unit.
        return Unit.INSTANCE;
    }

    /**
     * Copies id, type, title and value; a null item gives null, so an action can lack either
     * contact.
     */
    private static ContactData contactData(ContactItemDto dto) {
        if (dto == null) {
            return null;
        }
        ContactData data = new ContactData();
        data.id = dto.id;
        data.type = dto.type;
        data.title = dto.title;
        data.value = dto.value;
        return data;
    }

    /** Backend contact to the quick contact action. */
    public static ContactAction toContactAction(ContactDto dto) {
        // dto itself must not be null; a null id becomes action id 0.
        ContactAction action = new ContactAction();
        action.actionId = dto.id != null ? dto.id : 0;
        action.primaryContact = contactData(dto.primary);
        action.secondaryContact = contactData(dto.secondary);
        return action;
    }

    /** The config's quick links to integration records; null for none. */
    public static RealmList<FeatureFlags> toQuickLinks(List<QuickLinkDto> quickLinks) {
        // A null list gives null and an empty list an empty RealmList; each link becomes one
        // record, in order.
        if (quickLinks == null) {
            return null;
        }
        RealmList<FeatureFlags> flags = new RealmList<>();
        for (QuickLinkDto link : quickLinks) {
            FeatureFlags flag = new FeatureFlags();
            flag.key = link.key;
            flag.active = link.active;
            // Settings are kept as their JSON text; null settings stay null.
            flag.settings = link.settings != null ? new Gson().toJson(link.settings) : null;
            flags.add(flag);
        }
        return flags;
    }

    /**
     * Restores the signed-in Shopify customer's session: the checkout uses the stored customer's
     * e-mail again.
     */
    public static void restoreCustomerSession() {
        // Nothing happens when no customer is stored.
        Contact customer = AccountSettings.getCustomer(Realm.getDefaultInstance());
        if (customer != null) {
            BelritoApplication.instance.setCheckoutEmail(customer.getEmail());
        }
    }

    /** Backend menu entry to Page. */
    public static Page toPage(MenuDtoV2 dto) {
        // dto must not be null. The handle comes from the entry's collection handle, and
        // collectionId and shopifyPageUniqueId from its Shopify ids.
        Page page = new Page();
        page.id = dto.id;
        page.type = dto.type;
        page.sequence = dto.sequence;
        page.title = dto.title;
        page.handle = dto.collectionHandle;
        page.collectionId = dto.shopifyCollectionId;
        page.shopifyPageUniqueId = dto.shopifyPageId;
        return page;
    }

    /** The authentication request of a shop. */
    public static AuthenticateDto authenticateRequest(String shopDomain, AuthenticateDto.EnvironmentEnum environment, String deviceId) {
        // The fields are copied as given, with no check.
        AuthenticateDto dto = new AuthenticateDto();
        dto.shopDomain = shopDomain;
        dto.environment = environment;
        dto.deviceId = deviceId;
        return dto;
    }
}
