/*
 * Request holding a collection's id and title. Both values are set together only when both are
 * non-empty; otherwise both stay null.
 */
package app.data.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CollectionRequest extends BaseRequest {

          @SerializedName("collection_id")
          public String collectionId;
          @SerializedName("collection_title")
          public String collectionTitle;

          public CollectionRequest(String collectionId, String collectionTitle) {
                    if (!TextUtils.isEmpty(collectionId) && !TextUtils.isEmpty(collectionTitle)) {
                              this.collectionId = collectionId;
                              this.collectionTitle = collectionTitle;
                    }
          }
}
