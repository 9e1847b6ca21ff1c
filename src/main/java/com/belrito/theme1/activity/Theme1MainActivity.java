package com.belrito.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.DetailTabDescriptionActivity;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import java.util.ArrayList;

import app.R;
import app.content.model.Collection;
import app.content.model.Page;
import app.util.AccountSettings;
import app.util.AppHelper;
import io.realm.Realm;

/**
 * The main screen of theme1: one tab per stored menu page, each showing that page's product
 * list (a PAGE menu's tab opens its stored page), and controls for the favourites and recently
 * viewed lists. A product or category the app was opened for is shown first.
 */
public class Theme1MainActivity extends BelritoBaseActivity {

    public LinearLayout tabBar;
    public View titleBar;
    public TextView titleView;
    public final ArrayList<Page> menuPages = new ArrayList<>();
    public int selectedTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme1_main_start);
        tabBar = findViewById(R.id.main_tab_bar_start);
        titleBar = findViewById(R.id.main_title_bar_start);
        titleView = findViewById(R.id.main_title_start);

        for (Object item : AccountSettings.getMenus(Realm.getDefaultInstance())) {
            Page page = (Page) item;
            menuPages.add(page);
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab_start, tabBar, false);
            tab.setText(page.getTitle());
            int index = menuPages.size() - 1;
            tab.setOnClickListener(v -> selectTab(index));
            tabBar.addView(tab);
        }
        findViewById(R.id.main_favorites_start).setOnClickListener(
                v -> showTitledList("FAVORITES", getString(R.string.main_favorites_start), null));
        findViewById(R.id.main_recently_viewed_start).setOnClickListener(
                v -> showTitledList("RECENTLY_VIEWED", getString(R.string.main_recently_viewed_start), null));
        String categoryId = getIntent().getStringExtra("categoryId");
        // A category opened from the extras is the only list shown: a tab's list replaced at once
        // would still run its delayed first load.
        if (!menuPages.isEmpty() && TextUtils.isEmpty(categoryId)) {
            selectTab(0);
        }

        String productId = getIntent().getStringExtra("shopifyProductId");
        if (TextUtils.isEmpty(productId)) {
            productId = getIntent().getStringExtra("productId");
        }
        if (!TextUtils.isEmpty(productId)) {
            Intent intent = new Intent(this, AppHelper.findActivityClass("productDetail", true));
            intent.putExtra("productId", productId);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(categoryId)) {
            Collection category = AccountSettings.getCollection(Realm.getDefaultInstance(), categoryId);
            showTitledList("CATEGORY", category != null ? category.getTitle() : null, categoryId);
        }
    }

    /**
     * Shows the list of the menu page at index, with the tab bar. A PAGE menu's tab opens the page
     * stored for it instead.
     */
    public void selectTab(int index) {
        Page page = menuPages.get(index);
        if ("PAGE".equals(page.getType())) {
            Page stored = AccountSettings.findPage(page.getShopifyPageUniqueId());
            startActivity(new Intent(this, DetailTabDescriptionActivity.class)
                    .putExtra("title", stored.getTitle()).putExtra("htmlDescription", stored.bodyHtml));
            return;
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        if (selectedTab != index) {
            selectedTab = index;
            // The showcase (home) page has no screen of its own here: its tab lists all products.
            showList("SHOWCASE".equals(page.getType()) ? "ALL_PRODUCT" : page.getType(), page.id, page.getTitle(), page.collectionId);
        }
        tabBar.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Back on a titled list does what its "start browsing" button does: it shows the first tab's
     * list with the tab bar again. Back on a tab's list leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (titleBar.getVisibility() == View.VISIBLE) {
            selectTab(0);
            tabBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a list under the title bar in place of the tab bar; no tab stays chosen, so selectTab
     * shows a tab's list again.
     */
    public void showTitledList(String from, String title, String collectionHandle) {
        selectedTab = -1;
        showList(from, null, title, collectionHandle);
        tabBar.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a Theme1CategoryFragment with the arguments it reads into the container.
     */
    public void showList(String from, String menuId, String menuName, String collectionHandle) {
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putString("menuId", menuId);
        args.putString("menuName", menuName);
        args.putString("collectionHandle", collectionHandle);
        Theme1CategoryFragment fragment = new Theme1CategoryFragment();
        fragment.setArguments(args);
        titleView.setText(menuName);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
