/*
 * Click handler that dismisses the dialog held by the alert builder passed in.
 */
package app.util;

import android.view.View;

import com.belrito.base.util.BelritoAlertDialogBuilder;

/**
 * Closes the alert its button belongs to.
 */
public class DismissClickListener implements View.OnClickListener {

    public final BelritoAlertDialogBuilder alert;

    public DismissClickListener(BelritoAlertDialogBuilder alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; the builder's dialog must exist by the time of the click.
        alert.dialog.dismiss();
    }
}
