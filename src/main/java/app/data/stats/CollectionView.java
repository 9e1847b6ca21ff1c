/*
 * Serializable description of a collection view: its type, style, items and display flags.
 * getLayout maps style and type to a layout name, depending on which FeatureFlags layout mode is
 * on.
 */
package app.data.stats;

import app.content.model.FeatureFlags;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also requires every CollectionItem in items to be serializable; otherwise
 * writing the object throws NotSerializableException.
 */
public class CollectionView implements Serializable {
    public String type;

    public String sourceId;
    public String style;
    public String title;
    public String subtitle;
    public boolean visible;
    public String description;
    public String sortOrder;
    public ArrayList<CollectionItem> items;
    public boolean enabled;

              public boolean expanded = false;

              public String getType() {
                        return type;
              }

              /**
               * The checks run in order, and the first match wins. A vendor type with a
               * "hierarchy" style gives "hierarchy", "palette" gives "color" and "grid" gives
               * "list". In list-only mode, only "list" maps to anything. With neither flag on, the
               * result is "".
               */
              public String getLayout() {
                        String layout = "";
                        if (FeatureFlags.hasCollectionLayouts()) {
                                  if (style.equals("hierarchy")) {
                                            layout = "hierarchy";
                                  } else if (type.equals("vendor")) {
                                            layout = "vendor";
                                  } else if (style.equals("palette")) {
                                            layout = "color";
                                  } else if (style.equals("grid")) {
                                            layout = "list";
                                  } else {
                                            layout = "";
                                  }

                        } else if (FeatureFlags.hasListLayout()) {
                                  if (style.equals("list")) {
                                            layout = "list";
                                  }
                        }
                        return layout;
              }

              public ArrayList<CollectionItem> getItems() {
                        return items;
              }
}
