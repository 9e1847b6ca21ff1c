/*
 * Shows variants as selectable titles and keeps one optional selection in the public
 * selectedVariant field. A tap runs select, which toggles that field and posts a select or
 * deselect event on the default EventBus. It then rebinds all items so the highlight follows, and
 * calls the listener last. The listener is called without a null check, so one must be passed to
 * the constructor.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.content.model.Variant;
import app.shop.core.model.event.VariantDeselectEvent;
import app.shop.core.model.event.VariantSelectEvent;

/**
 * The product's variants as a row of choices. A tap selects a variant, or deselects the
 * selected one, and posts the matching event.
 */
public class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.VariantHolder> {

    /**
     * Told after each selection change; selected is null after a deselect.
     */
    public interface SelectionListener {
        void onSelectionChanged(Variant selected);
    }

    /**
     * Compared by reference, not equals; setting it directly changes the highlight only on the
     * next rebind.
     */
    public Variant selectedVariant;

    private final Context context;
    private final List<Variant> variants;
    private final SelectionListener listener;

    public VariantAdapter(Context context, List<Variant> variants, SelectionListener listener) {
        this.context = context;
        this.variants = variants;
        this.listener = listener;
    }

    @NonNull
    @Override
    public VariantHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VariantHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_variant_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VariantHolder holder, int position) {
        Variant variant = variants.get(position);
        holder.title.setText(variant.getVariantTitle());
        // Only the title whose variant is the selected instance gets the selected state, so at
        // most one title shows as selected.
        holder.title.setSelected(variant == selectedVariant);
        // Variants that are not for sale stay selectable, for the notify-me flow.
        holder.title.setAlpha(variant.isAvailableForSale() ? 1f : 0.5f);
        holder.itemView.setOnClickListener(v -> select(variant));
    }

    @Override
    public int getItemCount() {
        return variants.size();
    }

    private void select(Variant variant) {
        // Tapping the selected variant again clears the selection: tap A selects A, tap A again
        // leaves nothing selected and the listener gets null.
        if (variant == selectedVariant) {
            selectedVariant = null;
            EventBus.getDefault().post(new VariantDeselectEvent());
        } else {
            selectedVariant = variant;
            EventBus.getDefault().post(new VariantSelectEvent(variant));
        }
        // All items are rebound because both the previously selected and the newly selected title
        // change their look.
        notifyDataSetChanged();
        listener.onSelectionChanged(selectedVariant);
    }

    static class VariantHolder extends RecyclerView.ViewHolder {

        final BelritoTextView title;

        VariantHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.variantTitleTv);
        }
    }
}
