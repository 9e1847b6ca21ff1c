// Stand-in for the generated backend client's model ApplicationMessage (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class ApplicationMessage {

    @SerializedName("shownFrom")
    public DateTime a_4;

    @SerializedName("id")
    public String b;

    @SerializedName("text")
    public String c;

    @SerializedName("shownUntil")
    public DateTime d;
}
