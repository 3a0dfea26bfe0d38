/*
 * Frame picker whose constructor inflates the layout and at once fills the list from a FrameSource
 * in FRAME style, one ImageItem per frame. Tapping an entry highlights it and sends the matching
 * frame to the TemplateFrameListener, and the left and right buttons send onPrevious and onNext.
 * clear() drops the source, detaches the list and recycles the adapter's bitmaps.
 */
package app.collage.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import app.collage.item.ImageItem;
import app.collage.ui.CollageImageAdapter;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.template.FrameSource;

public class TemplateFrameSelector extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView frameList;
    private FrameSource manager;
    CollageImageAdapter adapter;

    private TemplateFrameListener listener;

    public interface TemplateFrameListener {
        void onFrameSelected(ImageItem item);

        void onPrevious();

        void onNext();
    }

    public TemplateFrameSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(LayoutIds.templateFrameSelector, this, true);

        frameList = (WBHorizontalListView) findViewById(ViewIds.frameList);

        // Called from the constructor, so the list is filled before any listener can be attached;
        // only later taps reach the listener.
        initAdapter();

        findViewById(ViewIds.btnLeft).setOnClickListener(view -> onPreviousClicked(view));
        findViewById(ViewIds.btnRight).setOnClickListener(view -> onNextClicked(view));
    }

    private void onPreviousClicked(View view) {
        if (listener != null) {
            listener.onPrevious();
        }
    }

    private void onNextClicked(View view) {
        if (listener != null) {
            listener.onNext();
        }
    }

    private void initAdapter() {
        // A source is created only when none exists; getmManager returns this same instance until
        // clear() drops it.
        if (manager == null) {
            manager = new FrameSource(getContext(), FrameSource.FrameStyle.FRAME);
        }

        int count = manager.getCount();
        ImageItem[] items = new ImageItem[count];
        for (int i = 0; i < count; i++) {
            items[i] = manager.getResource(i);
        }
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;
        adapter = new CollageImageAdapter(getContext(), items);
        // The adapter's bitmaps from an earlier fill are recycled above before this new adapter
        // takes its place.
        adapter.setImageSize(65, 55, 55);
        frameList.setAdapter(adapter);
        frameList.setOnItemClickListener(this);
    }

    public void clear() {
        if (manager != null) {
            manager = null;
        }
        if (frameList != null) {
            frameList.setAdapter(null);
            frameList = null;
        }
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;
    }

    public FrameSource getmManager() {
        return manager;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The highlight changes even when no listener is set.
        adapter.highlightPosition(position);

        ImageItem item = null;
        // After clear() the source is null, so a tap sends null instead of a frame.
        if (manager != null) {
            item = manager.getResource(position);
        }
        if (listener != null) {
            listener.onFrameSelected(item);
        }
    }

    public void setOnTemplateFrameSeletorListener(TemplateFrameListener listener) {
        this.listener = listener;
    }
}
