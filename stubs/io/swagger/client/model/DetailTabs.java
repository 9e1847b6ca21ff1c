// Stand-in for the generated backend client's model DetailTabs (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

public class DetailTabs {

    @SerializedName("pageId")
    public Long a_4;
}
