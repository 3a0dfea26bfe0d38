/*
 * Adds a global-layout listener to the activity's decor view. On each layout pass it compares the
 * visible window frame with the root view's height, and calls back only when the keyboard state
 * flips.
 */
package widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes: the window's visible frame loses or gets back more
 * than a quarter of the screen height. Only changes are reported.
 */
public class KeyboardWatcher {

    public interface OnKeyboardListener {
        void onKeyboardHidden(int keyboardHeight);

        void onKeyboardShown(int keyboardHeight);
    }

    public static void register(Activity activity, final OnKeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;
            private int height;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int screenHeight = root.getRootView().getHeight();
                int keyboard = screenHeight - frame.bottom;
                // A frame bottom of 0 never counts as shown. For example, a 2000 px root with a
                // frame bottom of 1200 leaves 800, which is over 500, so the keyboard is shown.
                boolean now = frame.bottom > 0 && keyboard > screenHeight / 4;
                if (now == shown) {
                    return;
                }
                shown = now;
                if (now) {
                    height = keyboard;
                    listener.onKeyboardShown(keyboard);
                } else {
                    // Reports the height saved on opening, because the measured gap is small by
                    // now.
                    listener.onKeyboardHidden(height);
                }
            }
        });
    }
}
