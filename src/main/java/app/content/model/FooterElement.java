/*
 * Persists one footer entry as a Realm object keyed by footerId, holding a title, HTML body, link,
 * an optional numeric shopifyPageId, creation and update dates and an active flag. Fields are
 * public and mirrored by getter and setter pairs, and toString prints every field on one line.
 */
package app.content.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class FooterElement extends RealmObject {
    /**
     * Realm primary key; no two stored footer entries can share a footerId.
     */
    @PrimaryKey
    public String footerId = null;

    public String applicationId = null;

    public String applicationVersionId = null;

    /**
     * Footer content as an HTML string.
     */
    public String bodyHtml = null;

    public Date createDate = null;

    public String link = null;

    /**
     * Boxed Long, so an entry with no page id holds null rather than 0.
     */
    public Long shopifyPageId = null;

    public String title = null;

    public Date updateDate = null;

    /**
     * Boxed Boolean: true, false, or null when no state is set.
     */
    public Boolean active = null;

    /**
     * Realm needs this public no-argument constructor.
     */
    public FooterElement() {
    }

    public String getFooterId() {
        return footerId;
    }

    public void setFooterId(String footerId) {
        this.footerId = footerId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationVersionId() {
        return applicationVersionId;
    }

    public void setApplicationVersionId(String applicationVersionId) {
        this.applicationVersionId = applicationVersionId;
    }

    public String getBodyHtml() {
        return bodyHtml;
    }

    public void setBodyHtml(String bodyHtml) {
        this.bodyHtml = bodyHtml;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getShopifyPageId() {
        return shopifyPageId;
    }

    public void setShopifyPageId(Long shopifyPageId) {
        this.shopifyPageId = shopifyPageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        // Text fields other than the two application ids are wrapped in single quotes; null fields
        // print as null.
        return "FooterElement{" +
                "id='" + footerId + '\'' +
                ", applicationId=" + applicationId +
                ", applicationVersionId=" + applicationVersionId +
                ", bodyHtml='" + bodyHtml + '\'' +
                ", createDate=" + createDate +
                ", link='" + link + '\'' +
                ", shopifyPageId=" + shopifyPageId +
                ", title='" + title + '\'' +
                ", updateDate=" + updateDate +
                ", active=" + active +
                '}';
    }
}
