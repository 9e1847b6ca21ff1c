package app.content.model;

import com.google.gson.annotations.SerializedName;

/**
 * A country's default currency, from the currency converter's "country_specific_defaults".
 */
public class CountryCurrency {

    @SerializedName("country")
    public String a;

    @SerializedName("currency")
    public String b;
}
