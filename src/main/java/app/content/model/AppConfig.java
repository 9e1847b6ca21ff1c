/*
 * Keeps the app configuration as one Realm object that screens read through StoreSettings and the
 * getters here. Values arrive by direct field writes and by the setters, which each copy one
 * argument into one field; the getters hand fields back under descriptive names. Primitive fields
 * read false or 0 until written, and the Boolean and Integer setters unbox their argument, so each
 * needs a non-null value.
 */
package app.content.model;

import java.util.Date;

import app.model.StoreSettings;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The stored app configuration, written by AppLoader.applyInitialData from ApplicationConfigDto
 * (the DTO field each value comes from is noted as "<- x"). It is also the store settings object
 * the screens read (StoreSettings, AccountSettings.getStoreSettings).
 */
public class AppConfig extends RealmObject implements StoreSettings {

    /** Platform, e.g. "SHOPIFY" (<- m). */
    public String a_4;
    /** <- n: the shop domain. */
    public String b_5;
    /**
     * The config's clear-cache entry, a linked Realm object holding a list of names.
     */
    public ClearCacheConfig c;
    /**
     * Languages the app offers; each LanguageOption carries its code, name and main-language flag,
     * while i points at the main one.
     */
    public RealmList<LanguageOption> d;
    public String j;
    public Date e_4;
    public Date f;
    /** The main language. */
    public LanguageOption i;
    /**
     * Forced-update entry: a version list plus two string values.
     */
    public ForceUpdateConfig k;
    /**
     * Config messages; each AppMessage is keyed by id and keeps its seen flag across reloads.
     */
    public RealmList<AppMessage> l;
    /** Primary colour (<- B0). */
    public String m;
    /** Secondary colour (<- L0). */
    public String n;
    public String o;
    public String q;
    /** Theme (<- n1). */
    public String g;
    public String h_3;
    public String t;
    public String u;
    public Boolean z;
    public Boolean C;
    public Boolean I;
    public String J;
    /** Web URL (<- P0). */
    public String v;
    /** App name (<- h1). */
    public String x;
    /** Custom CSS URL for descriptions (<- p0). */
    public String y;
    /** Base64 HTML put into the description head (<- Q). */
    public String w;
    public String D;
    /** Logo URL (<- o0). */
    public String E;
    public String F;
    public Boolean H;
    public String G;
    public String K;
    public String L;
    public String M;
    public String N;
    /** Text colour (<- s). */
    public String P;
    /** Background colour (<- o). */
    public String O;
    public String Q;
    public RealmList<Policy2> R;
    /** Items per page and per cart line (<- x0, default 20). */
    public int S;
    public boolean T;
    public long U;
    public boolean V;
    public Boolean W;
    public String X;
    public String Y;
    /** Base64 script put into the description (<- M0). */
    public String Z;
    public boolean a0;
    public String b0;
    public String c0;
    public String d0;
    public String e0;
    public String f0;
    public String g0;
    public boolean h0;
    public String i0_2;
    /** Accent colour (<- d). */
    public String m0;
    public String n0;
    /** Badge background colour (<- f). */
    public String o0;
    /** Badge text colour (<- g). */
    public String badgeTextColor;
    public boolean multiCurrencyEnabled;
    public boolean quickAddEnabled;
    public boolean appEnabled;
    public boolean trialEnded;
    /** Font type, "TYPE1".."TYPE31" (<- P, default "TYPE2"). */
    public String fontType;
    public boolean notifyMeDisabled;
    public boolean featureEnabled;
    public boolean showOptionNames;
    public boolean showOptionNamesInList;
    public boolean showVariantTitle;
    public boolean quantityHidden;
    public boolean debugEnabled;
    public boolean chatEnabled;
    public String r5Value;
    public String w6Value;
    public String y3Value;
    public boolean tabDescriptionEnabled;
    /** Decimal digits of prices (<- e1, default 2). */
    public int moneyScale;
    public RealmList<ShopLocaleItem> shopLocales;
    public boolean recommendationEnabled;
    public boolean stockInfoEnabled;
    public boolean lowStockTextEnabled;
    public boolean customShareLinkEnabled;
    public boolean quickSortEnabled;
    /**
     * Detail tabs, each holding the Base64 gid of a page the product screen shows.
     */
    public RealmList<DetailTab> detailTabs;
    public boolean messageEnabled;
    public boolean h3Value;
    /** Stock at or under which the low-stock text shows (<- k0, default 3). */
    public int lowStockLimit;
    /**
     * Payment options listed by the config; getPaymentOptions hands them out as a raw RealmList
     * without the element type.
     */
    public RealmList<PaymentOption> paymentOptions;
    public boolean v1Value;

    /**
     * Realm needs a public no-argument constructor to create managed instances, so it stays even
     * though it sets nothing.
     */
    public AppConfig() {
    }

    public void U2(String color) {
        n0 = color;
    }

    /**
     * Writes the badge background colour that getBadgeBackgroundColor returns.
     */
    public void pb(String color) {
        o0 = color;
    }

    public void setBadgeTextColor(String color) {
        badgeTextColor = color;
    }

    /**
     * Unboxes value into a primitive field, so a null argument throws NullPointerException; the
     * same holds for every setter below that takes a Boolean.
     */
    public void setMultiCurrencyEnabled(Boolean value) {
        multiCurrencyEnabled = value;
    }

    public void setQuickAddEnabled(Boolean value) {
        quickAddEnabled = value;
    }

    public void setAppEnabled(Boolean value) {
        appEnabled = value;
    }

    public void setTrialEnded(Boolean value) {
        trialEnded = value;
    }

