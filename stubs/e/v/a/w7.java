// Stands in for the Storefront SDK's Product response.
package e.v.a;

import com.google.gson.JsonObject;

import java.util.List;

public class w7 extends NodeView {
    public w7(JsonObject json) {
        super(json);
    }

    /** The tags as one text, comma separated (null when tags were not asked for). */
    public String n() {
        List<?> tags = (List<?>) c("tags");
        if (tags == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Object tag : tags) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(tag);
        }
        return text.toString();
    }

    @Override
    protected Object view(String field, JsonObject value) {
        return field.equals("collections") ? new s2(value) : super.view(field, value);
    }
}
