/*
 * Realm-stored showcase entry, keyed by id, that holds a list of ArticleImage entries and a
 * BlogImage template among many nullable text and flag fields. Getters and setters read and write
 * the fields directly. equals, hashCode and toString all draw on the same eleven values: id,
 * active, both application ids, both dates, items, menuId, sequence, title and type. So two items
 * that differ only in, say, label, position or pinned compare equal and hash alike.
 */
package app.content.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.Objects;

public class ShowcaseItem extends RealmObject {
    /**
     * Realm primary key. It must be unique among stored ShowcaseItem rows, and it is the first
     * value compared in equals.
     */
    @PrimaryKey
    public String id;
    /**
     * Has no getter or setter, so it is reached only through the public field.
     */
    public String code;
    public String label;
    public String description;
    public String notes;
    /**
     * Boxed, so it may be null. Unlike sequence, it takes no part in equals or hashCode.
     */
    public Integer position;
    public Boolean visible;
    /**
     * Linked BlogImage object. It is not compared in equals, so swapping the template leaves
     * equality unchanged.
     */
    public BlogImage template;
    public Boolean active;
    public String sceneKey;
    public Boolean hidden;
    public Boolean featured;
    public String type;
    public Boolean published;
    public String ownerId;
    public String imageUrl;
    public String subtitle;
    public String iconUrl;
    public Boolean locked;
    public Boolean archived;
    public Boolean expanded;
    public Boolean pinned;
    public Boolean sticky;
    public String summary;
    public String category;

    public String applicationId;

    public String applicationVersionId;
    /**
     * Both createDate and updateDate are compared in equals. Two items with identical content but
     * different timestamps are therefore unequal.
     */
    public Date createDate;
    /**
     * The constructor sets this to an empty list. setItems can later replace it with any list,
     * including null.
     */
    public RealmList<ArticleImage> items;
    public String menuId;
    public Integer sequence;
    public String title;
    public Date updateDate;

    /**
     * Sets the compared fields explicitly; the list starts empty rather than null so callers can
     * add entries straight away.
     */
    public ShowcaseItem() {
        setId(null);
        setActive(null);
        setApplicationId(null);
        setApplicationVersionId(null);
        setCreateDate(null);
        setItems(new RealmList<ArticleImage>());
        setMenuId(null);
        setSequence(null);
        setTitle(null);
        setType(null);
        setUpdateDate(null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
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

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public BlogImage getTemplate() {
        return template;
    }

    public void setTemplate(BlogImage template) {
        this.template = template;
    }

    public Integer getPosition() {
        return position;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public Boolean getPinned() {
        return pinned;
    }

    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Boolean getSticky() {
        return sticky;
    }

    public void setSticky(Boolean sticky) {
        this.sticky = sticky;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RealmList<ArticleImage> getItems() {
        return items;
    }

    /**
     * Stores the reference as given; the entries are not copied. Later changes to the passed list
     * therefore show through getItems.
     */
    public void setItems(RealmList<ArticleImage> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut: an object always equals itself.
        if (this == obj)
            return true;

        // The exact runtime-class check means an instance of a subclass never equals a plain
        // ShowcaseItem, even with identical values.
        if (obj == null || getClass() != obj.getClass())
            return false;

        ShowcaseItem that = (ShowcaseItem) obj;

        // Objects.equals treats two nulls as equal, so two freshly constructed items are equal:
        // they have null scalars and empty lists. items is compared through the list's own equals
        // method.
        return Objects.equals(this.getId(), that.getId())
                && Objects.equals(this.getActive(), that.getActive())
                && Objects.equals(this.getApplicationId(), that.getApplicationId())
                && Objects.equals(this.getApplicationVersionId(), that.getApplicationVersionId())
                && Objects.equals(this.getCreateDate(), that.getCreateDate())
                && Objects.equals(this.getItems(), that.getItems())
                && Objects.equals(this.getMenuId(), that.getMenuId())
                && Objects.equals(this.getSequence(), that.getSequence())
                && Objects.equals(this.getTitle(), that.getTitle())
                && Objects.equals(this.getType(), that.getType())
                && Objects.equals(this.getUpdateDate(), that.getUpdateDate());
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven values that equals compares, which keeps equal objects on equal
        // hash codes. Objects.hash accepts null values.
        return Objects.hash(this.getId(),
                this.getActive(),
                this.getApplicationId(),
                this.getApplicationVersionId(),
                this.getCreateDate(),
                this.getItems(),
                this.getMenuId(),
                this.getSequence(),
                this.getTitle(),
                this.getType(),
                this.getUpdateDate());
    }

    @Override
    public String toString() {
        // Prints the eleven compared values. id, menuId, title and type are wrapped in single
        // quotes; applicationId and applicationVersionId are not.
        return "ShowcaseItem{" +
                "id='" + this.getId() + '\'' +
                ", active=" + this.getActive() +
                ", applicationId=" + this.getApplicationId() +
                ", applicationVersionId=" + this.getApplicationVersionId() +
                ", createDate=" + this.getCreateDate() +
                ", items=" + this.getItems() +
                ", menuId='" + this.getMenuId() + '\'' +
                ", sequence=" + this.getSequence() +
                ", title='" + this.getTitle() + '\'' +
                ", type='" + this.getType() + '\'' +
                ", updateDate=" + this.getUpdateDate() +
                '}';
    }
}
