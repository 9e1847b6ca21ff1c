// Stand-in for the generated backend client's model Chat (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Unlike generated models, there is no equals or hashCode, so comparison is by identity only.
 */
public class Chat {

    @SerializedName("id")
    public String d;

    @SerializedName("messages")
    public List<Message> f;

    @SerializedName("status")
    public StatusEnum i;

    @SerializedName("updateDate")
    public DateTime j;

    @SerializedName("type")
    public TypeEnum k;

    @SerializedName("title")
    public String l;

    public enum StatusEnum {
        OPEN, CLOSED
    }

    public enum TypeEnum {
        CUSTOMER, GUEST
    }
}
