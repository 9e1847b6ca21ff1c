package app.model;

import app.content.model.BlogImage;

/**
 * A menu entry's icon: its type ("EMPTY", "ICON_SET" or "CUSTOM"), the icon-set names and the
 * uploaded icons, each for the plain and the selected state.
 */
public class MenuItem {

    public String iconType;

    public String iconName;

    public String selectedIconName;

    public BlogImage icon;

    public BlogImage selectedIcon;

    public String getIconType() {
        return iconType;
    }

    public String getIconName() {
        return iconName;
    }

    public String getSelectedIconName() {
        return selectedIconName;
    }

    public BlogImage getIcon() {
        return icon;
    }

    public BlogImage getSelectedIcon() {
        return selectedIcon;
    }
}
