/*
 * Builds a horizontal bar in code with three equal-width tappable slots, each a FrameLayout
 * holding a centred TextView. Each slot's click handler reads sortList at tap time and passes the
 * option at its fixed index to sortListener. select only swaps backgrounds to mark one slot.
 * sortList must hold at least four options before the first tap, and taps do nothing while no
 * listener is set.
 */
package com.belrito.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

import app.shop.base.R;
import app.shop.base.model.SortOption;
import app.shop.base.util.SortViewListener;

/**
 * The quick-sort bar: three slots in a row showing the first, fourth and second option of
 * sortList. A tap on a slot goes to sortListener with that slot's option.
 */
public class EvdavoQuickSortView extends LinearLayout {

    public ArrayList<SortOption> sortList;
    public TextView firstSortTextView;
    public TextView secondSortTextView;
    public TextView thirdSortTextView;
    public View firstSortView;
    public View secondSortView;
    public View thirdSortView;
    public View selectedSortView;
    public SortViewListener sortListener;
    public Iterable<View> sortViews;

    public EvdavoQuickSortView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 8dp in pixels, for example 16 at density 2.0. The same value pads the bar and each slot,
        // and is split into the gaps between slots.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        firstSortTextView = new TextView(context);
        secondSortTextView = new TextView(context);
        thirdSortTextView = new TextView(context);
        // The slots sit on screen as first, second and third, holding indexes 0, 3 and 1. With the
        // list that createSortList builds, that is featured, newest and price low to high.
        firstSortView = addSlot(firstSortTextView, 0, padding);
        secondSortView = addSlot(secondSortTextView, 3, padding);
        thirdSortView = addSlot(thirdSortTextView, 1, padding);
        sortViews = Arrays.asList(firstSortView, secondSortView, thirdSortView);
    }

    private View addSlot(TextView textView, int sortIndex, int padding) {
        FrameLayout slot = new FrameLayout(getContext());
        slot.setId(View.generateViewId());
        slot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_quick_sort_bg1));
        slot.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.quick_sort_text_list));
        slot.addView(textView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A zero width with weight 1 gives each slot a third of the width. Half the padding on
        // each side makes a full padding gap between neighbouring slots.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(padding / 2, 0, padding / 2, 0);
        addView(slot, params);
        slot.setOnClickListener(v -> {
            if (sortListener != null) {
                // sortList is read when the slot is tapped, so a list set or replaced after
                // construction is the one used.
                sortListener.onQuickSort(v, sortList.get(sortIndex));
            }
        });
        return slot;
    }

    public void setQuickSortListener(SortViewListener listener) {
        this.sortListener = listener;
    }

    /**
     * Highlights the slot view in its own colour (orange, red, blue) and gives the other slots the
     * neutral background.
     */
    public void select(View view) {
        // Slots are compared by reference, so a view that is not one of the three leaves all slots
        // neutral yet is still recorded as selectedSortView.
        for (View slot : sortViews) {
            int background = R.drawable.rounded_quick_sort_bg1;
            if (slot == view) {
                background = slot == firstSortView ? R.drawable.rounded_quick_sort_bg2_orange
                        : slot == secondSortView ? R.drawable.rounded_quick_sort_bg2_red
                        : R.drawable.rounded_quick_sort_bg2_blue;
            }
            slot.setBackground(ContextCompat.getDrawable(getContext(), background));
        }
        selectedSortView = view;
    }
}
