// Stand-in for the generated backend client's model ForceUpdate (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForceUpdate {

    @SerializedName("storeLink")
    public String a_4;

    public String b;

    @SerializedName("versions")
    public List<String> c;
}
