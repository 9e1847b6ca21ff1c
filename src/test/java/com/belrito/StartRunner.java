package com.belrito;

import static com.belrito.TestSupport.dialogText;
import static com.belrito.TestSupport.texts;
import static com.belrito.TestSupport.waitUntil;

import android.content.Intent;

import com.belrito.base.activity.LauncherActivity;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import app.R;

import io.swagger.client.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The README's start command: starts the launcher in Robolectric (the app's host here) against the
 * sample data and prints what the screen shows. -Dsubscription=on switches the backend stand-in's
 * subscription on, as a test would, and goes on to the main screen, a list and a product.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        ApiClient.setSubscriptionActive("on".equals(System.getProperty("subscription")));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] next = new android.content.Intent[1];
        waitUntil(() -> dialogText() != null || (next[0] = Shadows.shadowOf(launcher).getNextStartedActivity()) != null);
        if (next[0] == null) {
            System.out.println("Launcher dialog: " + dialogText());
            return;
        }
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class, next[0]).setup().get();
        System.out.println("Main screen tabs: " + texts(main.tabBar));
        showsProducts(main);
        main.selectTab(1);
        Theme1CategoryFragment list = showsProducts(main);
        System.out.println("First category list: " + texts(list.recyclerView));
        list.recyclerView.getChildAt(0).performClick();
        Intent detailIntent = Shadows.shadowOf(main).getNextStartedActivity();
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class, detailIntent).setup().get();
        waitUntil(() -> detail.productNameText.getText().length() > 0);
        System.out.println("Product: " + detail.productNameText.getText() + " | price " + detail.salePriceText.getText()
                + " | compare-at " + detail.priceText.getText() + " | subtitle " + detail.vendorText.getText());
    }

    /** Waits until the list on screen shows its first page, and gives it. */
    public static Theme1CategoryFragment showsProducts(Theme1MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        Theme1CategoryFragment list = (Theme1CategoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> list.productAdapter != null && list.productAdapter.getItemCount() > 0
                && list.recyclerView.getAdapter() == list.productAdapter && list.recyclerView.getChildCount() > 0);
        return list;
    }
}
