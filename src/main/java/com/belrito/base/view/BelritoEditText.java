package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field, used in layouts (the notify-me e-mail field).
 */
public class BelritoEditText extends AppCompatEditText {

    public BelritoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
