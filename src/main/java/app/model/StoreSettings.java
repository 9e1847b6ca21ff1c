package app.model;

/**
 * The store settings AppHelper reads through this type (description page, variant labels). They
 * are the stored app config (app.content.model.AppConfig implements this view;
 * AccountSettings.getStoreSettings returns it).
 */
public interface StoreSettings {

    Boolean getShowOptionNames();

    Boolean getShowOptionNamesInList();

    Boolean getShowVariantTitle();

    String getCustomCssUrl();

    String getDescriptionHeadHtml();

    String getDescriptionScript();
}
