package com.belrito.base.view;

import android.content.Context;
import android.widget.ImageView;

import com.belrito.R;

/**
 * The chat icon of the toolbars.
 */
public class EvdavoChatButton {

    /**
     * Puts the chat icon into image.
     */
    public static void setImageDrawableByType(Context context, ImageView image) {
        image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chat_detail));
    }
}
