package app.shop.base.activity;

import android.os.Bundle;

import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import app.content.util.ProductPageCallback;
import app.shop.base.R;
import app.shop.base.model.SortOption;

/**
 * Shows the search results for the text in the "query" extra: a SEARCH product list whose pages
 * this activity asks the Storefront for.
 */
public class ProductListActivity extends BelritoBaseActivity {

    public String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        query = getIntent().getStringExtra("query");
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("from", "SEARCH");
            args.putString("menuName", query);
            Theme1CategoryFragment fragment = new Theme1CategoryFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.productListContainer_list, fragment).commit();
        }
    }

    /**
     * Runs the search for one page: the products matching query after cursor, in the sort's order
     * (relevance when none). The Storefront pages by cursor, so page (the page number the list
     * wants) is carried by cursor.
     */
    public void requestPage(int page, String cursor, SortOption sortOption, ProductPageCallback callback) {
        BaseListFragment.requestProducts(this, query, sortOption, cursor, callback);
    }
}
