package app.search.filter.json;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.BaseListFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.shop.base.model.SortOption;
import e.v.a.k8;

/**
 * Reads the sort options a filter answer offers.
 */
public class FilterParser {

    /**
     * The options of the answer's "sortOptions" array, each {"title", "sortKey" (a product sort
     * key name), "reverse"}; an answer without that array offers the product sort options.
     */
    public static ArrayList<SortOption> parseFilters(JSONObject json) {
        JSONArray options = json.optJSONArray("sortOptions");
        if (options == null) {
            return BaseListFragment.createSortList(BelritoApplication.instance, true);
        }
        ArrayList<SortOption> list = new ArrayList<>();
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            list.add(BaseListFragment.sortOption(option.optString("title"),
                    k8.valueOf(option.optString("sortKey")), option.optBoolean("reverse")));
        }
        return list;
    }
}
