/*
 * Animates a temporary copy of a source image from its window position to a destination view. The
 * builder setters store the activity, source image, destination, duration and listener, and each
 * returns this for chaining. startAnimation reads all five, so each must be set first. The copy
 * lives in the decor view's overlay, so it draws above the layout without changing it; it is
 * removed when the animation ends, and the caller's listener, added after the removal listener, is
 * notified after it.
 */
package com.talbezo.customer.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Flies a copy of an image from its place to a destination view (the cart), shrinking it on the
 * way, and then tells the listener.
 */
public class CircleAnimationUtil {

    private Activity activity;
    private ImageView targetView;
    private View destView;
    /**
     * In milliseconds and passed to AnimatorSet.setDuration; left unset it is 0 and the copy jumps
     * straight to the end.
     */
    private int moveDuration;
    private Animator.AnimatorListener animationListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(ImageView targetView) {
        this.targetView = targetView;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int moveDuration) {
        this.moveDuration = moveDuration;
        return this;
    }

    public CircleAnimationUtil setDestView(View destView) {
        this.destView = destView;
        return this;
    }

    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener animationListener) {
        this.animationListener = animationListener;
        return this;
    }

    public void startAnimation() {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView flying = new ImageView(activity);
        flying.setImageDrawable(targetView.getDrawable());
        int[] from = new int[2];
        int[] to = new int[2];
        // Both positions are in window coordinates, so their differences are the distances to
        // travel; for example, from (40, 300) to (600, 80) gives translations of 560 and -220.
        targetView.getLocationInWindow(from);
        destView.getLocationInWindow(to);
        // layout() places the copy at the source's bounds directly, since views in an overlay are
        // not measured or laid out by a parent.
        flying.layout(from[0], from[1], from[0] + targetView.getWidth(), from[1] + targetView.getHeight());
        root.getOverlay().add(flying);

        AnimatorSet set = new AnimatorSet();
        // The move ends at the destination's top-left corner, while the shrink to 0.2 happens
        // around the copy's own centre, the default pivot.
        set.playTogether(
                ObjectAnimator.ofFloat(flying, View.TRANSLATION_X, to[0] - from[0]),
                ObjectAnimator.ofFloat(flying, View.TRANSLATION_Y, to[1] - from[1]),
                ObjectAnimator.ofFloat(flying, View.SCALE_X, 0.2f),
                ObjectAnimator.ofFloat(flying, View.SCALE_Y, 0.2f));
        set.setDuration(moveDuration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.getOverlay().remove(flying);
            }
        });
        set.addListener(animationListener);
        set.start();
    }
}
