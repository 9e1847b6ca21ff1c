/*
 * Builds page fields for a request from an optional Page. It mirrors the blog request's decoding,
 * but with the page gid prefix. A null page leaves both fields null, and an empty id yields an
 * empty pageId.
 */
package app.data.request;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import app.content.model.Page;

import java.io.UnsupportedEncodingException;

public class PageRequest extends BaseRequest {
          @SerializedName("page_id")
          public String pageId;
          @SerializedName("page_title")
          public String pageTitle;

          public PageRequest(@Nullable Page aPage) {
                    if (aPage != null) {
                              String iD = aPage.getPageId();
                              // The id is a base64-encoded gid; keep only its numeric part
                              if (!TextUtils.isEmpty(iD)) {
                                        // Expects valid base64. Malformed input makes
                                        // Base64.decode throw IllegalArgumentException, which the
                                        // catch below does not handle.
                                        byte[] data = Base64.decode(iD, Base64.DEFAULT);
                                        try {
                                                  // Strips the prefix wherever it occurs. A decoded id
                                                  // ending in /Page/9 gives "9".
                                                  iD = new String(data, "UTF-8").replace("gid://shopify/Page/", "");
                                        }
                                        catch (UnsupportedEncodingException e) {
                                                  // UTF-8 support is required on every Java platform,
                                                  // so this fallback to an empty id does not run in
                                                  // practice.
                                                  e.printStackTrace();
                                                  iD = "";
                                        }

                              } else {
                                        iD = "";
                              }
                              this.pageId = iD;
                              this.pageTitle = aPage.getTitle();
                    }
          }
}
