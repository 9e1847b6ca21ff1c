package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import app.R;
import app.content.model.Product;
import app.model.filter.FilterItem;
import app.shop.base.model.event.FilterEvent;
import app.util.AccountSettings;
import h.b.a0;

/**
 * Lets the shopper pick filters for a product list: the product types and vendors of the stored
 * products of the category. Apply sends the choice back as a FilterEvent and as the result.
 */
public class CommonSearchFilterActivity extends BelritoBaseActivity {

    public String categoryId;
    public ArrayList<FilterItem> selectedFilters;
    public Serializable selectedSortKey;
    public String cornerType;
    public final ArrayList<FilterItem> options = new ArrayList<>();
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter_helper);
        categoryId = getIntent().getStringExtra("categoryId");
        selectedFilters = (ArrayList<FilterItem>) getIntent().getSerializableExtra("selectedFilterList");
        selectedSortKey = getIntent().getSerializableExtra("selectedSortKey");
        cornerType = getIntent().getStringExtra("cornerType");

        // Products know their collections by title.
        app.content.model.Collection category = AccountSettings.getCollection(a0.f0(), categoryId);
        for (Object item : AccountSettings.f1(a0.f0())) {
            Product product = (Product) item;
            if (TextUtils.isEmpty(categoryId) || product.getCollections() == null
                    || product.getCollections().contains(category != null ? category.getTitle() : categoryId)) {
                addOption("productType", product.getProductType());
                addOption("vendor", product.getVendor());
            }
        }
        ArrayList<String> labels = new ArrayList<>();
        for (FilterItem option : options) {
            labels.add(option.label);
        }
        listView = findViewById(R.id.filter_list_helper);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < options.size(); i++) {
            listView.setItemChecked(i, isSelected(options.get(i)));
        }
        findViewById(R.id.filter_apply_helper).setOnClickListener(v -> applyFilters());
    }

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
     * Posts {"categoryId", "cornerType", "filters": [{"key", "value", "label"}]} as a "FILTER"
     * event, returns the chosen filters and the sort, and closes.
     */
    public void applyFilters() {
        ArrayList<FilterItem> chosen = new ArrayList<>();
        JSONArray filters = new JSONArray();
        try {
            for (int i = 0; i < options.size(); i++) {
                if (listView.isItemChecked(i)) {
                    FilterItem option = options.get(i);
                    chosen.add(option);
                    filters.put(new JSONObject().put("key", option.key).put("value", option.value)
                            .put("label", option.label));
                }
            }
            FilterEvent event = new FilterEvent();
            event.type = "FILTER";
            event.json = new JSONObject().put("categoryId", categoryId).put("cornerType", cornerType)
                    .put("filters", filters);
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, new Intent().putExtra("selectedFilterList", chosen)
                .putExtra("selectedSortKey", selectedSortKey));
        finish();
    }
}
