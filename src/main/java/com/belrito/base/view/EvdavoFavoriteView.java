package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The favourite heart: a Lottie animation whose activated state is the favourite flag. Becoming
 * a favourite plays the animation to its filled end; leaving it shows the empty first frame.
 */
public class EvdavoFavoriteView extends LottieAnimationView {

    public EvdavoFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the stored state at once, without playing.
     */
    public void setFavorite(boolean favorite) {
        setActivated(favorite);
        setProgress(favorite ? 1f : 0f);
    }

    /**
     * Follows the activated state: plays into the favourite state, or resets to empty.
     */
    public void refresh() {
        if (isActivated()) {
            playAnimation();
        } else {
            cancelAnimation();
            setProgress(0f);
        }
    }
}
