/*
 * Attached to one animation run, it swaps visibility between the add-to-cart button and the Lottie
 * view, so the two never show at the same time.
 */
package app.shop.core.util;

import android.animation.Animator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.belrito.base.view.BelritoTextView;

/**
 * While the add-to-cart animation plays, it takes the button's place; when it ends the button
 * returns.
 */
public class AddToCartAnimationListener implements Animator.AnimatorListener {

    private final BelritoTextView addToCart;
    private final LottieAnimationView animationView;

    public AddToCartAnimationListener(BelritoTextView addToCart, LottieAnimationView animationView) {
        this.addToCart = addToCart;
        this.animationView = animationView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animationView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so nearby views don't
        // shift while the animation plays.
        addToCart.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationView.setVisibility(View.GONE);
        addToCart.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled run restores the button just like a finished one; otherwise the button would
        // stay hidden.
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
