package app.evdavo.startup;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import io.swagger.client.model.ShowcaseItemDto;

/**
 * The Gson type of the cached showcase list.
 */
public class ShowcaseListType extends TypeToken<List<ShowcaseItemDto>> {

    public ShowcaseListType(AppLoader loader) {
    }

}
