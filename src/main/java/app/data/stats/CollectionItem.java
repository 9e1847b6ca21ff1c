package app.data.stats;

import java.io.Serializable;

/**
 * One entry of a collection view: a collection's id, title and image.
 */
public class CollectionItem implements Serializable {

    public String id;

    public String title;

    public String imageUrl;
}
