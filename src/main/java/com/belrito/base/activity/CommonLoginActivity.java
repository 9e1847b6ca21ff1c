package com.belrito.base.activity;

import android.os.Bundle;

import com.belrito.R;
import com.belrito.base.view.BelritoTextView;

import app.content.model.Product;
import app.util.AccountSettings;
import io.realm.Realm;

/**
 * The sign-in screen shown before chatting. It says what it was opened for: the product of the
 * "productId" extra when "type" is "productDetail", or a chat with the shop ("main").
 */
public class CommonLoginActivity extends BelritoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_detail);

        BelritoTextView reasonText = findViewById(R.id.loginReasonTv);
        String productId = getIntent().getStringExtra("productId");
        Product product = productId == null ? null
                : AccountSettings.findProduct(Realm.getDefaultInstance(), productId);
        if ("productDetail".equals(getIntent().getStringExtra("type")) && product != null) {
            reasonText.setText(getString(R.string.login_reason_product_detail, product.getName()));
        } else {
            reasonText.setText(getString(R.string.login_reason_main_detail));
        }
        findViewById(R.id.loginBackBtn).setOnClickListener(v -> onBackPressed());
    }
}
