/*
 * Persists a policy entry as a Realm object keyed by url with a title, comparing and hashing both
 * fields and printing them as an indented multi-line block.
 */
package app.content.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

public class Policy2 extends RealmObject {
    @PrimaryKey
    public String url = null;

    public String title = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Two entries are equal only when both title and url match, with nulls compared through
     * Objects.equals; hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Policy2 policy2 = (Policy2) o;
        return Objects.equals(title, policy2.title) && Objects.equals(url, policy2.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, url);
    }

    @Override
    public String toString() {
        return "class Policy {\n" +
                "    title: " + toIndentedString(title) + "\n" +
                "    url: " + toIndentedString(url) + "\n" +
                "}";
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null prints as null; otherwise each line break gains four spaces, so a title with lines
        // A and B prints B on the next line after four spaces.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public Policy2() {
    }
}
