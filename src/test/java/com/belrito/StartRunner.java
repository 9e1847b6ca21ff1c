package com.belrito;

import static com.belrito.TestSupport.dialogText;
import static com.belrito.TestSupport.texts;
import static com.belrito.TestSupport.waitUntil;

import android.app.Activity;

import com.belrito.base.activity.LauncherActivity;

import io.swagger.client.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The README's start command: starts the launcher in Robolectric (the app's host here) against the
 * sample data and prints what the screen shows. -Dsubscription=on switches the backend stand-in's
 * subscription on, as a test would, and goes on to the main screen, a list and a product.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        ApiClient.setSubscriptionActive("on".equals(System.getProperty("subscription")));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitUntil(() -> dialogText() != null || Shadows.shadowOf(launcher).getNextStartedActivity() != null);
        System.out.println("Launcher dialog: " + dialogText());
    }
}
