package com.belrito.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that takes the app's fonts: the font file is named by a string resource and loaded
 * from the assets.
 */
public class BelritoTextView extends TextView {

    public BelritoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the typeface of the asset font named by the string resource fontStringRes. An id of 0
     * (no such font resource, as getIdentifier answers) leaves the typeface as it is.
     */
    public void applyFont(Context context, int fontStringRes) {
        if (fontStringRes == 0) {
            return;
        }
        setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(fontStringRes)));
    }

}
