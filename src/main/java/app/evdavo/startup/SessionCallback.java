package app.evdavo.startup;

import android.util.Log;

/**
 * The startup's chat fetch needs no follow-up: fetchChats stores the chats and posts the event
 * itself, so this only logs the outcome.
 */
public class SessionCallback implements CompletionCallback {

    public static final SessionCallback INSTANCE = new SessionCallback();

    @Override
    public void onComplete(boolean success) {
        Log.i("chats", success ? "loaded" : "not loaded");
    }
}
