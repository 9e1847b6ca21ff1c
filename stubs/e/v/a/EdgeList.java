// Stands in for the Storefront SDK's connection responses: edges of one type plus pageInfo.
package e.v.a;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Function;

import e.v.b.a.a;

public class EdgeList<E> extends a {
    private final Function<JsonObject, E> edge;

    public EdgeList(JsonObject json, Function<JsonObject, E> edge) {
        super(json);
        this.edge = edge;
    }

    /** edges */
    @SuppressWarnings("unchecked")
    public List<E> l() {
        return (List<E>) c("edges");
    }

    @Override
    protected Object view(String field, JsonObject value) {
        switch (field) {
            case "edges": return edge.apply(value);
            case "pageInfo": return new l7(value);
            default: return super.view(field, value);
        }
    }
}
