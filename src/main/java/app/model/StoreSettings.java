package app.model;

/**
 * The store settings AppHelper reads. They are the stored app config (app.content.model.AppConfig
 * implements this view; DataStore.getStoreSettings returns it).
 */
public interface StoreSettings {

    int getMoneyScale();

    int getItemQuantityLimit();

    boolean isMultiCurrencyEnabled();

    boolean isQuickAddEnabled();

    boolean isNotifyMeDisabled();

    boolean isFeatureEnabled();

    Boolean getShowOptionNames();

    Boolean getShowOptionNamesInList();

    Boolean getShowVariantTitle();

    String getCustomCssUrl();

    String getDescriptionHeadHtml();

    String getDescriptionScript();

    String getPrimaryColor();

    String getSecondaryColor();

    String getTextColor();

    String getBackgroundColor();

    String getBadgeTextColor();

    String getBadgeBackgroundColor();
}
