/*
 * Request carrying a quick action's title and handle. Both are nullable and stored as given.
 */
package app.data.request;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class QuickActionRequest extends BaseRequest {

          @SerializedName("quick_action_title")
          public String quickActionTitle;

          @SerializedName("quick_action_handle")
          public String quickActionHandle;

          public QuickActionRequest(@Nullable String quickActionTitle,
                                    @Nullable String quickActionHandle) {
                    this.quickActionTitle = quickActionTitle;
                    this.quickActionHandle = quickActionHandle;
          }
}
