/*
 * Binds products to cards that show an image, a title and a price formatted with the product's
 * currency code. The adapter keeps its own copy of the list, which setItems replaces and
 * appendItems extends. A tap on a card starts the detail activity that AppHelper.findActivityClass
 * returns for "productDetail", passing the product id and the card's position.
 */
package com.belrito.theme1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.view.BelritoTextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.content.model.Product;
import app.shop.theme.R;
import app.util.AppHelper;

/**
 * The product cards of a list: image, title and price. A tap opens the product's detail screen.
 */
public class Theme1ItemListAdapter extends RecyclerView.Adapter<Theme1ItemListAdapter.ProductHolder> {

    private final Context context;
    private final ArrayList<Product> products;

    public Theme1ItemListAdapter(Context context, ArrayList<Product> products, String sourceType) {
        this.context = context;
        // Copies the given list, so later changes to the caller's list are not seen until they are
        // passed in through setItems or appendItems.
        this.products = new ArrayList<>(products);
    }

    /**
     * Shows these products in place of the current ones.
     */
    public void setItems(ArrayList<Product> items) {
        products.clear();
        products.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds a page of products after the current ones; the caller refreshes the list.
     */
    public void appendItems(List<Product> items) {
        // Unlike setItems, this does not notify, yet getItemCount already counts the appended
        // items.
        products.addAll(items);
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the card's layout params come from
        // the RecyclerView.
        return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_product_card_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        Product product = products.get(position);
        holder.title.setText(product.getTitle());
        holder.price.setText(AppHelper.formatPrice(product.getPrice(), product.getCurrencyCode()));
        Glide.with(context).load(product.getImageUrl()).into(holder.image);
        // The product is captured when the card is bound, but the position extra is read from the
        // holder at tap time, so it is the card's adapter position at that moment.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, AppHelper.findActivityClass("productDetail", true));
            intent.putExtra("productId", product.getId());
            intent.putExtra("position", holder.getAdapterPosition());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final BelritoTextView title;
        final BelritoTextView price;

        ProductHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.productCardIv_list);
            title = itemView.findViewById(R.id.productCardTitleTv_list);
            price = itemView.findViewById(R.id.productCardPriceTv_list);
        }
    }
}
