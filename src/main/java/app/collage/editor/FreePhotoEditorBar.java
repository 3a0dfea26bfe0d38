/*
 * Toolbar view for editing one photo. Inflating its layout wires six buttons: five pass their taps
 * straight to a FreePhotoEditorBarListener, and the filter button builds a filter selector child
 * the first time it is tapped. That selector gets its source bitmap from the first usable of three
 * places: the constructor argument, a bitmap decoded from imageUri, or a bundled sample asset. Its
 * resource-change callbacks go on to the same listener. setImageUri only affects the bitmap if it
 * runs before the first filter tap, and recycle() releases the selector and the bitmap.
 */
package app.collage.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenroro.collage.libcollage.filter.LibCollageViewSelectorFilter;

import app.assets.BitmapDecoder;
import app.assets.BitmapUtils;
import app.collage.item.ImageItem;
import app.filter.catalog.FilterCatalog;
import app.res.LayoutIds;
import app.res.ViewIds;

public class FreePhotoEditorBar extends RelativeLayout {

    public interface FreePhotoEditorBarListener {
        void onFlip();
        void onRotate();
        void onDelete();
        void onCrop();
        void onApply();
        /**
         * Passes on the filter selector's resource-change callback unchanged: the item, its id and
         * the two ints it reports.
         */
        void onResourceChanged(ImageItem item, String id, int x, int y);
    }

    private LibCollageViewSelectorFilter filterView;
    /**
     * Every forwarding method checks this for null, so taps that come before
     * setOnViewFreePhotoEditorBarListener are dropped.
     */
    private FreePhotoEditorBarListener listener;

    Uri imageUri;

    /**
     * This bar owns the bitmap: recycle() calls Bitmap.recycle on it, so the caller must stop
     * drawing the bitmap it passed to the constructor after that.
     */
    protected Bitmap bitmap;

    public FreePhotoEditorBar(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        initViews();
    }

    private void initViews() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(LayoutIds.freePhotoEditorBar, this, true);
        findViewById(ViewIds.btnApply).setOnClickListener(view -> onApplyClicked(view));
        findViewById(ViewIds.btnFilter).setOnClickListener(view -> onFilterClicked(view));
        findViewById(ViewIds.btnCrop).setOnClickListener(view -> onCropClicked(view));
        findViewById(ViewIds.btnRotate).setOnClickListener(view -> onRotateClicked(view));
        findViewById(ViewIds.btnFlip).setOnClickListener(view -> onFlipClicked(view));
        findViewById(ViewIds.btnDelete).setOnClickListener(view -> onDeleteClicked(view));
    }

    private void onApplyClicked(View view) {
        if (listener != null) {
            listener.onApply();
        }
    }

    /**
     * Unlike the other buttons this one does not notify the listener; it only sets up the filter
     * selector, and repeat taps do nothing because the setup is guarded by the filterView null
     * check.
     */
    private void onFilterClicked(View view) {
        ensureFilterView();
    }

    private void onCropClicked(View view) {
        if (listener != null) {
            listener.onCrop();
        }
    }

    private void onRotateClicked(View view) {
        if (listener != null) {
            listener.onRotate();
        }
    }

    private void onFlipClicked(View view) {
        if (listener != null) {
            listener.onFlip();
        }
    }

    private void onDeleteClicked(View view) {
        if (listener != null) {
            listener.onDelete();
        }
    }

    private void onResourceChanged(ImageItem item, String id, int x, int y) {
        if (listener != null) {
            listener.onResourceChanged(item, id, x, y);
        }
    }

    /**
     * The body runs once for each lifetime of filterView; after recycle() clears it, the next
     * filter tap repeats the view lookup and the bitmap choice.
     */
    private void ensureFilterView() {
        if (filterView == null) {
            filterView = (LibCollageViewSelectorFilter) findViewById(ViewIds.filterSelector);
            Bitmap activeBitmap = bitmap;
            // A recycled bitmap counts as missing, for example one recycled elsewhere by the
            // caller.
            if (activeBitmap == null || activeBitmap.isRecycled()) {
                if (imageUri != null) {
                    bitmap = BitmapDecoder.decodeUri(getContext(), imageUri, 300);
                }
                // Fall back to the bundled sample image when nothing usable was decoded.
                Bitmap decodedBitmap = bitmap;
                if (decodedBitmap == null || decodedBitmap.isRecycled()) {
                    bitmap = BitmapUtils.decodeAssetStream(getContext().getResources(), "filter/mm.jpg");
                }
            }
            // The selector gets its source bitmap before its image loader and catalog adapter are
            // set.
            filterView.setSrcBitmap(bitmap);
            filterView.ensureImageLoader();
            filterView.setDataAdapter(new FilterCatalog(getContext()));
            filterView.setWBOnResourceChangedListener((item, id, x, y) -> onResourceChanged(item, id, x, y));
            filterView.setVisibility(VISIBLE);
        }
    }

    /**
     * Releases the selector before dropping it, then recycles the bitmap only while it is still
     * live; a bitmap that was already recycled stays in the field.
     */
    public void recycle() {
        if (filterView != null) {
            filterView.release();
        }
        filterView = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setOnViewFreePhotoEditorBarListener(FreePhotoEditorBarListener listener) {
        this.listener = listener;
    }
}
