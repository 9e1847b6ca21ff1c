/*
 * Builds the blog fields for a request from an optional BlogArticle. The article id is
 * base64-decoded, and the article gid prefix is stripped from the result. The title is copied as
 * is. A null article leaves both fields null; an empty id yields an empty blogId.
 */
package app.data.request;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import app.content.model.BlogArticle;

import java.io.UnsupportedEncodingException;

public class BlogRequest extends BaseRequest {

          @SerializedName("blog_id")
          public String blogId;
          @SerializedName("blog_title")
          public String blogTitle;

          public BlogRequest(@Nullable BlogArticle blogArticle) {
                    if (blogArticle != null) {
                              String iD = blogArticle.getArticleId();
                              // The id is a base64-encoded gid; keep only its numeric part
                              if (!TextUtils.isEmpty(iD)) {
                                        // Expects valid base64. Only the encoding exception below
                                        // is caught, so the IllegalArgumentException that
                                        // Base64.decode throws on malformed input reaches the
                                        // caller.
                                        byte[] data = Base64.decode(iD, Base64.DEFAULT);
                                        try {
                                                  // Removes the prefix wherever it appears. A decoded
                                                  // string ending in /Article/17 gives "17", and a
                                                  // string without the prefix is kept whole.
                                                  iD = new String(data, "UTF-8").replace("gid://shopify/Article/", "");
                                        }
                                        catch (UnsupportedEncodingException e) {
                                                  // UTF-8 is a charset every Java platform must
                                                  // support, so this branch does not run in practice.
                                                  e.printStackTrace();
                                                  iD = "";
                                        }
                              } else {
                                        iD = "";
                              }
                              this.blogId = iD;
                              this.blogTitle = blogArticle.getTitle();
                    }

          }
}
