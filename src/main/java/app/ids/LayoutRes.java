/*
 * Re-exports layout resource ids from the generated R class as int constants for inflation.
 */
package app.ids;

import com.syneno.collagemaker.lovecard.R;

/** Resource ids, pointing at the generated R. */
public final class LayoutRes {
    public static final int activityPhotoSelector = R.layout.activity_photo_selector;
    public static final int folderListItem = R.layout.folder_list_item;
    public static final int folderRecyclerItem = R.layout.folder_recycler_item;
    public static final int photoPicker = R.layout.photo_picker;
    /**
     * This is a layout id, distinct from the view id IdRes.photo_grid.
     */
    public static final int photo_grid = R.layout.photo_grid;
    public static final int photo_list = R.layout.photo_list;
}
