// Stand-in for the support library's android.support.v4.view.ViewPager, the members the page indicator library (com.viewpagerindicator) calls.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Holds an adapter and a current page and tells its listener of page changes. Fake drags move
 * one page when they end more than half a width away from where they began.
 */
public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private int currentItem;
    private OnPageChangeListener listener;
    private boolean fakeDragging;
    private float fakeDragOffset;

    public ViewPager(Context context) {
        super(context);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        this.currentItem = 0;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        int last = adapter == null ? 0 : Math.max(adapter.getCount() - 1, 0);
        currentItem = Math.max(0, Math.min(item, last));
        if (listener != null) {
            listener.onPageSelected(currentItem);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public boolean beginFakeDrag() {
        fakeDragging = true;
        fakeDragOffset = 0;
        if (listener != null) {
            listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
        }
        return true;
    }

    public boolean isFakeDragging() {
        return fakeDragging;
    }

    public void fakeDragBy(float xOffset) {
        fakeDragOffset += xOffset;
        int width = getWidth();
        if (listener != null && width > 0) {
            float offset = Math.min(Math.abs(fakeDragOffset) / width, 1f);
            listener.onPageScrolled(currentItem, offset, Math.round(offset * width));
        }
    }

    public void endFakeDrag() {
        fakeDragging = false;
        int width = getWidth();
        if (width > 0 && Math.abs(fakeDragOffset) > width / 2f) {
            setCurrentItem(fakeDragOffset < 0 ? currentItem + 1 : currentItem - 1);
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
