// Stand-in for the generated backend client's model Policy (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

public class Policy {

    @SerializedName("title")
    public String a_4;

    @SerializedName("url")
    public String b;
}
