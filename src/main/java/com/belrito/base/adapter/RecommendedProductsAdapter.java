/*
 * Binds a list of products into the item views of a RecyclerView row, loading each image with
 * Glide and opening a detail activity on tap. The adapter keeps the list it was given and reads
 * from it on every bind and count, so updateProducts swaps the reference and redraws every item.
 * The detail activity class is looked up through AppHelper by the "productDetail" key and gets the
 * product id as the "productId" extra.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrito.R;
import com.belrito.base.view.BelritoTextView;

import java.util.ArrayList;

import app.content.model.Product;
import app.util.AppHelper;

/**
 * The recommended products row: image, name and price. A tap opens the product's detail screen.
 */
public class RecommendedProductsAdapter
        extends RecyclerView.Adapter<RecommendedProductsAdapter.ProductHolder> {

    private final Context context;
    /**
     * Kept as given, not copied, so changes the owner makes to this list show only after a notify
     * call.
     */
    private ArrayList<Product> products;

    public RecommendedProductsAdapter(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Replaces the shown products and refreshes the row.
     */
    public void updateProducts(ArrayList<Product> products) {
        this.products = products;
        // Every item is rebound because the old and new lists are never compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_recommended_product_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        Product product = products.get(position);
        holder.name.setText(product.getName());
        holder.price.setText(product.getPriceText());
        // The context must be an Activity, as this cast requires; Glide then ties the image load
        // to that activity's lifecycle.
        Glide.with((Activity) context).load(product.getImageUrl()).into(holder.image);
        // The listener captures the product of this bind, so a recycled holder gets a new listener
        // for its new item on the next bind.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context,
                    AppHelper.findActivityClass("productDetail", true));
            intent.putExtra("productId", product.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final BelritoTextView name;
        final BelritoTextView price;

        ProductHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.recommendedProductIv);
            name = itemView.findViewById(R.id.recommendedProductNameTv);
            price = itemView.findViewById(R.id.recommendedProductPriceTv);
        }
    }
}
