/*
 * Identity payload for a profile call. It sets an e-mail or a device-based id, an anonymous device
 * id and the default time zone id. Unlike the other requests here, it does not extend BaseRequest,
 * so it carries no source, language or channel fields.
 */
package app.data.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.content.model.Contact;
import app.util.AppHelper;
import app.util.AccountSettings;

import io.realm.Realm;

import java.util.TimeZone;

public class ProfileRequest {

          @SerializedName("$email")
          public String email;

          @SerializedName("$id")
          public String id;
          @SerializedName("$anonymous")
          public String anonymous;
          @SerializedName("Mobile Timezone")
          public String mobileTimezone;

          public ProfileRequest(){
                    Contact contact = AccountSettings.getCustomer(Realm.getDefaultInstance());
                    // With a stored e-mail, only email is set and id stays null. Otherwise id is
                    // built from the Android id and email stays null.
                    if (contact != null && !TextUtils.isEmpty(contact.getEmail())) {
                              this.email = contact.getEmail();
                    } else {
                              this.id = "Android:" + AppHelper.getAndroidId();
                    }
                    // Set in every case, even when id holds the same "Android:" value.
                    this.anonymous = "Android:" + AppHelper.getAndroidId();
                    this.mobileTimezone = TimeZone.getDefault().getID();
          }

          /**
           * Uses the given e-mail as is, without checking the stored contact, and leaves id null.
           */
          public ProfileRequest(String email){
                    this.email = email;
                    this.anonymous = "Android:" + AppHelper.getAndroidId();
                    this.mobileTimezone = TimeZone.getDefault().getID();
          }
}
