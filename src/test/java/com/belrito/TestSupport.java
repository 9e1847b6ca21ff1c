package com.belrito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import io.realm.internal.Table;
import io.swagger.client.ApiClient;
import io.swagger.client.Backend;

import org.robolectric.shadows.ShadowDialog;

/** What the tests and the start runner share: waiting for the loader's threads, reading the screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until condition holds (the stand-ins answer on their own threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view tree shows, in order, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog on screen, or null. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : texts(dialog.getWindow().getDecorView());
    }

    /** Empties the process's store and the backend's registrations, and switches the subscription off. */
    @SuppressWarnings("unchecked")
    public static void reset() throws ReflectiveOperationException {
        Field tables = Realm.getDefaultInstance().sharedRealm.getClass().getDeclaredField("tables");
        tables.setAccessible(true);
        for (Table table : (List<Table>) tables.get(Realm.getDefaultInstance().sharedRealm)) {
            table.clear();
        }
        ApiClient.setSubscriptionActive(false);
        Backend.pushOpens.clear();
        Backend.devices.clear();
        Backend.informMeRequests.clear();
        Backend.enabledProducts.clear();
    }
}
