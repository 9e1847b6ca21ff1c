package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belrito.base.view.BelritoEditText;

import app.R;

/**
 * Watches the notify-me e-mail field: the submit button is enabled, and fully opaque, only while
 * the text is a valid e-mail address.
 */
public class InformMeEmailWatcher implements TextWatcher {

    public final BelritoEditText emailEt;

    public InformMeEmailWatcher(AlertDialogHelper helper, BelritoEditText emailEt) {
        this.emailEt = emailEt;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View submit = emailEt.getRootView().findViewById(R.id.gift_apply_btn);
        boolean valid = AppHelper.isValidEmail(s.toString().trim());
        submit.setEnabled(valid);
        submit.setAlpha(valid ? 1f : 0.5f);
    }
}
