package app.util;

/**
 * Told when the parts a screen waits for have loaded, so it can show its descriptions.
 */
public interface LoadCallback {

    void showDescriptions(Boolean success);
}
