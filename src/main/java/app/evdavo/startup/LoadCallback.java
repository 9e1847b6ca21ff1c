package app.evdavo.startup;

/**
 * Delivers the result of a load: success, then its results (args[0] is the result; a failure may
 * pass nothing or the error and its status code).
 */
public interface LoadCallback {

    void onResult(boolean success, Object... args);
}
