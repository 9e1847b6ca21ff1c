package app.shop.base.util;

/**
 * Told when a countdown timer reaches zero.
 */
public interface CountdownListener {

    void onFinish();
}
