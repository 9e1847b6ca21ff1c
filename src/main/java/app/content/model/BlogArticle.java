/*
 * Persists one blog article as a Realm object keyed by articleId, holding its text fields, HTML
 * body, creation and update dates, a linked ArticleImage and a list of BlogTag entries. Every
 * field is public and also reachable through a getter and setter pair, and toString prints all of
 * them on one line.
 */
package app.content.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class BlogArticle extends RealmObject {

    /**
     * The Realm primary key identifies the article, so no two stored articles can share one
     * articleId.
     */
    @PrimaryKey
    public String articleId = null;

    /**
     * Boxed Boolean, so a record can hold true, false, or null when no state is set.
     */
    public Boolean active = null;

    public String applicationId = null;

    public String applicationVersionId = null;

    public String author = null;

    /**
     * Article content as an HTML string; nothing in this class parses it.
     */
    public String bodyHtml = null;

    public Date createDate = null;

    /**
     * A single linked ArticleImage; null when the article has none.
     */
    public ArticleImage image = null;

    public String link = null;

    public String menuId = null;

    /**
     * Has no initialiser, so on an article not yet stored in a Realm this stays null until setTags
     * is called.
     */
    public RealmList<BlogTag> tags;

    public String title = null;

    public Date updateDate = null;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public BlogArticle() {
    }

    public ArticleImage getImage() {
        return image;
    }

    public void setImage(ArticleImage image) {
        this.image = image;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public RealmList<BlogTag> getTags() {
        return tags;
    }

    public void setTags(RealmList<BlogTag> tags) {
        this.tags = tags;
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

    @Override
    public String toString() {
        // Wraps text fields such as author and title in single quotes, but prints applicationId,
        // applicationVersionId, the dates, image and tags through their own string form; a null
        // field prints as null.
        return "BlogArticle{" +
                "id='" + articleId + '\'' +
                ", active=" + active +
                ", applicationId=" + applicationId +
                ", applicationVersionId=" + applicationVersionId +
                ", author='" + author + '\'' +
                ", bodyHtml='" + bodyHtml + '\'' +
                ", createDate=" + createDate +
                ", image=" + image +
                ", link='" + link + '\'' +
                ", menuId='" + menuId + '\'' +
                ", tags=" + tags +
                ", title='" + title + '\'' +
                ", updateDate=" + updateDate +
                '}';
    }
}
