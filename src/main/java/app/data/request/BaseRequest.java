/*
 * Fields shared by every request subclass: a fixed source label, a channel of ANDROID, and a
 * language code built when each instance is created.
 */
package app.data.request;

import com.google.gson.annotations.SerializedName;

import app.util.AppHelper;

public class BaseRequest {

          @SerializedName("source")
          public String source = "Acme Storefront Client";
          /**
           * Joined as language-country from AppHelper's current locale; for example, en and US
           * give "en-US". A locale with no country leaves a trailing dash, as in "en-".
           */
          @SerializedName("language_code")
          public String languageCode = AppHelper.getCurrentLocale().getLanguage() + "-" + AppHelper.getCurrentLocale().getCountry();
          @SerializedName("channel")
          public String channel = "ANDROID";
}
