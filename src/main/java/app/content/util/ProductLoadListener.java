package app.content.util;

/**
 * Reports that a product load finished, and whether it succeeded.
 */
public interface ProductLoadListener {

    void onLoaded(boolean success);
}
