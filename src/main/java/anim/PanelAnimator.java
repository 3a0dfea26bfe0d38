package anim;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Slides the editor's bars: the top bar out of and back into the top edge, and a bottom panel up
 * from below. distance is in pixels.
 */
public final class PanelAnimator {
    private static final long DURATION = 300;

    private PanelAnimator() {
    }

    public static void slideInTop(View view, int distance, Animator.AnimatorListener listener, TimeInterpolator interpolator) {
        // Slides from wherever slideOutTop left the view; a view already in place stays put.
        view.setVisibility(View.VISIBLE);
        start(view.animate().translationY(0), listener, interpolator);
    }

    public static void slideOutTop(View view, int distance, Animator.AnimatorListener listener, TimeInterpolator interpolator) {
        start(view.animate().translationY(-distance), listener, interpolator);
    }

    public static void slideInBottom(View view, int distance, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(distance);
        start(view.animate().translationY(0), listener, null);
    }

    private static void start(ViewPropertyAnimator animator, Animator.AnimatorListener listener, TimeInterpolator interpolator) {
        animator.setDuration(DURATION).setListener(listener);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }
}
