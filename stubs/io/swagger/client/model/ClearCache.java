// Stand-in for the generated backend client's model ClearCache (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClearCache {

    @SerializedName("versions")
    public List<String> a_4;
}
