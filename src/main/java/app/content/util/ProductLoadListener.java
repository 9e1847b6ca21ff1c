package app.content.util;

/**
 * Reports that a product load finished, and whether it succeeded.
 */
public interface ProductLoadListener {

    void a(boolean success);
}
