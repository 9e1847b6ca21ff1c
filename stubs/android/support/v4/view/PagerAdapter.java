// Stand-in for the support library's android.support.v4.view.PagerAdapter, the member the page indicator library calls.
package android.support.v4.view;

public abstract class PagerAdapter {

    public abstract int getCount();
}
