/*
 * Re-exports view ids from the generated R class as int constants, so other code refers to them
 * through this one class.
 */
package app.ids;

import com.syneno.collagemaker.lovecard.R;

/** Resource ids, pointing at the generated R. */
public final class IdRes {
    /**
     * Names are camelCase aliases of the R names, except photo_grid, which keeps the R spelling.
     * If an id is renamed in the layout XML, compilation fails here first.
     */
    public static final int chooseDone = R.id.chooseDone;
    public static final int allPhotos = R.id.allPhotos;
    public static final int allPhotosCount = R.id.allPhotosCount;
    public static final int allPhotosThumb = R.id.allPhotosThumb;
    public static final int backButton = R.id.backButton;
    public static final int chooseBar = R.id.chooseBar;
    public static final int closeButton = R.id.closeButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int countText = R.id.countText;
    public static final int fabImage = R.id.fabImage;
    public static final int fabLabel = R.id.fabLabel;
    public static final int folderCheckMark = R.id.folderCheckMark;
    public static final int folderCount = R.id.folderCount;
    public static final int folderList = R.id.folderList;
    public static final int folderRecycler = R.id.folderRecycler;
    public static final int folderThumbnail = R.id.folderThumbnail;
    public static final int folderTitle = R.id.folderTitle;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int openButton = R.id.openButton;
    public static final int photoCheckMark = R.id.photoCheckMark;
    public static final int photoGrid = R.id.photoGrid;
    public static final int photoImage = R.id.photoImage;
    /**
     * This is a view id. LayoutRes.photo_grid shares the name but refers to a layout resource,
     * which is a separate id space.
     */
    public static final int photo_grid = R.id.photo_grid;
    public static final int selectedIndicator = R.id.selectedIndicator;
    public static final int title = R.id.title;
    public static final int titleText = R.id.titleText;
}
