/*
 * Fluent holder for a single string. withValue stores it and returns the same builder so that
 * calls can chain.
 */
package app.data.query;

public class QueryBuilder {
    public String value;

    public QueryBuilder withValue(String value) {
        this.value = value;
        return this;
    }
}
