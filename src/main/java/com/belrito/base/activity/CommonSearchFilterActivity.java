/*
 * Builds a filter list from stored products. For each product in the intent's category, or every
 * product when no category is given, its product type and vendor become distinct options, checked
 * when they match the incoming selection. Apply collects the checked rows in option order and
 * returns them with the incoming sort key as the result. The search button opens the product list
 * with the typed text as the "query" extra and leaves this screen open.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;

import app.R;
import app.content.model.Product;
import app.model.filter.FilterItem;
import app.shop.base.activity.ProductListActivity;
import app.util.AccountSettings;
import io.realm.Realm;

/**
 * Lets the shopper pick filters for a product list: the product types and vendors of the stored
 * products of the category. Apply sends the choice back as the result. Search opens the results
 * for the typed query.
 */
public class CommonSearchFilterActivity extends BelritoBaseActivity {

    public String categoryId;
    public ArrayList<FilterItem> selectedFilters;
    public Serializable selectedSortKey;
    public final ArrayList<FilterItem> options = new ArrayList<>();
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter_helper);
        categoryId = getIntent().getStringExtra("categoryId");
        // This is null when the caller sent no selection, and isSelected then leaves every row
        // unchecked.
        selectedFilters = (ArrayList<FilterItem>) getIntent().getSerializableExtra("selectedFilterList");
        selectedSortKey = getIntent().getSerializableExtra("selectedSortKey");

        // Products outside the category are skipped: with categoryId "c1", only products whose
        // collectionIds contain "c1" add options.
        for (Object item : AccountSettings.queryProducts(Realm.getDefaultInstance())) {
            Product product = (Product) item;
            if (TextUtils.isEmpty(categoryId) || product.collectionIds.contains(categoryId)) {
                addOption("productType", product.getProductType());
                addOption("vendor", product.getVendor());
            }
        }
        ArrayList<String> labels = new ArrayList<>();
        for (FilterItem option : options) {
            labels.add(option.label);
        }
        listView = findViewById(R.id.filter_list_helper);
        // Row i shows options.get(i).label, so list positions and option indexes match, and
        // applyFilters relies on this.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < options.size(); i++) {
            listView.setItemChecked(i, isSelected(options.get(i)));
        }
        findViewById(R.id.filter_apply_helper).setOnClickListener(v -> applyFilters());
        EditText queryView = findViewById(R.id.search_query_helper);
        findViewById(R.id.search_button_helper).setOnClickListener(v -> startActivity(
                new Intent(this, ProductListActivity.class).putExtra("query", queryView.getText().toString())));
    }

    /**
     * Empty or null values add nothing, and a key/value pair already present is not added twice,
     * so two products of vendor "V1" give one row.
     */
    public void addOption(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        for (FilterItem option : options) {
            if (option.key.equals(key) && option.value.equals(value)) {
                return;
            }
        }
        FilterItem option = new FilterItem();
        option.key = key;
        option.value = value;
        option.label = value;
        options.add(option);
    }

    /**
     * A match needs the same key and the same value; the label is not compared.
     */
    public boolean isSelected(FilterItem option) {
        if (selectedFilters != null) {
            for (FilterItem selected : selectedFilters) {
                if (option.key.equals(selected.key) && option.value.equals(selected.value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the chosen filters and the sort, and closes.
     */
    public void applyFilters() {
        ArrayList<FilterItem> chosen = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            // The checked state is read from the ListView, so toggles made since onCreate are
            // included.
            if (listView.isItemChecked(i)) {
                chosen.add(options.get(i));
            }
        }
        // The sort key goes back as it was received, because this screen never changes it.
        setResult(RESULT_OK, new Intent().putExtra("selectedFilterList", chosen)
                .putExtra("selectedSortKey", selectedSortKey));
        finish();
    }
}
