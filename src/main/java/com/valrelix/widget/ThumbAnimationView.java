/*
 * Plays a "like" burst over a tapped icon. A centred liked icon wobbles and swells through four
 * chained animator sets. At the same time, eight small red bars, set 45 degrees apart around it,
 * stretch outward and shrink back. startAnimation hides the source view, rebuilds the bars and
 * starts both effects. When a bar animation ends, the source is shown again and this view hides
 * itself. All fields are set up in onFinishInflate, which runs only when the view is inflated from
 * layout XML. currentAnimator tracks the running stage of the centre animation so that cancelling
 * can stop it.
 */
package com.valrelix.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbAnimationView extends RelativeLayout {

    /**
     * Pixel size of the square centre icon (20dp). Half of it is the distance from the icon's top
     * edge to its centre, used in every bar pivot.
     */
    private int centerSize;

    private List<View> thumbViews;
    private ImageView centerImage;
    /**
     * Bar animators keyed by bar index 0 to 7. They are rebuilt on each start and cleared on
     * cancel.
     */
    private SparseArray<ValueAnimator> animators;
    /**
     * The centre-icon stage currently running; null once the last stage ends or any stage is
     * cancelled.
     */
    private AnimatorSet currentAnimator;
    private GradientDrawable thumbBackground;

    /**
     * 2dp in pixels: each bar's width and starting height, the gap between bars and icon, and one
     * fifth of a bar's peak height.
     */
    private int smallSize;

    public ThumbAnimationView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        centerSize = getResources().getDimensionPixelSize(R.dimen.dp_20);
        smallSize = getResources().getDimensionPixelSize(R.dimen.dp_2);

        centerImage = new ImageView(getContext());
        // The id gives the bars an anchor for their ABOVE layout rule.
        centerImage.setId(com.prirenix.app000004.R.id.thumb_animation_view_center);
        centerImage.setVisibility(VISIBLE);
        centerImage.setImageResource(com.prirenix.app000004.R.drawable.toolbar_icon_liked);
        LayoutParams lp = new LayoutParams(centerSize, centerSize);
        lp.addRule(CENTER_IN_PARENT);
        centerImage.setLayoutParams(lp);
        addView(centerImage, lp);

        // One drawable is shared as the background of all eight bars.
        thumbBackground = new GradientDrawable();
        thumbBackground.setColor(getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
        thumbBackground.setShape(GradientDrawable.RECTANGLE);
        thumbBackground.setCornerRadius(getResources().getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_1));

        thumbViews = new ArrayList<>();

        animators = new SparseArray<>();
    }

    public ThumbAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * createThumbViews must run first: it clears old bars and animators, and startThumbAnimators
     * iterates the fresh list.
     */
    public void startAnimation(ImageView sourceView) {
        createThumbViews();
        mSourceView = sourceView;
        setVisibility(View.VISIBLE);
        mSourceView.setVisibility(View.INVISIBLE);

        startCenterAnimation();
        startThumbAnimators();
    }

    private void startThumbAnimators() {
        animators.clear();
        for (int i = 0; i < thumbViews.size(); i++) {
            View view = thumbViews.get(i);
            // Height goes 0 → 5×smallSize → 0 over 900ms; with smallSize at 2dp a bar peaks at
            // 10dp.
            ValueAnimator animator = ValueAnimator.ofInt(0, smallSize * 5, 0).setDuration(900);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs once per bar, so the source and this view are set visible and gone
                    // eight times with the same values. Translation and pivot return to the values
                    // createThumbViews set.
                    view.setVisibility(GONE);
                    view.setTranslationY(0);
                    view.setPivotY(smallSize + (centerSize >> 1) + smallSize);

                    if (mSourceView != null) {
                        mSourceView.setVisibility(View.VISIBLE);
                    }
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setVisibility(GONE);
                    view.setTranslationY(0);
                    view.setPivotY(smallSize + (centerSize >> 1) + smallSize);

                    if (mSourceView != null) {
                        mSourceView.setVisibility(VISIBLE);
                    }
                    setVisibility(GONE);
                    clearAnimators();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // While growing, the bar's bottom stays anchored above the icon and its top rises. The
            // pivot moves to height + gap + half the icon so rotation stays about the icon centre.
            // While shrinking, translationY absorbs the lost height so the outer end stays put.
            // The pivot left at its peak value still lands on the icon centre because the added
            // translation equals the height lost.
            animator.addUpdateListener(animation -> {
                int height = (int) animation.getAnimatedValue();
                if (view.getLayoutParams().height > height) {
                    view.setTranslationY(view.getTranslationY() + height - view.getLayoutParams().height);
                    view.getLayoutParams().height = height;
                    view.requestLayout();
                } else if (view.getLayoutParams().height < height){
                    view.setPivotY(smallSize + (centerSize >> 1) + height);
                    view.getLayoutParams().height = height;
                    view.requestLayout();
                }
            });

            animators.put(i, animator);
        }
        // All animators are started only after every bar has been configured, so the bars burst
        // together.
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            if (animator == null) continue;
            animator.start();
        }
    }

    private void startCenterAnimation() {
        // Scaling and rotation happen about the icon centre.
        centerImage.setPivotX(centerSize >> 1);
        centerImage.setPivotY(centerSize >> 1);

        AnimatorSet rotateAlphaAnim = new AnimatorSet();
        // First of four chained stages: 100ms to 1.09× and +15°, then 200ms to 1.4× and -15°, then
        // a 50ms hold at 1.4×, then 200ms back to 1× and 0°. That totals 550ms. Each stage's end
        // listener starts the next, and cancelling any stage cancels everything.
        rotateAlphaAnim.play(ObjectAnimator.ofFloat(centerImage, View.SCALE_X, 1f, 1.09f))
                .with(ObjectAnimator.ofFloat(centerImage, View.SCALE_Y, 1f, 1.09f))
                .with(ObjectAnimator.ofFloat(centerImage, View.ROTATION, 0, 15));
        rotateAlphaAnim.setDuration(100);
        rotateAlphaAnim.setInterpolator(new AccelerateInterpolator());

        AnimatorSet alphaScaleAnim = new AnimatorSet();
        rotateAlphaAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                currentAnimator = null;
                cancelAnimations();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentAnimator = alphaScaleAnim;
                currentAnimator.start();
            }
        });

        alphaScaleAnim.play(ObjectAnimator.ofFloat(centerImage, View.SCALE_X, 1.09f, 1.4f))
                .with(ObjectAnimator.ofFloat(centerImage, View.SCALE_Y, 1.09f, 1.4f))
                .with(ObjectAnimator.ofFloat(centerImage, View.ROTATION, 15, -15));
        alphaScaleAnim.setDuration(200);
        alphaScaleAnim.setInterpolator(new AccelerateInterpolator());

        AnimatorSet endAnim = new AnimatorSet();
        AnimatorSet scaleBeginAnim = new AnimatorSet();
        alphaScaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                currentAnimator = null;
                cancelAnimations();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentAnimator = scaleBeginAnim;
                currentAnimator.start();
            }
        });

        scaleBeginAnim.play(ObjectAnimator.ofFloat(centerImage, View.SCALE_X, 1.4f, 1.4f))
                .with(ObjectAnimator.ofFloat(centerImage, View.SCALE_Y, 1.4f, 1.4f));
        scaleBeginAnim.setDuration(50);
        scaleBeginAnim.setInterpolator(new AccelerateInterpolator());
        scaleBeginAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                currentAnimator = null;
                cancelAnimations();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentAnimator = endAnim;
                currentAnimator.start();
            }
        });

        endAnim.play(ObjectAnimator.ofFloat(centerImage, View.SCALE_X, 1.4f, 1f))
                .with(ObjectAnimator.ofFloat(centerImage, View.SCALE_Y, 1.4f, 1f))
                .with(ObjectAnimator.ofFloat(centerImage, View.ROTATION, -15, 0));
        endAnim.setDuration(200);
        endAnim.setInterpolator(new AccelerateInterpolator());
        endAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                currentAnimator = null;
                cancelAnimations();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Last stage: nothing follows, so the tracker is cleared.
                currentAnimator = null;
            }
        });

        rotateAlphaAnim.start();
        currentAnimator = rotateAlphaAnim;
    }

    private void createThumbViews() {
        for (View thumbView : thumbViews) {
            removeView(thumbView);
        }
        thumbViews.clear();
        animators.clear();
        // Bars are rotated 0, -45, …, -315 degrees, so the eight of them ring the icon.
        for (int i = 0; i < 8; i++) {
            View view = new View(getContext());
            view.setVisibility(GONE);
            view.setBackground(thumbBackground);
            LayoutParams lp = new LayoutParams(smallSize, smallSize);
            lp.addRule(ABOVE, com.prirenix.app000004.R.id.thumb_animation_view_center);
            lp.addRule(CENTER_HORIZONTAL);
            // Leaves a smallSize gap between each bar's bottom and the icon's top edge.
            lp.bottomMargin = smallSize/*center margin*/;
            addView(view, lp);
            thumbViews.add(view);
            view.setRotation(-(i * 45));
            view.setPivotX((smallSize >> 1));
            // Pivot sits on the icon centre: bar height smallSize + gap smallSize + half the icon.
            view.setPivotY(smallSize + (centerSize >> 1) + smallSize);
        }
    }

    /**
     * Cancels the running centre stage and every bar. Cancelling a bar runs its cancel listener,
     * which also calls clearAnimators. mSourceView is cleared so later listeners do not touch the
     * source again.
     */
    private void cancelAnimations() {
        if (currentAnimator != null)
            currentAnimator.cancel();

        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            if (animator == null) continue;

            animator.cancel();
        }

        animators.clear();

        mSourceView = null;
    }

    /**
     * Same as cancelAnimations but leaves the centre animation running.
     */
    private void clearAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            if (animator == null) continue;

            animator.cancel();
        }

        animators.clear();

        mSourceView = null;
    }

    /**
     * The tapped icon hidden while the burst plays. A bar's end or cancel listener makes it
     * visible again, and cancelling clears it.
     */
    private ImageView mSourceView;
}
