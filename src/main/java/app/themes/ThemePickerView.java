/*
 * A horizontal picker of background themes. A RecyclerView first lists folder icons: a built-in
 * drawable, then one icon for each folder found under the background directory in external
 * storage. Picking a folder swaps in a ThemeAdapter over the matching theme items and shows the
 * panel. Picking an item passes it to the SelectionListener as a BackgroundItem, and tapping the
 * open panel returns to the folder list. The cancel, confirm and store buttons report to the same
 * listener, and release detaches the list.
 */
package app.themes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.item.BackgroundItem;
import app.collage.item.ImageItem;
import app.filter.catalog.ThemeLoader;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.themes.adapter.FolderAdapter;
import app.themes.adapter.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.FileUtils;
import util.SpacingDecoration;

public class ThemePickerView extends LinearLayout {
    /**
     * Receives item choices and panel toggles; each callback is skipped while this is null.
     */
    SelectionListener selectionListener;
    /**
     * Null until a folder is first picked; after that it backs the item list and takes the
     * highlighted position.
     */
    private ThemeAdapter adapter;
    private final String resourceDir = Environment.getExternalStorageDirectory()
            + "/PIPeditor/resource/.background/";

    /**
     * Index 0 holds the built-in icon when it converts; each later index i matches folderNames at
     * i - 1.
     */
    private ArrayList<Bitmap> folderIcons;
    private ArrayList<String> folderNames;
    /**
     * Items shown by the current ThemeAdapter, indexed by the positions its clicks report.
     */
    private ArrayList<ImageItem> visibleItems;
    private ImageItem[] themeItems;
    private RecyclerView recyclerView;
    private ImageView previewImage;
    private Activity activity;
    private LinearLayout panelLayout;

