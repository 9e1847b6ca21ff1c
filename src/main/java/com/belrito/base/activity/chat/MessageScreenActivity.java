/*
 * Opens a conversation screen. Its subject names the product looked up by the "productId" extra
 * when "type" is "productDetail", and is a general subject otherwise.
 */
package com.belrito.base.activity.chat;

import android.os.Bundle;

import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.view.BelritoTextView;

import app.content.model.Product;
import app.util.AccountSettings;
import io.realm.Realm;

/**
 * A conversation with the shop: about the product of the "productId" extra when "type" is
 * "productDetail", or a general one ("main").
 */
public class MessageScreenActivity extends BelritoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_screen_detail);

        BelritoTextView subjectText = findViewById(R.id.messageSubjectTv);
        String productId = getIntent().getStringExtra("productId");
        Product product = productId == null ? null
                : AccountSettings.findProduct(Realm.getDefaultInstance(), productId);
        // The general subject is also used when the type is productDetail but no id was sent or no
        // stored product matched it.
        if ("productDetail".equals(getIntent().getStringExtra("type")) && product != null) {
            subjectText.setText(getString(R.string.message_subject_product_detail, product.getName()));
        } else {
            subjectText.setText(getString(R.string.message_subject_main_detail));
        }
        // The on-screen back button acts like the system back.
        findViewById(R.id.messageBackBtn).setOnClickListener(v -> onBackPressed());
    }
}
