package app.model;

import java.io.Serializable;

/**
 * One selected option of a variant: the option's name ("Size") and its value ("M").
 */
public class VariantOption implements Serializable {

    public String name;

    public String value;

    public VariantOption() {
    }

    public VariantOption(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
