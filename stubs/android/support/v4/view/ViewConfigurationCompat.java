// Stand-in for the support library's android.support.v4.view.ViewConfigurationCompat, the member the page indicator library calls.
package android.support.v4.view;

import android.view.ViewConfiguration;

public class ViewConfigurationCompat {

    public static int getScaledPagingTouchSlop(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }
}
