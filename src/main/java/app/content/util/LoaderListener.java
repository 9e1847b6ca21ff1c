package app.content.util;

import app.evdavo.startup.AppLoader;

/**
 * The splash screen's side of AppLoader: it is told when loading starts, ends or fails, and gives
 * its answer back through an Answer.
 */
public interface LoaderListener {

    /**
     * Loading has started: show progress.
     */
    void onLoadingStarted();

    /**
     * Every task is done. Answering "OK" lets the loader go on into the app.
     */
    void onLoadingFinished(Answer answer);

    /**
     * A step failed. Answering "YES" restarts loading.
     */
    void onLoadingFailed(AppLoader loader, Exception exception, int code, Answer answer);

    /**
     * The force-update dialog is showing; loading stops here.
     */
    void onForceUpdate();

    /**
     * The listener's reply to the loader.
     */
    interface Answer {
        void answer(Object answer);
    }
}
