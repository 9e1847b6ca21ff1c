// Stand-in for the generated backend client's model Language (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

public class Language {

    @SerializedName("code")
    public String a_4;

    @SerializedName("name")
    public String d;
}
