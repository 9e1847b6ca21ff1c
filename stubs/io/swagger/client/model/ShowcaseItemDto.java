// Stand-in for the generated backend client's model ShowcaseItemDto (obfuscated field names).
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.List;

/** One home-screen block. A block with a collection id lists that collection's products. */
public class ShowcaseItemDto {

    @SerializedName("active")
    public Boolean a_4;

    /** Base64 gid of the collection whose products the block lists. */
    @SerializedName("collectionId")
    public String c;

    public String d;

    public Boolean e_4;

    public Boolean f;

    @SerializedName("createDate")
    public DateTime g;

    public Boolean j;

    public Boolean k;

    public Boolean l;

    @SerializedName("hideTimerWhenFinished")
    public Boolean m;

    @SerializedName("id")
    public String n;

    @SerializedName("details")
    public List<ShowcaseItemDetailDto> o;

    @SerializedName("menuId")
    public String p;

    /** How many of the collection's products the block shows. */
    @SerializedName("productCount")
    public Integer q;

    public StyleEnum r;

    @SerializedName("image")
    public ImageDto s;

    /** The list kind of a collection block; a block without one shows its hand-picked details. */
    @SerializedName("listType")
    public StyleEnum t;

    @SerializedName("sequence")
    public Integer u;

    public String w;

    @SerializedName("reverse")
    public Boolean x;

    public Boolean y;

    @SerializedName("countdown")
    public Boolean z;

    public Boolean A;

    /** Storefront collection sort key of the listed products. */
    @SerializedName("sortKey")
    public SortKeyEnum B;

    @SerializedName("title")
    public String C;

    public StyleEnum D;

    public StyleEnum E;

    @SerializedName("type")
    public TypeEnum F;

    @SerializedName("updateDate")
    public DateTime G;

    public StyleEnum H;

    public enum TypeEnum {
        SHOWCASE_PRODUCTS, SHOWCASE_CATEGORIES, SHOWCASE_BANNER, SHOWCASE_COUNTDOWNTIMER
    }

    public enum SortKeyEnum {
        BEST_SELLING, COLLECTION_DEFAULT, CREATED, ID, MANUAL, PRICE, RELEVANCE, TITLE;

        public String getValue() {
            return name();
        }
    }

    public enum StyleEnum {
        TYPE1, TYPE2, TYPE3;

        public String getValue() {
            return name();
        }
    }
}
