/*
 * Adapter for the sort panel: each row shows an option's title, bold with a check mark when it
 * matches the selected option. Tapping a row makes that option selected, rebinds all rows, and
 * then tells the listener.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.view.BelritoTextView;

import java.util.ArrayList;
import java.util.Objects;

import app.shop.base.R;
import app.shop.base.model.SortOption;
import app.shop.base.util.SortSelectionListener;

/**
 * The rows of the sort panel: one title per option, the selected one marked. A tap selects the
 * row and hands its option to the listener.
 */
public class CommonSortListAdapter extends RecyclerView.Adapter<CommonSortListAdapter.SortHolder> {

    private final Context context;
    /**
     * The current choice; while it is null, no row is marked.
     */
    public SortOption selected;
    public final ArrayList<SortOption> sortList;
    private final SortSelectionListener listener;

    public CommonSortListAdapter(Context context, String sourceType, SortOption selected,
                                 ArrayList<SortOption> sortList, SortSelectionListener listener) {
        this.context = context;
        this.selected = selected;
        this.sortList = sortList;
        this.listener = listener;
    }

    /**
     * Marks the row whose title is the option's title.
     */
    public void setSelected(SortOption option) {
        selected = option;
        // Every row is rebound so that the previously marked row loses its bold and its check.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortHolder(LayoutInflater.from(context).inflate(R.layout.item_sort_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int position) {
        SortOption option = sortList.get(position);
        // Selection is matched by title, not by identity, so two options both titled "Price" would
        // both show as selected.
        boolean isSelected = selected != null && Objects.equals(selected.title, option.title);
        holder.title.setText(option.title);
        holder.title.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        // INVISIBLE, unlike GONE, keeps the check's space in the row layout.
        holder.check.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The selected field already holds the option when the listener is called.
            setSelected(option);
            listener.onSelect(option);
        });
    }

    @Override
    public int getItemCount() {
        return sortList.size();
    }

    /**
     * Holds the title and check views, found once per inflated row.
     */
    static class SortHolder extends RecyclerView.ViewHolder {

        final BelritoTextView title;
        final ImageView check;

        SortHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.sortTitleTv_list);
            check = itemView.findViewById(R.id.sortCheckIv_list);
        }
    }
}
