package com.belrito.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import org.joda.time.DateTime;

import java.util.Locale;

import app.shop.base.util.CountdownListener;

/**
 * Counts down to an end time, one tick a second, and tells its listener at zero. Type 2 writes
 * the parts with their units ("1d 02h 03m 04s"); other types write "01:02:03:04".
 */
public class EvdavoCountdownTimer extends TextView {

    public int type;
    public CountdownListener countdownListener;
    public CountDownTimer timer;

    public EvdavoCountdownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Colour text such as "#FF0000".
     */
    public void setTextColor(String colour) {
        setTextColor(Color.parseColor(colour));
    }

    public void setCountdownTimerListener(CountdownListener listener) {
        this.countdownListener = listener;
    }

    /**
     * Starts counting down to isoDate (ISO 8601, such as "2030-01-31T23:59:59Z"). A time already
     * past shows zero and tells the listener at once.
     */
    public void setEndTime(String isoDate) {
        long remaining = new DateTime(isoDate).getMillis() - System.currentTimeMillis();
        if (timer != null) {
            timer.cancel();
        }
        if (remaining <= 0) {
            finish();
            return;
        }
        showRemaining(remaining);
        timer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        timer.start();
    }

    private void finish() {
        showRemaining(0);
        if (countdownListener != null) {
            countdownListener.onFinish();
        }
    }

    private void showRemaining(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        String format = type == 2 ? "%dd %02dh %02dm %02ds" : "%02d:%02d:%02d:%02d";
        setText(String.format(Locale.US, format, days, hours, minutes, seconds));
    }
}
