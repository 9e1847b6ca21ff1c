package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.belrito.base.util.BelritoAlertDialogBuilder;
import com.belrito.base.view.BelritoEditText;

import app.R;
import app.content.model.Product;
import app.content.model.Variant;

/**
 * Shows the app's alerts and handles their buttons. dialogBuilder holds the alert on screen.
 */
public class AlertDialogHelper {

    public Context context;
    public BelritoAlertDialogBuilder dialogBuilder;

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Short confirmation that the product went into the cart.
     */
    public void showAddedToCart() {
        Toast.makeText(context, context.getString(R.string.added_to_cart_message_helper), Toast.LENGTH_SHORT).show();
    }

    /**
     * One-button alert with no title; the button closes it and runs action.
     */
    public void showMessage(String message, String button, @Nullable Runnable action, boolean cancelable) {
        showAlert(null, message, button, action, cancelable);
    }

    /**
     * No-connection alert; its button closes it and runs retry. A non-null message replaces the
     * default text.
     */
    public void showNoConnection(Runnable retry, boolean cancelable, @Nullable Object message) {
        showAlert(context.getString(R.string.no_connection_title_helper).toUpperCase(),
                message != null ? message.toString() : context.getString(R.string.no_connection_message_helper),
                context.getString(R.string.button_title_retry_helper).toUpperCase(), retry, cancelable);
    }

    public void showAlert(@Nullable String title, String message, String button, @Nullable Runnable action,
                          boolean cancelable) {
        dialogBuilder = new BelritoAlertDialogBuilder(context, title, message, null, null, R.drawable.info_icon, -1);
        dialogBuilder.show();
        dialogBuilder.dialog.setCancelable(cancelable);
        prepareDialog();
        Button positiveButton = dialogBuilder.getPositiveButton();
        positiveButton.setText(button);
        stylePrimaryButton(context, positiveButton);
        positiveButton.setOnClickListener(v -> onButtonClick(action, v));
        positiveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Called right after the alert is shown: the title takes the store colour, and the window
     * its own background.
     */
    public void prepareDialog() {
        ((TextView) dialogBuilder.view.findViewById(R.id.alert_title_helper)).setTextColor(AppHelper.getPrimaryColor());
        dialogBuilder.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The main action: store colour behind, secondary colour for the text.
     */
    public static void stylePrimaryButton(Context context, TextView button) {
        button.setBackgroundColor(AppHelper.getPrimaryColor());
        button.setTextColor(AppHelper.getSecondaryColor());
    }

    /**
     * The other action: no background, store colour for the text.
     */
    public static void styleSecondaryButton(Context context, TextView button) {
        button.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        button.setTextColor(AppHelper.getPrimaryColor());
    }

    /**
     * Notify-me submit: an invalid e-mail shakes the field and keeps the dialog; a valid one is
     * saved, the dialog closes and the request goes out with it.
     */
    public void onEmailSubmit(BelritoEditText emailEt, String savedEmail, Variant variant, Product product,
                              androidx.appcompat.app.AlertDialog dialog, View view) {
        String email = emailEt.getText().toString().trim();
        if (!AppHelper.isValidEmail(email)) {
            emailEt.setError(context.getString(R.string.invalid_email_helper));
            AppHelper.shakeView(emailEt);
            return;
        }
        if (!email.equals(savedEmail)) {
            AppHelper.saveEmail(email);
        }
        AppHelper.hideKeyboardFromToken((Activity) context, emailEt.getWindowToken());
        dialog.dismiss();
        AppHelper.showNotifyMeDialog((Activity) context, variant, product, true);
    }

    public void onEmailCancel(BelritoEditText emailEt, androidx.appcompat.app.AlertDialog dialog, View view) {
        AppHelper.hideKeyboardFromToken((Activity) context, emailEt.getWindowToken());
        dialog.dismiss();
    }

    public void onButtonClick(@Nullable Runnable action, View view) {
        dialogBuilder.dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }

    /**
     * Confirmed call: dials at once with the permission, else opens the dialer with the number.
     */
    public void onCallConfirmed(Integer contactId, String number, View view) {
        dialogBuilder.dialog.dismiss();
        AppHelper.callPhone((Activity) context,
                () -> context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))), number);
    }

    public void dismissDialog(View view) {
        dialogBuilder.dialog.dismiss();
    }
}
