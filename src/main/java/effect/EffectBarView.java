/*
 * Builds a two-level effect picker inside a horizontal strip. The first level shows category
 * tiles: a built-in default tile plus one tile per downloaded effect folder found on external
 * storage. Tapping a tile swaps the same RecyclerView over to a row of effects for that category.
 * initView loads every effect from EffectRepository once into allEffects, and the category
 * handlers refill the shared effects list from it. Effect choices, strength changes on the 0..10
 * seek bar and cancel, confirm and store taps go to the one EffectBarListener the host sets, and
 * releaseResources detaches the recycler when the view is done.
 */
package effect;

import android.annotation.SuppressLint;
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FilterRowAdapter;
import app.themes.adapter.FolderAdapter;

import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;
import app.filter.catalog.EffectRepository;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

import app.util.FileUtils;
import util.SeekBarStyler;
import util.SpacingDecoration;

@SuppressLint("ViewConstructor")
public class EffectBarView extends LinearLayout {

    /**
     * Host activity, used as the context for adapters and the layout manager and to launch the
     * store screen, which also finishes it.
     */
    private final Activity activity;
    private LinearLayout effectPanel;
    /**
     * Null until setOnEffectBarViewListener is called; every callback site checks for null, so
     * events before then are dropped.
     */
    private EffectBarListener listener;

    /**
     * Host callbacks. onPanelStateChanged passes false for cancel and true for confirm or store.
     * onProgressChanged passes the raw 0..10 strength.
     */
    public interface EffectBarListener {
        void onPanelStateChanged(boolean visible);

        void onProgressChanged(int progress);

        void onEffectSelected(ImageItem stickerItem, int index);
    }

    /**
     * All setup runs here through initView, before any listener can be attached, so nothing done
     * during setup is reported.
     */
    public EffectBarView(Activity activity, Bitmap bitmap) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private RecyclerView effectRecycler;
    private ImageView previewImage;
    private SeekBar strengthBar;
    private LinearLayout adjustPanel;

    /**
     * Category tiles: index 0 is the built-in default icon, and each later index k pairs with
     * effectFolders.get(k - 1).
     */
    private ArrayList<Bitmap> iconBitmaps;
    /**
     * Row adapter for the open category's effects; it is replaced on each category tap and is null
     * after releaseResources.
     */
    private FilterRowAdapter adapter;

    /**
     * Every effect from EffectRepository, loaded once; each category row is filtered from this
     * array.
     */
    private GpuFilterItem[] allEffects;

    private ArrayList<String> effectFolders;
    private final String effectRootPath = Environment.getExternalStorageDirectory() + "/PIPeditor/resource/.effect/";

    /**
     * Effects in the row currently shown; positions passed to the row click handlers index into
     * this list.
     */
    private ArrayList<GpuFilterItem> effects;

