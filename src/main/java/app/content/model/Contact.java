/*
 * Persists one contact as a Realm object keyed by an int contactId, holding names, birthday,
 * phone, email, company, a stored shopifyId and a token expiry date. getFullName builds a display
 * name from the first and last names, and getPhoneNumber is a second name for getPhone.
 */
package app.content.model;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Contact extends RealmObject {
    /**
     * Unique identifier for the contact.
     */
    @PrimaryKey
    public int contactId;

    public String firstName;

    public String lastName;

    public String nickname;

    public Date birthday;

    public String phone;

    public String email;

    public String company;

    /**
     * The customer's Shopify gid (Base64 of "gid://shopify/Customer/N").
     */
    public String shopifyId;

    /**
     * When the customer's Shopify access token expires; null when no token is held.
     */
    public Date tokenExpiry;

    /**
     * Realm needs this public no-argument constructor.
     */
    public Contact() {
    }

    /**
     * Joins the names with one space only when both are non-empty, and TextUtils.isEmpty treats
     * null and "" alike. For example, "Ana" and "Lee" give "Ana Lee", null and "Lee" give "Lee",
     * and two empty names give an empty string, never null.
     */
    public String getFullName(){
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(getFirstName())) {
            stringBuilder.append(getFirstName());
        }
        if (!TextUtils.isEmpty(getLastName())) {
            if (!TextUtils.isEmpty(getFirstName())) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(getLastName());
        }
        return stringBuilder.toString();
    }

    /**
     * Unique identifier for the contact.
     * @return contactId
     */
    public int getContactId() {
        return this.contactId;
    }

    /**
     * Unique identifier for the contact.
     * @param contactId the contactId to set
     */
    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Date getBirthday() {
        return this.birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return this.phone;
    }

    /**
     * Returns exactly what getPhone returns, so both names read the same phone field.
     */
    public String getPhoneNumber() {
        return getPhone();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getShopifyId() {
        return this.shopifyId;
    }

    public void setShopifyId(String shopifyId) {
        this.shopifyId = shopifyId;
    }

    public Date getTokenExpiry() {
        return this.tokenExpiry;
    }
}
