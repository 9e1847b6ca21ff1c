/*
 * Stores one payment option as a Realm object whose fields are written only through single-field
 * setters; no method here reads them back.
 */
package app.content.model;

import io.realm.RealmObject;

/**
 * Realm model of one payment option the config lists (its name, image, platform and settings).
 */
public class PaymentOption extends RealmObject {

    public String name;

    public String imageUrl;

    public String description;

    public String type;

    public String platform;

    public Integer h;

    public String c;

    public String e;

    public String i;

    public Boolean j;

    /**
     * Realm requires this public no-argument constructor.
     */
    public PaymentOption() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Stores the argument in h, which stays a boxed Integer, so null is kept rather than unboxed.
     */
    public void z(Integer h) {
        this.h = h;
    }

    public void h4(String c) {
        this.c = c;
    }

    public void B4(String e) {
        this.e = e;
    }

    public void X0(String i) {
        this.i = i;
    }

    /**
     * j stays a boxed Boolean, so a null argument is kept distinct from false.
     */
    public void gb(Boolean j) {
        this.j = j;
    }
}
