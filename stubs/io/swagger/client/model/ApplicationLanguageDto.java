// Stand-in for the generated backend client's model ApplicationLanguageDto (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

public class ApplicationLanguageDto {

    @SerializedName("code")
    public String a_4;

    @SerializedName("name")
    public String b;

    @SerializedName("isDefault")
    public Boolean c;
}
