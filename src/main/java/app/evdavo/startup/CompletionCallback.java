package app.evdavo.startup;

/**
 * Reports that a step or part finished, and whether it succeeded.
 */
public interface CompletionCallback {

    void onComplete(boolean success);
}
