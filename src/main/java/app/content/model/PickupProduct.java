/*
 * Gson-mapped record of a product offered for pickup. Each field binds to the JSON key of the same
 * name. Because price is a primitive double, a missing key leaves it at 0.0 rather than null.
 */
package app.content.model;

import com.google.gson.annotations.SerializedName;

public class PickupProduct {
    @SerializedName("price")
    public double price;

    @SerializedName("displayPrice")
    public String displayPrice;

    @SerializedName("location")
    public Location location;

    @SerializedName("name")
    public String name;

    @SerializedName("handle")
    public String handle;

    @SerializedName("pickupInstructions")
    public String pickupInstructions;

    public String getHandle() {
        return handle;
    }
}