    /**
     * Puts the recycler back to the category level. The FolderAdapter is a local, so the adapter
     * field does not track it and releaseResources does not release it.
     */
    private void getData() {

        FolderAdapter adapter = new FolderAdapter(activity, iconBitmaps);
        effectRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onCategorySelected);
    }

    /**
     * Rasterises a drawable at its intrinsic size and returns null when either dimension is not
     * positive, as with a drawable that reports -1. Opaque drawables get RGB_565, which has no
     * alpha and uses half the memory of ARGB_8888.
     */
    private Bitmap toBitmap(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) return null;

        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE
                        ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    private void initView() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.layout_effect_bar, this, true);
        strengthBar = findViewById(ViewIds.effect_seek_bar);
        EffectRepository effectRepository = new EffectRepository(activity);
        allEffects = new GpuFilterItem[effectRepository.getCount()];
        for (int i = 0; i < allEffects.length; i++) {
            allEffects[i] = (GpuFilterItem) effectRepository.getItem(i);
        }
        effects = new ArrayList<>();
        iconBitmaps = new ArrayList<>();
        effectFolders = new ArrayList<>();
        // The default tile is added first so that category index 0 means the built-in set.
        Bitmap icon = toBitmap(getResources().getDrawable(DrawableIds.ic_effect_default));
        if (icon != null){
            iconBitmaps.add(icon);
        }
        // Keeps the first six repository effects as the default set; if the repository holds four
        // effects, all four are kept.
        for (int i = 0; i < allEffects.length; i++){
            if (i < 6){
                effects.add(allEffects[i]);
            }
        }
        previewImage = findViewById(ViewIds.effect_preview_image);

        effectPanel = findViewById(ViewIds.effect_panel);
        effectRecycler = findViewById(ViewIds.effect_recycler);
        // The effect panel stays hidden while the recycler shows category tiles.
        effectPanel.setVisibility(GONE);

        // Every downloaded effect folder that holds an icon.png becomes an extra category
        List<String> iconPaths = FileUtils.listFilePaths(effectRootPath, "");
        for (int j = 0; j < iconPaths.size(); j++) {
            // The name after the last slash is the folder name; a path ending in /neon gives
            // folderDir neon.
            int idx = iconPaths.get(j).lastIndexOf("/");
            String folderDir = iconPaths.get(j).substring(idx + 1);
            if (folderDir.contains(".json") || folderDir.contains(".zip")) continue;
            List<String> results = FileUtils.listFilePaths(effectRootPath + folderDir, "");
            for (int i = 0; i < results.size(); i++) {
                int index = results.get(i).lastIndexOf("/");
                String name = results.get(i).substring(index + 1);
                // Only a file named exactly icon.png registers the folder, adding its tile and its
                // name together so the two lists stay aligned.
                if(name.equals("icon.png")){
                    iconBitmaps.add(BitmapFactory.decodeFile(results.get(i)));
                    effectFolders.add(folderDir);
                }
            }
        }

        effectRecycler.addItemDecoration(new SpacingDecoration(10, 10, 0, 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        effectRecycler.setLayoutManager(layoutManager);
        getData();

        effectPanel.setOnClickListener(this::onEffectPanelClick);
        findViewById(ViewIds.effect_cancel).setOnClickListener(this::onCancelClick);
        findViewById(ViewIds.effect_confirm).setOnClickListener(this::onConfirmClick);
        findViewById(ViewIds.effect_store).setOnClickListener(this::onStoreClick);
        ((TextView) findViewById(ViewIds.effect_title)).setText(getResources().getText(StringIds.title_effect));

        adjustPanel = findViewById(ViewIds.effect_adjust_panel);
        adjustPanel.setVisibility(View.GONE);

        SeekBarStyler.style(activity, strengthBar);
        // Strength runs from 0 to 10 and starts at full. Each change, whether made by the user or
        // by setProgress, is passed straight to the listener.
        strengthBar.setMax(10);
        strengthBar.setProgress(10);

        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int v, boolean u) {
                if (listener != null) listener.onProgressChanged(v);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }


    /**
     * Handles a tap in the default row: it marks the item selected, reports the effect and its
     * position in the row, and shows the strength controls.
     */
    private void onDefaultItemSelected(int index) {
        adapter.setSelectedPosition(index);
        ImageItem item = effects.get(index);
        if (listener != null) listener.onEffectSelected(item, index);
        adjustPanel.setVisibility(View.VISIBLE);
        strengthBar.setProgress(100);
    }

    /**
     * Follows the same flow as the default row, but index is a position within the folder-filtered
     * list, not within allEffects.
     */
    private void onFilteredItemSelected(int index) {
        adapter.setSelectedPosition(index);
        ImageItem item = effects.get(index);
        if (listener != null) listener.onEffectSelected(item, index);
        adjustPanel.setVisibility(View.VISIBLE);
        strengthBar.setProgress(100);
    }

    /**
     * Index 0 rebuilds the default six-effect row. Any other index k keeps the effects whose file
     * name equals effectFolders.get(k - 1), so tapping the second tile filters by the first folder
     * found. Either way, a new FilterRowAdapter replaces the category adapter on the same
     * recycler.
     */
    private void onCategorySelected(int index) {
        if (index == 0) {
            effects.clear();
            effects = new ArrayList<>();
            for (int i = 0; i < allEffects.length; i++){
                if (i < 6){
                    effects.add(allEffects[i]);
                }
            }
            effectPanel.setVisibility(VISIBLE);
            previewImage.setImageResource(DrawableIds.ic_effect_default);
            // The field always holds the effect adapter currently shown, which setSelectedPosition()
            // and releaseResources() rely on.
            adapter = new FilterRowAdapter(activity, effects);
            effectRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(this::onDefaultItemSelected);
        } else {
            effectPanel.setVisibility(VISIBLE);
            effects.clear();
            for (GpuFilterItem element : allEffects) {
                if (effectFolders.size() > 0 && element.getFileName().equals(effectFolders.get(index - 1))) {
                    effects.add(element);
                }
            }
            // The preview shows the tapped category's own icon.
            for (int g = 1; g < iconBitmaps.size(); g++){
                previewImage.setImageBitmap(iconBitmaps.get(index));
            }
            adapter = new FilterRowAdapter(activity, effects);
            effectRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(this::onFilteredItemSelected);
        }
    }
    
    /**
     * Tapping the open panel collapses it and the strength controls and restores the category
     * tiles; when the panel is hidden, the tap does nothing.
     */
    private void onEffectPanelClick(View view) {
        if (effectPanel.getVisibility() == VISIBLE) {
            effectPanel.setVisibility(GONE);
            adjustPanel.setVisibility(View.GONE);
            getData();
        }
    }

    /**
     * Cancel reports false and confirm reports true; the host decides what each one closes or
     * applies.
     */
    private void onCancelClick(View view) {
        if (listener != null) listener.onPanelStateChanged(false);
    }

    private void onConfirmClick(View view) {
        if (listener != null) listener.onPanelStateChanged(true);
    }
    
    /**
     * Opens the store by class name with pageFlag 1 and finishes the host activity before
     * reporting true to the listener.
     */
    private void onStoreClick(View view) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syneno.collagemaker.lovecard.activity.StoreActivity");
        intent.putExtra("pageFlag", 1);
        activity.startActivity(intent);
        activity.finish();
        if (listener != null) listener.onPanelStateChanged(true);
    }

    /**
     * Detaches the recycler's adapter and calls release on the current effect adapter. The
     * recycler field is null afterwards, so call this only when the view is finished.
     */
    public void releaseResources() {
        if (effectRecycler != null) {
            effectRecycler.setAdapter(null);
            effectRecycler = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off all callbacks.
     */
    public void setOnEffectBarViewListener(EffectBarListener listener) {
        this.listener = listener;
    }
}
