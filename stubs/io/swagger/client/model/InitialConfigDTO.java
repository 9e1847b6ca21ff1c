// Stand-in for the generated backend client's model InitialConfigDTO (obfuscated member names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitialConfigDTO {

    @SerializedName("application")
    public ApplicationConfigDto a_4;

    @SerializedName("quickLinks")
    public List<QuickLinkDto> c;

    @SerializedName("menus")
    public List<MenuDtoV2> d;

    @SerializedName("categories")
    public List<CategoryDto> categories;

    @SerializedName("contact")
    public ContactDto contact;

    /** Categories. */
    public List<CategoryDto> a() {
        return categories;
    }

    /** Contact action. */
    public ContactDto b() {
        return contact;
    }
}
