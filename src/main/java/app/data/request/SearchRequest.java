/*
 * Request recording a search query and a boxed result count. Both are stored as given, so either
 * may be null.
 */
package app.data.request;

import com.google.gson.annotations.SerializedName;

public class SearchRequest extends BaseRequest {

          @SerializedName("search_query")
          public String searchQuery;
          @SerializedName("search_results")
          public Integer searchResults;

          public SearchRequest(String searchQuery, Integer searchResults) {
                    this.searchQuery = searchQuery;
                    this.searchResults = searchResults;
          }
}
