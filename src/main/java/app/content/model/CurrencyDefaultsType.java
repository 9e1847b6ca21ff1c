/*
 * Captures the generic type ArrayList<CountryCurrency> so Gson can parse the country-defaults JSON
 * list.
 */
package app.content.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson type of the country-defaults list.
 */
public class CurrencyDefaultsType extends TypeToken<ArrayList<CountryCurrency>> {

    public final Type b = getType();

    public CurrencyDefaultsType() {
    }
}
