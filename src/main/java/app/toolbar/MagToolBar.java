/*
 * Inflates the toolbar layout into itself at construction and wires seven buttons to one
 * ToolItemClickListener, so each tap becomes a single callback such as onRotateLeft or onClose.
 * The listener is optional and is set later; taps made while it is null are ignored.
 */
package app.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.res.ViewIds;
import app.res.LayoutIds;

public class MagToolBar extends LinearLayout {

    private ToolItemClickListener listener;

    public MagToolBar(Context context) {
        super(context);
        // Runs in the constructor, so the child views and click handlers exist as soon as the
        // toolbar is created.
        initViews();
    }

    public void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the inflated children directly under the
        // toolbar, which the findViewById calls below rely on.
        inflater.inflate(LayoutIds.mag_tool_bar, this, true);

        // Each method reference adapts View.OnClickListener to a no-argument listener call; the
        // clicked view is not passed on.
        findViewById(ViewIds.tool_rotate_left).setOnClickListener(this::onRotateLeftClicked);
        findViewById(ViewIds.tool_rotate_right).setOnClickListener(this::onRotateRightClicked);
        findViewById(ViewIds.tool_mirror).setOnClickListener(this::onMirrorClicked);
        findViewById(ViewIds.tool_flip).setOnClickListener(this::onFlipClicked);
        findViewById(ViewIds.tool_replace).setOnClickListener(this::onReplacePhotoClicked);
        findViewById(ViewIds.tool_filter).setOnClickListener(this::onFilterClicked);
        findViewById(ViewIds.close).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        // The null check lets taps arrive before a listener is registered without failing; every
        // handler below has the same guard.
        if (listener != null)
            listener.onClose();
    }

    private void onFilterClicked(View view) {
        if (listener != null)
            listener.onFilter();
    }

    private void onReplacePhotoClicked(View view) {
        if (listener != null)
            listener.onReplacePhoto();
    }

    private void onFlipClicked(View view) {
        if (listener != null)
            listener.onFlip();
    }

    private void onMirrorClicked(View view) {
        if (listener != null)
            listener.onMirror();
    }

    private void onRotateLeftClicked(View view) {
        if (listener != null)
            listener.onRotateLeft();
    }

    private void onRotateRightClicked(View view) {
        if (listener != null)
            listener.onRotateRight();
    }

    public void setOnMagToolItemClickListener(ToolItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the seven toolbar actions, one method per button; an implementer must provide
     * all of them.
     */
    public interface ToolItemClickListener {

        void onReplacePhoto();

        void onClose();

        void onMirror();

        void onFilter();

        void onRotateLeft();

        void onRotateRight();

        void onFlip();

    }

}
