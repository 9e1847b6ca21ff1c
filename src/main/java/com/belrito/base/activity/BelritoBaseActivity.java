package com.belrito.base.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: gives screens and helpers a handler on the main thread.
 */
public class BelritoBaseActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
