// Stand-in for the generated backend client's model ApplicationConfigDto (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.List;

/**
 * The app's configuration. Fields with a JSON name are the ones whose meaning the app's code shows;
 * p (app enabled) and q1 (trial ended) are set by the backend from the merchant's subscription.
 */
public class ApplicationConfigDto {

    public String b;

    public String c;

    @SerializedName("accentColor")
    public String d;

    public String e_4;

    public String f;

    public String g;

    public Boolean h;

    public Long i;

    public String j;

    @SerializedName("platform")
    public String m;

    public String n;

    public String o;

    public Boolean p;

    public String q;

    public OptionEnum r;

    public String s;

    public Boolean t;

    public OptionEnum u;

    @SerializedName("clearCache")
    public ClearCache v;

    public String x;

    @SerializedName("languages")
    public List<ApplicationLanguageDto> y;

    @SerializedName("createDate")
    public DateTime z;

    public String B;

    public Boolean C;

    @SerializedName("mainLanguage")
    public Language D;

    public String E;

    public ScaleEnum F;

    @SerializedName("detailTabs")
    public List<DetailTabs> G;

    public Boolean H;

    public Boolean I;

    public String J;

    @SerializedName("debug")
    public Boolean K;

    public Boolean L;

    public Boolean M;

    public Boolean N;

    public OptionEnum P;

    public String Q;

    @SerializedName("forceUpdate")
    public ForceUpdate R;

    @SerializedName("policies")
    public List<Policy> S0;

    public Boolean T;

    public Boolean U0;

    public Boolean V;

    public Boolean W0;

    public Boolean X0;

    public Boolean Y0;

    public Boolean Z0;

    public Boolean a1;

    public Boolean b1;

    public Boolean c1;

    public Integer e1;

    public Boolean g0;

    public Boolean h0;

    public Boolean i0;

    public ScaleEnum j0;

    public Integer k0;

    @SerializedName("logoUrl")
    public String o0;

    public String p0;

    public OptionEnum q0;

    @SerializedName("messages")
    public List<ApplicationMessage> r0;

    public String s0;

    public Boolean t0;

    public String u0;

    public String v0;

    public Boolean w0;

    public Integer x0;

    @SerializedName("paymentOptions")
    public List<PaymentOptionDTO> y0;

    public String z0;

    @SerializedName("primaryColor")
    public String B0;

    public String E0;

    public Boolean F0;

    public Boolean G0;

    public String J0;

    @SerializedName("secondaryColor")
    public String L0;

    public String M0;

    public String N0;

    @SerializedName("shopLocales")
    public List<ShopLocale> O0;

    @SerializedName("webUrl")
    public String P0;

    public Boolean R0;

    public String g1;

    @SerializedName("appName")
    public String h1;

    public Boolean i1;

    public String j1;

    public String k1;

    public String l1;

    public String m1;

    @SerializedName("theme")
    public String n1;

    public String o1;

    @SerializedName("trialEnded")
    public Boolean q1;

    public String r1;

    @SerializedName("updateDate")
    public DateTime s1;

    /** Image scale mode. */
    public enum ScaleEnum {
        FIT, FILL;

        public String getValue() {
            return name();
        }
    }

    /** Layout option. */
    public enum OptionEnum {
        TYPE1, TYPE2, TYPE3;

        public String getValue() {
            return name();
        }
    }
}
