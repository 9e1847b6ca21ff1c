package app.shop.core.model.klaviyo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.content.model.Contact;
import app.util.AccountSettings;
import app.util.AppHelper;
import io.realm.Realm;

/**
 * The customer part of a Klaviyo event: the stored customer's e-mail and name, or the device id
 * for a guest.
 */
public class CustomerProperties {

    @SerializedName("$email")
    public String email;

    @SerializedName("$first_name")
    public String firstName;

    @SerializedName("$last_name")
    public String lastName;

    @SerializedName("$id")
    public String id;

    public CustomerProperties() {
        Contact contact = AccountSettings.getCustomer(Realm.getDefaultInstance());
        if (contact != null && !TextUtils.isEmpty(contact.getEmail())) {
            this.email = contact.getEmail();
            this.firstName = contact.getFirstName();
            this.lastName = contact.getLastName();
        } else {
            this.id = "Android:" + AppHelper.getAndroidId();
        }
    }
}
