package app.content.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A market of the shop: its currency and the countries it covers.
 */
public class ShopRegion {

    @SerializedName("currency")
    public String b;

    @SerializedName("countries")
    public List<Country> g;

    public static class Country {

        @SerializedName("code")
        public String b;
    }
}
