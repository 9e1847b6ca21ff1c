package app.content.model;

/**
 * One description tab of the product screen: its title and HTML body.
 */
public class TabDescription {

    public String title;

    public String description;

    public TabDescription() {
    }
}
