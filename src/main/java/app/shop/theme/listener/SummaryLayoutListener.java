package app.shop.theme.listener;

import android.view.ViewTreeObserver;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

/**
 * Once the summary is laid out, pads the bottom of the scrolling content by the height of the
 * add-to-cart bar that floats over it, so the last rows stay reachable. Runs once.
 */
public class SummaryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Theme1ProductDetailActivity activity;

    public SummaryLayoutListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.summaryLayout.getHeight() > 0) {
            activity.summaryLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            activity.detailScroll.setPadding(activity.detailScroll.getPaddingLeft(),
                    activity.detailScroll.getPaddingTop(), activity.detailScroll.getPaddingRight(),
                    activity.addToCartRoot.getHeight());
        }
    }
}
