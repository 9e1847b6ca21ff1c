/*
 * Fixed set of five font styles, each carrying a lowercase name that toString returns, so BOLD
 * prints bold.
 */
package app.content.model;

public enum FontStyle {
    DEFAULT("default"),

    BOLD("bold"),

    LIGHT("light"),

    ITALIC("italic"),

    MEDIUM("medium");

    public String value;

    FontStyle(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