    public ThemePickerView(Activity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    /**
     * Shows the folder icons; a click on one passes its position to filterByFolder.
     */
    private void getData() {
        FolderAdapter gridAdapter = new FolderAdapter(activity, this.folderIcons);
        this.recyclerView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(this::filterByFolder);
    }

    public interface SelectionListener {
        void onItemChosen(BackgroundItem item, int position);
        void onPanelToggled(boolean visible);
    }

    /**
     * Returns null when the drawable has no intrinsic size. An opacity of PixelFormat.OPAQUE,
     * which needs no alpha, so RGB_565 halves the memory.
     */
    private Bitmap toBitmap(Drawable drawable) {
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        if (iw <= 0 || ih <= 0) {
            return null;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(iw, ih, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, iw, ih);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    private void init(Activity activity) {
        this.activity = activity;
        ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutIds.I, this, true);
        ThemeLoader themeLoader = new ThemeLoader(this.activity);
        this.themeItems = new ImageItem[themeLoader.getCount()];

        for (int i = 0; i < this.themeItems.length; i++) {
            this.themeItems[i] = themeLoader.getItem(i);
        }

        this.folderNames = new ArrayList<>();
        this.folderIcons = new ArrayList<>();
        this.visibleItems = new ArrayList<>();

        // The visible list starts with at most the first eight theme items.
        for (int i = 0; i < this.themeItems.length; i++) {
            if (i < 8) {
                this.visibleItems.add(this.themeItems[i]);
            }
        }

        // This is the built-in entry for folder position 0; nothing is added if the drawable has
        // no intrinsic size.
        Bitmap bitmap = this.toBitmap(this.getResources().getDrawable(DrawableIds.a));


        if (bitmap != null) {
            this.folderIcons.add(bitmap);
        }

        this.previewImage = (ImageView) this.findViewById(ViewIds.U0);
        this.panelLayout = (LinearLayout) this.findViewById(ViewIds.h2);
        this.recyclerView = (RecyclerView) this.findViewById(ViewIds.O3);
        // The panel stays hidden until a folder is picked.
        this.panelLayout.setVisibility(View.GONE);
        List<String> directories = FileUtils.listFilePaths(this.resourceDir, "");

        // Each downloaded background folder contributes its icon and name
        for (int i = 0; i < directories.size(); i++) {
            int idx = directories.get(i).lastIndexOf("/");
            // The last path segment is the folder name, so ".../.background/Love" gives "Love";
            // with no slash, lastIndexOf returns -1 and the whole entry is kept.
            String folder = directories.get(i).substring(idx + 1);
            // Entries whose names contain .json or .zip are skipped.
            if (!folder.contains(".json") && !folder.contains(".zip")) {
                List<String> icons = FileUtils.listFilePaths(this.resourceDir + folder, "");
                for (int j = 0; j < icons.size(); j++) {
                    idx = icons.get(j).lastIndexOf("/");
                    String iconName = icons.get(j).substring(idx + 1);
                    // Each file named icon.png or icon.jpg adds one icon and its folder name
                    // together, which keeps the two lists aligned; a folder holding both adds two
                    // entries.
                    if (iconName.equals("icon.png") || iconName.equals("icon.jpg")) {
                        this.folderIcons.add(BitmapFactory.decodeFile(icons.get(j)));
                        this.folderNames.add(folder);
                    }
                }
            }
        }

        this.recyclerView.addItemDecoration(new SpacingDecoration(10, 10, 10, 10));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // The view opens on the folder list, and the three buttons below report to the listener or
        // open the store.
        this.getData();
        this.panelLayout.setOnClickListener(this::onPanelClick);
        this.findViewById(ViewIds.u2).setOnClickListener(this::onCancelClick);
        this.findViewById(ViewIds.v2).setOnClickListener(this::onConfirmClick);
        this.findViewById(ViewIds.O1).setOnClickListener(this::onStoreClick);
        TextView noThemeLabel = (TextView) this.findViewById(ViewIds.j5);
        noThemeLabel.setText(this.getResources().getText(StringIds.v0));
    }

    private void onThemeSelected(int position) {
        this.adapter.setSelectedPosition(position);
        // The item must be a BackgroundItem, or the cast throws ClassCastException.
        BackgroundItem item = (BackgroundItem) this.visibleItems.get(position);
        if (this.selectionListener != null) {
            this.selectionListener.onItemChosen(item, position);
        }
    }

    /**
     * Acts the same as onThemeSelected, but is wired to lists built from a downloaded folder.
     */
    private void onFilteredThemeSelected(int position) {
        this.adapter.setSelectedPosition(position);
        BackgroundItem item = (BackgroundItem) this.visibleItems.get(position);
        if (this.selectionListener != null) {
            this.selectionListener.onItemChosen(item, position);
        }
    }

    private void filterByFolder(int position) {
        // Position 0 is the built-in entry; later positions map to downloaded folders
        if (position == 0) {
            this.visibleItems.clear();
            this.visibleItems = new ArrayList<>();

            // Only the first six theme items are shown for the built-in entry.
            for (int i = 0; i < this.themeItems.length; i++) {
                if (i < 6) {
                    this.visibleItems.add(this.themeItems[i]);
                }
            }

            this.panelLayout.setVisibility(View.VISIBLE);
            this.previewImage.setImageResource(DrawableIds.a);
            this.adapter = new ThemeAdapter(this.activity, this.visibleItems);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.setOnItemClickListener((idx) -> {
                this.onThemeSelected(idx);
            });
        } else {
            this.panelLayout.setVisibility(View.VISIBLE);
            this.visibleItems.clear();
            ImageItem[] items = this.themeItems;
            int count = items.length;

            // Keeps the items whose file name equals the clicked folder's name. Position 2 matches
            // folderNames.get(1) because position 0 is the built-in entry, and an empty
            // folderNames matches nothing.
            for (int index = 0; index < count; index++) {
                ImageItem item = items[index];
                if (this.folderNames.size() > 0 && item.getFileName().equals(this.folderNames.get(position - 1))) {
                    this.visibleItems.add(item);
                }
            }
            // Each pass sets the same preview, the clicked folder's icon; when folderIcons holds
            // only one entry, the preview is left as it was.
            for (int i = 1; i < this.folderIcons.size(); i++) {
                this.previewImage.setImageBitmap(this.folderIcons.get(position));
            }

            this.adapter = new ThemeAdapter(this.activity, this.visibleItems);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.setOnItemClickListener((idx) -> {
                this.onFilteredThemeSelected(idx);
            });
        }
    }

    private void onPanelClick(View view) {
        // Tapping the open panel hides it and returns to the folder list.
        if (this.panelLayout.getVisibility() == View.VISIBLE) {
            this.panelLayout.setVisibility(View.GONE);
            // A new FolderAdapter replaces the list, while the adapter field keeps the last
            // ThemeAdapter until the next folder pick.
            this.getData();
        }
    }

    private void onCancelClick(View view) {
        if (this.selectionListener != null) {
            // Cancel reports false and confirm reports true, with no other change to the view.
            this.selectionListener.onPanelToggled(false);
        }
    }

    private void onConfirmClick(View view) {
        if (this.selectionListener != null) {
            this.selectionListener.onPanelToggled(true);
        }
    }

    private void onStoreClick(View view) {
        // Opens the store activity by class name with pageFlag 3, then finishes the host activity
        // before reporting true to the listener.
        Intent intent = new Intent();
        intent.setClassName(this.activity, "com.syneno.collagemaker.lovecard.activity.StoreActivity");
        intent.putExtra("pageFlag", 3);
        this.activity.startActivity(intent);
        this.activity.finish();
        if (this.selectionListener != null) {
            this.selectionListener.onPanelToggled(true);
        }
    }

    /**
     * Detaches and drops the list and its adapter. After this, the view must not handle folder or
     * panel clicks, since those paths use recyclerView.
     */
    public void release() {
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
        }

        if (this.adapter != null) {
            this.adapter.release();
            this.adapter = null;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnLeakChangeListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

}
