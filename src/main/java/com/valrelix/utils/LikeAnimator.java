/*
 * Plays a seven-stage "like" pop animation on an icon view placed over a like button. The icon is
 * chosen by index, grows from scale 0 to 5 while rising by translationY, and settles through small
 * bounces to scale 4. It then holds, and finally shrinks to scale 1 while dropping back before it
 * is hidden. Each stage's end callback starts the next stage and records it in the static
 * currentAnimator, so cancelLikeAnimation can stop whichever stage is running. A normal run lasts
 * 150+200+50+200+50+500+100 = 1250 ms.
 */
package com.valrelix.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.prirenix.app000004.R;

/**
 * 点赞动画
 */
public final class LikeAnimator {
    /**
     * Eight icons, so index must be 0 to 7; any other value throws ArrayIndexOutOfBoundsException
     * in playLikeAnimation.
     */
    private static int[] likeIcons = {
        R.drawable.toolbar_icon_like40,
        R.drawable.icon_like_crocodile,
        R.drawable.icon_like_rise,
        R.drawable.icon_like_power,
        R.drawable.icon_like_laugh,
        R.drawable.icon_like_stockgod,
        R.drawable.icon_like_love,
        R.drawable.icon_like_666
    };

    /**
     * The stage that is running in the most recently started chain; it is null when no chain is
     * running. Each call to playLikeAnimation overwrites it.
     */
    private static AnimatorSet currentAnimator;
    /**
     * 点赞动画
     * @param button like button
     * @param imageView like image icon
     * @param index like icon index
     * @param translationY like icon will translate to: -translationY
     */
    public static void playLikeAnimation(final ImageView button,
                                   final ImageView imageView,
                                   int index,
                                   final float translationY)
    {
        imageView.setImageResource(likeIcons[index]);
        // Alpha starts at 0 so the icon stays invisible until stage 1 fades it in.
        imageView.setAlpha(0f);
        imageView.setVisibility(View.VISIBLE);
        // The pivot comes from the button's size, not the icon's: horizontal centre (a 96 px wide
        // button gives 48) and bottom edge. Scaling therefore grows upward from the bottom centre.
        imageView.setPivotX(button.getWidth() >> 1);
        imageView.setPivotY(button.getHeight());

        // All seven sets exist before any listener is attached, because each stage's listener
        // captures the next set and starts it.
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSet3 = new AnimatorSet();
        AnimatorSet animatorSet4 = new AnimatorSet();
        AnimatorSet animatorSet5 = new AnimatorSet();
        AnimatorSet animatorSet6 = new AnimatorSet();
        AnimatorSet animatorSet7 = new AnimatorSet();
        // Set when any stage of this chain is cancelled, so its end callback does not start the next stage.
        final boolean[] cancelled = new boolean[1];



        // Stage 1 (150 ms): scale 0 to 5, alpha from its current 0 to 1, and a rise from 0 to
        // -translationY.
        animatorSet1.play(ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.0f, 5.0f))
            .with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.0f, 5.0f))
            .with(ObjectAnimator.ofFloat(imageView, View.ALPHA, 1.0f))
            .with(ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, 0f, -translationY));
        animatorSet1.setDuration(150);
        animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
        // Android's cancel() calls onAnimationCancel and then onAnimationEnd. The cancelled check
        // in onAnimationEnd keeps a cancelled stage from starting the next one.
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled[0]) return;
                // The next stage is recorded before it starts, so a cancel call always reaches the
                // stage that is actually running.
                currentAnimator = animatorSet2;
                animatorSet2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // On cancel, the shared flag stops the chain, the tracked reference is cleared and
                // the icon is hidden at once.
                cancelled[0] = true;
                currentAnimator = null;
                imageView.setVisibility(View.GONE);
            }
        });

        // Stage 2 (200 ms): shrink from scale 5 to 4.
        animatorSet2.play(ObjectAnimator.ofFloat(imageView, View.SCALE_X, 5.0f, 4.0f))
            .with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 5.0f, 4.0f));
        animatorSet2.setDuration(200);
        animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (cancelled[0]) return;
                currentAnimator = animatorSet3;
                animatorSet3.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled[0] = true;
                currentAnimator = null;
                imageView.setVisibility(View.GONE);
            }
        });

        // Stage 3 (50 ms): a small bounce from scale 4 up to 4.2, with deceleration.
        animatorSet3.play(ObjectAnimator.ofFloat(imageView, View.SCALE_X, 4.0f, 4.2f))
            .with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 4.0f, 4.2f));
        animatorSet3.setDuration(50);
        animatorSet3.setInterpolator(new DecelerateInterpolator());
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled[0]) return;
                currentAnimator = animatorSet4;
                animatorSet4.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled[0] = true;
                currentAnimator = null;
                imageView.setVisibility(View.GONE);
            }
        });

        // Stage 4 (200 ms): ease back from scale 4.2 to 4.
        animatorSet4.play(ObjectAnimator.ofFloat(imageView, View.SCALE_X, 4.2f, 4.0f))
            .with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 4.2f, 4.0f));
        animatorSet4.setDuration(200);
        animatorSet4.setInterpolator(new DecelerateInterpolator());
        animatorSet4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled[0]) return;
                currentAnimator = animatorSet5;
                animatorSet5.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled[0] = true;
                currentAnimator = null;
                imageView.setVisibility(View.GONE);
            }
        });

        // Stage 5 (50 ms, default interpolator): a smaller bounce from scale 4 to 4.04.
        animatorSet5.play(ObjectAnimator.ofFloat(imageView, View.SCALE_X, 4.0f, 4.04f))
            .with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 4.0f, 4.04f));
        animatorSet5.setDuration(50);
        animatorSet5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled[0]) return;
                currentAnimator = animatorSet6;
                animatorSet6.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled[0] = true;
                currentAnimator = null;
                imageView.setVisibility(View.GONE);
            }
        });

        // Stage 6 animates scale from 4 to 4, so it is a 500 ms hold at full size.
        animatorSet6.play(ObjectAnimator.ofFloat(imageView, View.SCALE_X, 4.0f, 4.0f))
            .with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 4.0f, 4.0f));
        animatorSet6.setDuration(500);
        animatorSet6.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled[0]) return;
                currentAnimator = animatorSet7;
                animatorSet7.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled[0] = true;
                currentAnimator = null;
                imageView.setVisibility(View.GONE);
            }
        });

        // Stage 7 (100 ms): scale 4 to 1 and a drop from -translationY back to 0. Alpha stays at 1
        // until the end callback hides the view.
        animatorSet7.play(ObjectAnimator.ofFloat(imageView, View.SCALE_X, 4.0f, 1.0f))
            .with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 4.0f, 1.0f))
            .with(ObjectAnimator.ofFloat(imageView, View.ALPHA, 1.0f))
            .with(ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, -translationY, 0.0f));
        animatorSet7.setDuration(100);
        animatorSet7.setInterpolator(new AccelerateInterpolator());
        // The last stage has no next step, so it needs no cancelled check; cancel and normal end
        // both clear the reference and hide the icon.
        animatorSet7.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                currentAnimator = null;
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentAnimator = null;
                imageView.setVisibility(View.GONE);
            }
        });
        // Only stage 1 is recorded here; later stages are recorded by the end callback of the
        // stage before them.
        animatorSet1.start();
        currentAnimator = animatorSet1;
    }

    /**
     * Cancelling fires the running stage's onAnimationCancel, which sets the chain's flag and
     * hides the icon. Calling this when nothing is running does nothing.
     */
    public static void cancelLikeAnimation() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }
    }
}
