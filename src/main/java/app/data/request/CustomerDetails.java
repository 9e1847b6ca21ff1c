/*
 * Builds customer request fields from an r5 value. The e-mail is chosen between the Realm-stored
 * contact and the "email" entry in the application's preferences. Every other field is copied from
 * one r5 accessor each. A null argument leaves all fields null.
 */
package app.data.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belrito.BelritoApplication;

import app.content.model.Contact;
import app.util.AccountSettings;
import e.v.a.r5;

import io.realm.Realm;

public class CustomerDetails extends BaseRequest {

          @SerializedName("email")
          public String email;
          @SerializedName("first_name")
          public String firstName;
          @SerializedName("last_name")
          public String lastName;
          @SerializedName("phone_number")
          public String phone;
          @SerializedName("address1")
          public String address1;
          @SerializedName("address2")
          public String address2;
          @SerializedName("company")
          public String company;
          @SerializedName("city")
          public String city;
          @SerializedName("zip")
          public String zip;
          @SerializedName("region")
          public String region;
          @SerializedName("country")
          public String country;

          public CustomerDetails(r5 customerDetails) {
                    if (customerDetails != null) {
                              Contact contact = AccountSettings.getCustomer(Realm.getDefaultInstance());
                              // Fall back to the saved e-mail when the stored contact has none
                              if (BelritoApplication.instance.preferStoredEmail || contact == null || TextUtils.isEmpty(contact.getEmail())) {
                                        // An empty preference value leaves email null rather than
                                        // empty, even when the contact's own e-mail was skipped
                                        // because of preferStoredEmail.
                                        if (!BelritoApplication.instance.preferences.getString("email",
                                                  "").equals("")) {
                                                  email = BelritoApplication.instance.preferences.getString("email",
                                                            "");
                                        }
                              } else {
                                        email = contact.getEmail();
                              }

                              // Each field takes the value of one fixed r5 accessor. Values are
                              // not checked for null or empty, so they pass through as returned.
                              this.firstName = customerDetails.r();
                              this.lastName = customerDetails.s();
                              this.phone = customerDetails.u();
                              this.address1 = customerDetails.l();
                              this.address2 = customerDetails.n();
                              this.company = customerDetails.p();
                              this.city = customerDetails.o();
                              this.zip = customerDetails.w();
                              this.region = customerDetails.v();
                              this.country = customerDetails.q();
                    }
          }
}
