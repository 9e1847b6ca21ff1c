package app.content.model;

import app.ui.product.model.TabLink;

/**
 * Realm model of a detail tab: the Base64 gid of the page it shows; the product screen reads
 * it as a TabLink.
 */
public class DetailTab extends TabLink {

    public DetailTab() {
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }
}