    public void setFontType(String value) {
        fontType = value;
    }

    public void setNotifyMeDisabled(Boolean value) {
        notifyMeDisabled = value;
    }

    public void setFeatureEnabled(Boolean value) {
        featureEnabled = value;
    }

    public void setShowOptionNames(Boolean value) {
        showOptionNames = value;
    }

    public void setShowOptionNamesInList(Boolean value) {
        showOptionNamesInList = value;
    }

    public void setShowVariantTitle(Boolean value) {
        showVariantTitle = value;
    }

    public void setQuantityHidden(Boolean value) {
        quantityHidden = value;
    }

    public void setDebugEnabled(Boolean value) {
        debugEnabled = value;
    }

    public void setChatEnabled(Boolean value) {
        chatEnabled = value;
    }

    public void r5(String value) {
        r5Value = value;
    }

    public void w6(String value) {
        w6Value = value;
    }

    public void y3(String value) {
        y3Value = value;
    }

    public void setTabDescriptionEnabled(Boolean value) {
        tabDescriptionEnabled = value;
    }

    /**
     * Unboxes into an int, so null throws NullPointerException. With a scale of 2 a price shows
     * two decimal digits, e.g. 12.5 as 12.50.
     */
    public void setMoneyScale(Integer value) {
        moneyScale = value;
    }

    /**
     * Takes a raw RealmList, so the compiler does not check that its elements are ShopLocaleItem.
     */
    public void setShopLocales(RealmList value) {
        shopLocales = value;
    }

    public void setRecommendationEnabled(Boolean value) {
        recommendationEnabled = value;
    }

    public void setStockInfoEnabled(Boolean value) {
        stockInfoEnabled = value;
    }

    public void setLowStockTextEnabled(Boolean value) {
        lowStockTextEnabled = value;
    }

    public void setCustomShareLinkEnabled(Boolean value) {
        customShareLinkEnabled = value;
    }

    public void setQuickSortEnabled(Boolean value) {
        quickSortEnabled = value;
    }

    public void setDetailTabs(RealmList<DetailTab> value) {
        detailTabs = value;
    }

    public void setMessageEnabled(Boolean value) {
        messageEnabled = value;
    }

    public void h3(Boolean value) {
        h3Value = value;
    }

    /**
     * Unboxes into an int, so null throws NullPointerException. With a limit of 3, stock 3
     * qualifies for the low-stock text and stock 4 does not.
     */
    public void setLowStockLimit(Integer value) {
        lowStockLimit = value;
    }

    public void setPaymentOptions(RealmList<PaymentOption> value) {
        paymentOptions = value;
    }

    public void v1(Boolean value) {
        v1Value = value;
    }

    /** The theme. */
    public String getTheme() {
        return g;
    }

    /** The platform, e.g. "SHOPIFY". */
    public String getPlatform() {
        return a_4;
    }

    /** The featured items: the payment options shown by the app. */
    public RealmList getPaymentOptions() {
        return paymentOptions;
    }

    public RealmList<DetailTab> getDetailTabs() {
        return detailTabs;
    }

    public String getLogoUrl() {
        return E;
    }

    public String getFontType() {
        return fontType;
    }

    public String getShopDomain() {
        return b_5;
    }

    public boolean isQuantityHidden() {
        return quantityHidden;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isTabDescriptionEnabled() {
        return tabDescriptionEnabled;
    }

    /**
     * Reads 0 until setLowStockLimit runs, since the field is a primitive int.
     */
    public int getLowStockLimit() {
        return lowStockLimit;
    }

    public boolean isRecommendationEnabled() {
        return recommendationEnabled;
    }

    public boolean isStockInfoEnabled() {
        return stockInfoEnabled;
    }

    public boolean isLowStockTextEnabled() {
        return lowStockTextEnabled;
    }

    public boolean isCustomShareLinkEnabled() {
        return customShareLinkEnabled;
    }

    public boolean isQuickSortEnabled() {
        return quickSortEnabled;
    }

    public boolean isMessageEnabled() {
        return messageEnabled;
    }

    /**
     * Reads 0 until setMoneyScale runs; the default of 2 noted on the field is not applied here.
     */
    public int getMoneyScale() {
        return moneyScale;
    }

    /**
     * Returns S, the same count used for page size and for the per-cart-line limit; 0 until S is
     * written.
     */
    public int getItemQuantityLimit() {
        return S;
    }

    public boolean isMultiCurrencyEnabled() {
        return multiCurrencyEnabled;
    }

    public boolean isQuickAddEnabled() {
        return quickAddEnabled;
    }

    public boolean isNotifyMeDisabled() {
        return notifyMeDisabled;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    @Override
    public Boolean getShowOptionNames() {
        return showOptionNames;
    }

    @Override
    public Boolean getShowOptionNamesInList() {
        return showOptionNamesInList;
    }

    @Override
    public Boolean getShowVariantTitle() {
        return showVariantTitle;
    }

    @Override
    public String getCustomCssUrl() {
        return y;
    }

    @Override
    public String getDescriptionHeadHtml() {
        return w;
    }

    @Override
    public String getDescriptionScript() {
        return Z;
    }

    public String getPrimaryColor() {
        return m;
    }

    public String getSecondaryColor() {
        return n;
    }

    public String getTextColor() {
        return P;
    }

    public String getBackgroundColor() {
        return O;
    }

    /**
     * The text colour has its own field and setter, while the background colour comes from o0
     * through pb, so the two are written separately.
     */
    public String getBadgeTextColor() {
        return badgeTextColor;
    }

    public String getBadgeBackgroundColor() {
        return o0;
    }
}
