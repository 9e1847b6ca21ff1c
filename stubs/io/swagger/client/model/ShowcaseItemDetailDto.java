// Stand-in for the generated backend client's model ShowcaseItemDetailDto (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/** One entry of a showcase block: a product, a category or a discount. */
public class ShowcaseItemDetailDto {

    /** Discount key. */
    @SerializedName("key")
    public String a_4;

    /** Discount value. */
    @SerializedName("value")
    public String b;

    @SerializedName("title")
    public String c;

    @SerializedName("image")
    public ImageDto d;

    @SerializedName("subtitle")
    public String e_4;

    @SerializedName("link")
    public String f;

    /** Base64 gid of the product or collection. */
    @SerializedName("targetId")
    public String g;

    /** Countdown end. */
    @SerializedName("date")
    public DateTime h;

    @SerializedName("color")
    public String i;

    public String k;

    @SerializedName("type")
    public TypeEnum l;

    public String m;

    public enum TypeEnum {
        CATEGORY, DISCOUNT, PRODUCT
    }
}
