package app.content.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of a menu entry or a Shopify page. Menu entries carry type and sequence, and
 * shopifyPageUniqueId when they show a Shopify page; Shopify pages carry handle, title and body.
 */
public class Page extends RealmObject {

    @PrimaryKey
    public String id;

    /** Menu entry type, e.g. "SHOWCASE", "PAGE", "CATEGORY". */
    public String type;

    public Integer sequence;

    /** The Base64 gid of the Shopify page a menu entry shows. */
    public String shopifyPageUniqueId;

    public String handle;

    /** The collection gid a menu entry lists. */
    public String collectionId;

    public String title;

    public String bodyHtml;

    public Page() {
    }

    public String getType() {
        return type;
    }

    public String getShopifyPageUniqueId() {
        return shopifyPageUniqueId;
    }

    /** The Shopify page gid: the page a menu entry points at, or the page's own id. */
    public String getPageId() {
        return shopifyPageUniqueId != null ? shopifyPageUniqueId : id;
    }

    public String getTitle() {
        return title;
    }
}
