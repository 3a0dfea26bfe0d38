/*
 * Shows the chosen photos as a scrolling row of thumbnails beside a Next button, capped at max
 * photos. The items list and the thumbnail children stay in step, index for index, so a tapped
 * thumbnail's child index is also the photo's index in items. Removing a photo, one tap or
 * clearAll, reports each removed item to the listener; Next reports the URIs and a copy of the
 * items.
 */
package com.zenroro.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ids.IdRes;
import app.res.StringIds;
import loader.ImageLoader;
import media.PhotoItem;
import util.DisplayUtils;

/**
 * Strip of the chosen photos with a Next button. Tapping a thumbnail takes that photo out again;
 * Next hands the chosen photos to the listener.
 */
public class PhotoChooseBarView extends LinearLayout {
    private final LinearLayout thumbs;
    private final int thumbSize;
    /**
     * Parallel to the children of thumbs: entry i is shown by child i.
     */
    private final List<PhotoItem> items = new ArrayList<>();
    /**
     * Lowering it with setMax keeps photos already added.
     */
    private int max = 9;
    private ChooseListener listener;

    public PhotoChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        thumbSize = DisplayUtils.dpToPx(context, 56);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        thumbs = new LinearLayout(context);
        scrollView.addView(thumbs);
        // Weight 1 with zero width lets the strip take all the space the Next button leaves.
        addView(scrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView nextButton = new TextView(context);
        nextButton.setId(IdRes.chooseDone);
        nextButton.setText(StringIds.textNext);
        nextButton.setTextColor(0xFFFFFFFF);
        nextButton.setBackgroundColor(0xFFE91E63);
        int padding = DisplayUtils.dpToPx(context, 12);
        nextButton.setPadding(padding, padding, padding, padding);
        nextButton.setOnClickListener(v -> confirmChoice());
        addView(nextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnChooseClickListener(ChooseListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getItemCount() {
        return items.size();
    }

    /** Adds the photo unless max photos are chosen already. A photo may be chosen more than once. */
    public void addPhoto(PhotoItem item) {
        if (item == null || items.size() >= max) {
            return;
        }
        items.add(item);
        final ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The index is looked up at tap time because earlier removals shift the thumbnails.
        view.setOnClickListener(v -> removeAt(thumbs.indexOfChild(v)));
        LayoutParams params = new LayoutParams(thumbSize, thumbSize);
        // These margins are raw pixels, not dp.
        params.setMargins(4, 4, 4, 4);
        thumbs.addView(view, params);
        // A bitmap returned at once is shown now; otherwise the callback sets the image when the
        // loader delivers it.
        Bitmap bitmap = ImageLoader.getInstance().loadBitmap(getContext(), item, thumbSize, 0,
                (loaded, path) -> view.setImageBitmap(loaded));
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    private void removeAt(int index) {
        // A view no longer in thumbs gives index -1 and is ignored.
        if (index < 0) {
            return;
        }
        PhotoItem item = items.remove(index);
        thumbs.removeViewAt(index);
        if (listener != null) {
            listener.onPhotoCountChanged(item);
        }
    }

    public void confirmChoice() {
        List<Uri> uris = new ArrayList<>();
        for (PhotoItem item : items) {
            uris.add(item.getUri());
        }
        if (listener != null) {
            // The listener gets a copy, so later changes to the strip do not alter it.
            listener.onPhotosChosen(uris, new ArrayList<>(items));
        }
    }

    /** Takes every photo out, telling the listener about each. */
    public void clearAll() {
        while (!items.isEmpty()) {
            // Taking the last photo each time leaves the remaining indices unchanged.
            removeAt(items.size() - 1);
        }
    }

    /**
     * Unlike clearAll, this drops every photo without telling the listener, and it also cancels
     * pending loads on the shared ImageLoader.
     */
    public void release() {
        ImageLoader.getInstance().cancelLoading();
        thumbs.removeAllViews();
        items.clear();
    }

    public interface ChooseListener {
        void onPhotosChosen(List<Uri> uris, List<PhotoItem> items);

        /** A photo was taken out of the strip. */
        void onPhotoCountChanged(PhotoItem item);
    }
}
