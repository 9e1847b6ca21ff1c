// Stand-in for the generated backend client's model Message (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Unlike the generated model, this stub has no equals, hashCode or toString, so messages compare
 * by identity.
 */
public class Message {

    @SerializedName("id")
    public String b;

    @SerializedName("chatId")
    public String c;

    @SerializedName("updatedAt")
    public DateTime d;

    @SerializedName("senderName")
    public String e_4;

    @SerializedName("text")
    public String f;

    @SerializedName("imageUrl")
    public String j;

    @SerializedName("createdAt")
    public DateTime l;

    @SerializedName("productId")
    public String m;

    @SerializedName("variantId")
    public String o;

    @SerializedName("collectionId")
    public String p;

    @SerializedName("seen")
    public Boolean s;

    @SerializedName("status")
    public StatusEnum t;

    @SerializedName("senderId")
    public String u;

    @SerializedName("type")
    public TypeEnum v;

    public enum StatusEnum {
        SENT, DELIVERED, READ
    }

    public enum TypeEnum {
        TEXT, IMAGE, PRODUCT, VARIANT, COLLECTION
    }
}
