package app.evdavo.startup;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import io.swagger.client.model.ReviewSortDto;

/**
 * The Gson type of the cached review sort list.
 */
public class ReviewSortListType extends TypeToken<ArrayList<ReviewSortDto>> {

    public ReviewSortListType(AppLoader loader) {
    }

}
