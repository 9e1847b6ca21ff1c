package com.belrito;

import static com.belrito.TestSupport.dialogText;
import static com.belrito.TestSupport.waitUntil;

import com.belrito.base.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The README's start command: starts the launcher in Robolectric (the app's host here) against the
 * sample data and prints what the screen shows, as the backend answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        android.content.Intent[] next = new android.content.Intent[1];
        waitUntil(() -> dialogText() != null || (next[0] = Shadows.shadowOf(launcher).getNextStartedActivity()) != null);
        System.out.println(next[0] == null ? "Launcher dialog: " + dialogText() : "Main screen: " + next[0].getComponent().getClassName());
    }
}
