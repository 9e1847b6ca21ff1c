/*
 * Serializable holder for a nullable Float rating and a Long view count, both read through
 * getters.
 */
package app.content.model;

import java.io.Serializable;

public class RatingStats implements Serializable {

    public Float rating;

    public Long views;

    public Float getRating() {
        return rating;
    }

    public Long getViews() {
        return views;
    }

}
