// Stand-in for the generated backend client's image model (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

public class ImageDto {

    @SerializedName("url")
    public String f;
}
