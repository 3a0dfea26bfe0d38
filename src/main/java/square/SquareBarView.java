/*
 * A horizontal bar with two text buttons for a square crop. Cancel only notifies the listener.
 * Apply cuts the largest centred square from the bitmap given to the constructor and passes the
 * new bitmap to the listener. Taps made before a listener is set do nothing.
 */
package square;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.StringIds;

/**
 * A bar with Cancel and Apply: Apply hands back the photo cut to its centre square.
 */
public class SquareBarView extends LinearLayout {
    private SquareBarClickListener listener;

    public SquareBarView(Context context, Bitmap bitmap) {
        super(context);
        setGravity(Gravity.CENTER);
        addButton(StringIds.square_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        addButton(StringIds.square_apply).setOnClickListener(v -> {
            if (listener != null) {
                // For example, 1200x800 gives side 800, x offset (1200-800)/2 = 200 and y offset
                // 0. Odd differences round down: 801x800 gives x offset 0.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                listener.onApply(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side));
            }
        });
    }

    /**
     * Creates a white label with 12dp padding converted to whole pixels (36 px at density 3). It
     * appends the label to the bar in call order and returns it so the caller can attach a click
     * handler.
     */
    private TextView addButton(int text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        addView(button);
        return button;
    }

    public void setOnSquareBarClickListner(SquareBarClickListener listener) {
        this.listener = listener;
    }

    public interface SquareBarClickListener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }
}
