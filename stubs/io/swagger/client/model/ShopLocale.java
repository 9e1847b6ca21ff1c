// Stand-in for the generated backend client's model ShopLocale (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

public class ShopLocale {

    @SerializedName("locale")
    public String a_4;

    @SerializedName("name")
    public String b;

    @SerializedName("primary")
    public Boolean c;
}
