/*
 * Inflates the alert layout at construction, fills its title, message and icon, and attaches the
 * button listeners. show then puts that same view into a new title-less Dialog. The button getters
 * look the buttons up in the view on each call, so they work both before and after show.
 */
package com.belrito.base.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.R;

/**
 * The app's alert: an icon, a title, a message and two buttons that start hidden. Callers show
 * it, then set up the buttons they need.
 */
public class BelritoAlertDialogBuilder {

    public final Context context;
    public final View view;
    /**
     * Null until show runs; afterwards it holds the dialog from the latest show call.
     */
    public Dialog dialog;

    /**
     * A listener given here is set on its button; buttonColor, unless -1, colours the positive
     * button.
     */
    public BelritoAlertDialogBuilder(Context context, @Nullable String title, @Nullable String message,
                                     @Nullable View.OnClickListener positiveListener,
                                     @Nullable View.OnClickListener negativeListener,
                                     int iconRes, int buttonColor) {
        this.context = context;
        // Inflated with no parent because the Dialog becomes its parent in show.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_helper, null);
        TextView titleView = view.findViewById(R.id.alert_title_helper);
        TextView messageView = view.findViewById(R.id.alert_message_helper);
        titleView.setText(title);
        // A null or empty title removes the title line, while the message is set even when it is
        // empty.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        ((ImageView) view.findViewById(R.id.alert_icon_helper)).setImageResource(iconRes);
        // A null listener leaves that button without a click handler.
        getPositiveButton().setOnClickListener(positiveListener);
        getNegativeButton().setOnClickListener(negativeListener);
        if (buttonColor != -1) {
            getPositiveButton().setBackgroundColor(buttonColor);
        }
    }

    public void show() {
        dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    public Button getPositiveButton() {
        return view.findViewById(R.id.alert_positive_helper);
    }

    public Button getNegativeButton() {
        return view.findViewById(R.id.alert_negative_helper);
    }
}
