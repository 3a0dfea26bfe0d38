package app.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.res.ViewIds;
import app.res.LayoutIds;

/**
 * Toolbar that forwards each button click to one registered listener.
 */
public class MagToolBar extends LinearLayout {

    private ToolItemClickListener listener;

    public MagToolBar(Context context) {
        super(context);
        // The buttons exist only after this runs. Calling initViews again inflates the layout a
        // second time.
        initViews();
    }

    public void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view before any findViewById call. Otherwise the lookups
        // return null and setting the click listeners throws.
        inflater.inflate(LayoutIds.mag_tool_bar, this, true);

        findViewById(ViewIds.zoom_in).setOnClickListener(this::onZoomInClicked);
        findViewById(ViewIds.zoom_out).setOnClickListener(this::onZoomOutClicked);
        findViewById(ViewIds.share).setOnClickListener(this::onShareClicked);
        findViewById(ViewIds.settings).setOnClickListener(this::onSettingsClicked);
        findViewById(ViewIds.previous).setOnClickListener(this::onPreviousClicked);
        findViewById(ViewIds.next).setOnClickListener(this::onNextClicked);
        findViewById(ViewIds.close).setOnClickListener(this::onCloseClicked);
    }

    /**
     * Clicks are ignored while no listener is set.
     */
    private void onCloseClicked(View view) {
        if (listener != null)
            listener.onClose();
    }

    private void onNextClicked(View view) {
        if (listener != null)
            listener.onNext();
    }

    private void onPreviousClicked(View view) {
        if (listener != null)
            listener.onPrevious();
    }

    private void onSettingsClicked(View view) {
        if (listener != null)
            listener.onSettings();
    }

    private void onShareClicked(View view) {
        if (listener != null)
            listener.onShare();
    }

    private void onZoomInClicked(View view) {
        if (listener != null)
            listener.onZoomIn();
    }

    private void onZoomOutClicked(View view) {
        if (listener != null)
            listener.onZoomOut();
    }

    /**
     * Only one listener is kept, so a new one replaces the old. Passing null stops forwarding.
     */
    public void setOnMagToolItemClickListener(ToolItemClickListener listener) {
        this.listener = listener;
    }

    public interface ToolItemClickListener {

        void onPrevious();

        void onClose();

        void onShare();

        void onNext();

        void onZoomIn();

        void onZoomOut();

        void onSettings();

    }

}
