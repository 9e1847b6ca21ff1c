// Stand-in for the generated backend client's model PaymentOptionDTO (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

public class PaymentOptionDTO {

    @SerializedName("name")
    public String a_4;

    @SerializedName("platform")
    public String b;

    public String c;

    @SerializedName("imageUrl")
    public String d;

    public String e_4;

    @SerializedName("type")
    public String f;

    public String g;

    public Integer h;

    public String i;

    public Boolean j;
}
