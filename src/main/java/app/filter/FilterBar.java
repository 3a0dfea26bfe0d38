/*
 * Builds a horizontal filter picker. On construction it inflates its layout and decodes a preview
 * bitmap for every catalog filter. It then splits the filters by catalog position into six
 * category rows and wires each row's adapter, the six category buttons, two sort buttons and an
 * intensity seek bar. A category button runs onClick, which toggles that row and its indicator
 * while hiding the others, hides the panel and scrolls the category strip to a fixed offset. A
 * tapped filter is marked selected in its adapter and reported to the FilterBarListener; the panel
 * may then be shown and the seek bar is pushed to its top. Callbacks are dropped while no listener
 * is set, and clearAdapters tears the rows down.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assets.BitmapUtils;
import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;
import app.filter.catalog.FilterCatalog;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import adapter.FilterRowAdapter;

import util.DisplayUtils;

import java.util.ArrayList;

import util.SeekBarStyler;
import util.SpacingDecoration;

/**
 * The bar is itself the click listener for the six category buttons; the sort buttons, the rows
 * and the seek bar use their own lambdas or listener objects instead. All setup happens in the
 * constructor, so the view is ready as soon as it exists.
 */
public class FilterBar extends LinearLayout implements View.OnClickListener {

    // -------------------------------------------------------------------------
    // Public listener interface
    // -------------------------------------------------------------------------
    public interface FilterBarListener {

        /**
         * Receives the tapped filter and its position within its own category row, not its index
         * in the catalog: the first item of row two arrives as 0, not 5.
         */
        void onItemSelected(ImageItem imageItem, int itemIndex);

        /**
         * Called with false from the descending button and true from the ascending button, each
         * time it is tapped.
         */
        void onSortOrderChanged(boolean ascending);

        /**
         * Receives the seek bar progress, which is kept within 0 to 10 by the maximum set during
         * setup.
         */
        void onLevelChanged(int progress);
    }

    // -------------------------------------------------------------------------
    // Dependencies
    // -------------------------------------------------------------------------
    private Activity activity;
    /**
     * Null until setOnFilterBarViewListener is called; every callback site checks it, so events
     * before registration are silently dropped.
     */
    private FilterBarListener listener;
    /**
     * When false, selecting a filter never makes the panel visible, but toggling a category still
     * hides it.
     */
    private boolean autoShowPanel;

    // -------------------------------------------------------------------------
    // Recycler views — one per category row
    // -------------------------------------------------------------------------
    private RecyclerView rowOne;
    private RecyclerView rowTwo;
    private RecyclerView rowThree;
    private RecyclerView rowFour;
    private RecyclerView rowFive;
    private RecyclerView rowSix;

    // -------------------------------------------------------------------------
    // Adapters — one per category row
    // -------------------------------------------------------------------------
    private FilterRowAdapter adapterOne;
    private FilterRowAdapter adapterTwo;
    private FilterRowAdapter adapterThree;
    private FilterRowAdapter adapterFour;
    private FilterRowAdapter adapterFive;
    private FilterRowAdapter adapterSix;

    /** Shown when a filter item is selected and auto-show is enabled. */
    private LinearLayout panel;

    /** SeekBar that controls filter intensity (0 – 10). */
    private SeekBar seekBar;

    /** Horizontal scroll view that is scrolled to the opened category. */
    private HorizontalScrollView scroller;

    /**
     * The activity is kept because adapters, layout managers, resource decoding and dp conversion
     * all need it, not just the base Context.
     */
    public FilterBar(Activity activity, boolean autoShowPanel) {
        super(activity);
        this.activity = activity;
        this.autoShowPanel = autoShowPanel;
        initViews();
    }

    // -------------------------------------------------------------------------
    // View initialisation
    // -------------------------------------------------------------------------

    private void initViews() {
        // The inflater is taken from the view's own context, which is the activity passed to the
        // constructor.
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated children direct descendants of the bar, so every
        // later findViewById on the bar can locate them.
        inflater.inflate(LayoutIds.filter_bar_view, this, true);

        // Looked up early, but configured only at the end of setup, after the panel is found.
        seekBar = findViewById(ViewIds.filter_seek_bar);

        // Build the filter catalog and decode a bitmap for each item
        FilterCatalog catalog = new FilterCatalog(getContext());
        // Every catalog entry is cast to GpuFilterItem, so the catalog must hold only that type or
        // construction fails with a ClassCastException.
        int count = catalog.getCount();
        GpuFilterItem[] filterItems = new GpuFilterItem[count];
        // Each bitmap is decoded from assets on the calling thread during construction, so setup
        // time grows with the catalog size.
        for (int i = 0; i < count; i++) {
            filterItems[i] = (GpuFilterItem) catalog.getItem(i);
            filterItems[i].setSourceBitmap(
                    BitmapUtils.decodeAssetStream(
                            activity.getResources(),
                            filterItems[i].getAssetPath()));
        }

        // --- Partition the filter catalog into 6 category lists ---

        ArrayList<GpuFilterItem> rowOneItems   = new ArrayList<>();
        ArrayList<GpuFilterItem> rowTwoItems   = new ArrayList<>();
        ArrayList<GpuFilterItem> rowThreeItems = new ArrayList<>();
        ArrayList<GpuFilterItem> rowFourItems  = new ArrayList<>();
        ArrayList<GpuFilterItem> rowFiveItems  = new ArrayList<>();
        ArrayList<GpuFilterItem> rowSixItems   = new ArrayList<>();

        // Rows are cut by fixed index bounds: 0–4, 5–10, 11–16, 17–21, 22–27 and 28–33, giving
        // rows of 5, 6, 6, 5, 6 and 6 items (34 in all). Any catalog item at index 34 or beyond
        // lands in no row. A shorter catalog leaves the later rows short or empty.
        for (int i = 0; i < count; i++) {
            if (i < 5) {
                rowOneItems.add(filterItems[i]);
            } else if (i < 11) {
                rowTwoItems.add(filterItems[i]);
            } else if (i < 17) {
                rowThreeItems.add(filterItems[i]);
            } else if (i < 22) {
                rowFourItems.add(filterItems[i]);
            } else if (i < 28) {
                rowFiveItems.add(filterItems[i]);
            } else if (i <= 33) {
                rowSixItems.add(filterItems[i]);
            }
        }

        // --- Wire up toggle buttons ---

        int[] categoryImageViewIds = {
            ViewIds.category_icon_one,
            ViewIds.category_icon_two,
            ViewIds.category_icon_three,
            ViewIds.category_icon_four,
            ViewIds.category_icon_five,
            ViewIds.category_icon_six,
        };

        // The three id arrays and the drawable list are index-aligned: position i in each belongs
        // to category i.
        int[] toggleButtonIds = {
            ViewIds.category_button_one,
            ViewIds.category_button_two,
            ViewIds.category_button_three,
            ViewIds.category_button_four,
            ViewIds.category_button_five,
            ViewIds.category_button_six,
        };

        int[] categoryTextViewIds = {
            ViewIds.category_label_one,
            ViewIds.category_label_two,
            ViewIds.category_label_three,
            ViewIds.category_label_four,
            ViewIds.category_label_five,
            ViewIds.category_label_six,
        };

        ArrayList<Integer> categoryDrawableIds = new ArrayList<>();
        categoryDrawableIds.add(DrawableIds.ic_category_one);
        categoryDrawableIds.add(DrawableIds.ic_category_two);
        categoryDrawableIds.add(DrawableIds.ic_category_three);
        categoryDrawableIds.add(DrawableIds.ic_category_four);
        categoryDrawableIds.add(DrawableIds.ic_category_five);
        categoryDrawableIds.add(DrawableIds.ic_category_six);

        // Only the buttons get this listener; onClick then dispatches on the clicked view's id.
        for (int i = 0; i < 6; i++) {
            findViewById(toggleButtonIds[i]).setOnClickListener(this);
        }

        // Iterates by the drawable list's size, which must not exceed the six entries in
        // categoryImageViewIds.
        for (int i = 0; i < categoryDrawableIds.size(); i++) {
            ((ImageView) findViewById(categoryImageViewIds[i]))
                    .setImageResource(categoryDrawableIds.get(i));
        }

        // The labels start invisible rather than gone, so they keep their space in the layout;
        // their text is still assigned below.
        for (int i = 0; i < 6; i++) {
            findViewById(categoryTextViewIds[i]).setVisibility(INVISIBLE);
        }

        // --- Ensure all category rows start hidden ---

        hideAllRows();

        // --- Assign category label strings ---

        ((TextView) findViewById(ViewIds.category_label_one)).setText(StringIds.category_name_one);
        ((TextView) findViewById(ViewIds.category_label_two)).setText(StringIds.category_name_two);
        ((TextView) findViewById(ViewIds.category_label_three)).setText(StringIds.category_name_three);
        ((TextView) findViewById(ViewIds.category_label_four)).setText(StringIds.category_name_four);
        ((TextView) findViewById(ViewIds.category_label_five)).setText(StringIds.category_name_five);
        ((TextView) findViewById(ViewIds.category_label_six)).setText(StringIds.category_name_six);

        // --- Row One ---
        rowOne = findViewById(ViewIds.filter_row_one);
        // Each row gets the same spacing decoration. Adding it again on a later setup would stack
        // a second one.
        rowOne.addItemDecoration(new SpacingDecoration(10, 10, 0, 0));

        // --- Row Two ---
        rowTwo = findViewById(ViewIds.filter_row_two);
        rowTwo.addItemDecoration(new SpacingDecoration(10, 10, 0, 0));

        // --- Row Three ---
        rowThree = findViewById(ViewIds.filter_row_three);
        rowThree.addItemDecoration(new SpacingDecoration(10, 10, 0, 0));

        // --- Row Four ---
        rowFour = findViewById(ViewIds.filter_row_four);
        rowFour.addItemDecoration(new SpacingDecoration(10, 10, 0, 0));

        // --- Row Five ---
        rowFive = findViewById(ViewIds.filter_row_five);
        rowFive.addItemDecoration(new SpacingDecoration(10, 10, 0, 0));

        // --- Row Six ---
        rowSix = findViewById(ViewIds.filter_row_six);
        rowSix.addItemDecoration(new SpacingDecoration(10, 10, 0, 0));

        // --- Set layout managers ---

        LinearLayoutManager rowOne_layoutManager = new LinearLayoutManager(activity, 0, false);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false means not reversed, so every
        // row scrolls sideways from its first item.
        rowOne.setLayoutManager(rowOne_layoutManager);

        LinearLayoutManager rowTwo_layoutManager = new LinearLayoutManager(activity, 0, false);
        rowTwo.setLayoutManager(rowTwo_layoutManager);

        LinearLayoutManager rowThree_layoutManager = new LinearLayoutManager(activity, 0, false);
        rowThree.setLayoutManager(rowThree_layoutManager);

        LinearLayoutManager rowFour_layoutManager = new LinearLayoutManager(activity, 0, false);
        rowFour.setLayoutManager(rowFour_layoutManager);

        LinearLayoutManager rowFive_layoutManager = new LinearLayoutManager(activity, 0, false);
        rowFive.setLayoutManager(rowFive_layoutManager);

        LinearLayoutManager rowSix_layoutManager = new LinearLayoutManager(activity, 0, false);
        rowSix.setLayoutManager(rowSix_layoutManager);

        // --- Set adapters and register item-click listeners ---

        adapterOne = new FilterRowAdapter(activity, rowOneItems);
        rowOne.setAdapter(adapterOne);
        // The lambda captures the same list the adapter was built from, so the clicked position
        // indexes the items the adapter shows.
        adapterOne.setOnItemClickListener(pos -> onRowOneItemClicked(rowOneItems, pos));

        adapterTwo = new FilterRowAdapter(activity, rowTwoItems);
        rowTwo.setAdapter(adapterTwo);
        adapterTwo.setOnItemClickListener(pos -> onRowTwoItemClicked(rowTwoItems, pos));

        adapterThree = new FilterRowAdapter(activity, rowThreeItems);
        rowThree.setAdapter(adapterThree);
        adapterThree.setOnItemClickListener(pos -> onRowThreeItemClicked(rowThreeItems, pos));

        adapterFour = new FilterRowAdapter(activity, rowFourItems);
        rowFour.setAdapter(adapterFour);
        adapterFour.setOnItemClickListener(pos -> onRowFourItemClicked(rowFourItems, pos));

        adapterFive = new FilterRowAdapter(activity, rowFiveItems);
        rowFive.setAdapter(adapterFive);
        adapterFive.setOnItemClickListener(pos -> onRowFiveItemClicked(rowFiveItems, pos));

        adapterSix = new FilterRowAdapter(activity, rowSixItems);
        rowSix.setAdapter(adapterSix);
        adapterSix.setOnItemClickListener(pos -> onRowSixItemClicked(rowSixItems, pos));

        // --- Wire sort-order buttons ---

        findViewById(ViewIds.button_sort_descending).setOnClickListener(v -> onSortDescendingClicked(v));
        // Both sort buttons only forward a direction to the listener; the bar itself never
        // reorders its rows.
        findViewById(ViewIds.button_sort_ascending).setOnClickListener(v -> onSortAscendingClicked(v));

        ((TextView) findViewById(ViewIds.filter_title_text))
                .setText(getResources().getText(StringIds.filter_title));

        // --- Panel setup ---

        scroller = findViewById(ViewIds.category_scroll_view);
        // The panel starts hidden and only showPanelIfAuto ever makes it visible.
        panel = findViewById(ViewIds.filter_panel);
        // This hides the panel; toggling any category through scrollPanelTo hides it again.
        panel.setVisibility(GONE);

        // Styling is applied before the range and starting value are set.
        SeekBarStyler.apply(activity, seekBar);

        // The intensity range is 0 to 10, and it starts at 10, the top.
        seekBar.setMax(10);
        seekBar.setProgress(10);
        // This listener fires for user drags and for programmatic setProgress calls alike,
        // including the one in every row click handler.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // During construction the listener is still null, so the initial setProgress(10)
                // reports nothing.
                if (listener != null) {
                    listener.onLevelChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    // -------------------------------------------------------------------------
    // Row visibility helpers
    // -------------------------------------------------------------------------

    private void hideAllRows() {
        // All six rows and their six indicator views are collapsed to GONE, the same set
        // hideOtherRows works on.
        int[] rowContainerIds = {
            ViewIds.filter_row_one,
            ViewIds.filter_row_two,
            ViewIds.filter_row_three,
            ViewIds.filter_row_four,
            ViewIds.filter_row_five,
            ViewIds.filter_row_six,
            ViewIds.row_indicator_one,
            ViewIds.row_indicator_two,
            ViewIds.row_indicator_three,
            ViewIds.row_indicator_four,
            ViewIds.row_indicator_five,
            ViewIds.row_indicator_six,
        };
        for (int id : rowContainerIds) {
            findViewById(id).setVisibility(GONE);
        }
    }

    // -------------------------------------------------------------------------
    // Row item click handlers
    // -------------------------------------------------------------------------

    private void onRowOneItemClicked(ArrayList<GpuFilterItem> items, int position) {
        // The adapter is told first so its selection highlight changes before the listener reacts
        // to the choice.
        adapterOne.setSelectedPosition(position);
        GpuFilterItem selected = items.get(position);
        if (listener != null) {
            listener.onItemSelected(selected, position);
        }
        // Shows the panel only in auto mode; otherwise it stays in whatever state the last toggle
        // left it.
        showPanelIfAuto();
        // Pushes intensity back to the top of the range. If progress was lower, this fires
        // onLevelChanged through the seek-bar listener right after onItemSelected.
        seekBar.setProgress(100);
    }

    private void onRowTwoItemClicked(ArrayList<GpuFilterItem> items, int position) {
        // Same sequence as row one, using row two's adapter and item list.
        adapterTwo.setSelectedPosition(position);
        GpuFilterItem selected = items.get(position);
        if (listener != null) {
            listener.onItemSelected(selected, position);
        }
        showPanelIfAuto();
        seekBar.setProgress(100);
    }

    private void onRowThreeItemClicked(ArrayList<GpuFilterItem> items, int position) {
        // Same sequence as row one, using row three's adapter and item list.
        adapterThree.setSelectedPosition(position);
        GpuFilterItem selected = items.get(position);
        if (listener != null) {
            listener.onItemSelected(selected, position);
        }
        showPanelIfAuto();
        seekBar.setProgress(100);
    }

    private void onRowFourItemClicked(ArrayList<GpuFilterItem> items, int position) {
        // Same sequence as row one, using row four's adapter and item list.
        adapterFour.setSelectedPosition(position);
        GpuFilterItem selected = items.get(position);
        if (listener != null) {
            listener.onItemSelected(selected, position);
        }
        showPanelIfAuto();
        seekBar.setProgress(100);
    }

    private void onRowFiveItemClicked(ArrayList<GpuFilterItem> items, int position) {
        // Same sequence as row one, using row five's adapter and item list.
        adapterFive.setSelectedPosition(position);
        GpuFilterItem selected = items.get(position);
        if (listener != null) {
            listener.onItemSelected(selected, position);
        }
        showPanelIfAuto();
        seekBar.setProgress(100);
    }

    private void onRowSixItemClicked(ArrayList<GpuFilterItem> items, int position) {
        // Same sequence as row one, using row six's adapter and item list.
        adapterSix.setSelectedPosition(position);
        GpuFilterItem selected = items.get(position);
        if (listener != null) {
            listener.onItemSelected(selected, position);
        }
        showPanelIfAuto();
        seekBar.setProgress(100);
    }

    // -------------------------------------------------------------------------
    // Sort order click handlers
    // -------------------------------------------------------------------------

    private void onSortDescendingClicked(View view) {
        // The clicked view is ignored; only the fixed direction matters.
        if (listener != null) {
            listener.onSortOrderChanged(false);
        }
    }

    private void onSortAscendingClicked(View view) {
        if (listener != null) {
            listener.onSortOrderChanged(true);
        }
    }

    // -------------------------------------------------------------------------
    // Panel scrolling helpers
    // -------------------------------------------------------------------------

    private void scrollContentTo(int scrollOffset) {
        // Moves the horizontal scroller to the given x offset; the y argument is the scroller's
        // own Y position in its parent.
        scroller.scrollTo(scrollOffset, (int) scroller.getY());
    }

    private void scrollPanelTo(int scrollOffset) {
        // Posting defers the scroll until after the current layout pass, when the rows just shown
        // or hidden have been measured. The panel is hidden straight away, not deferred.
        scroller.post(() -> scrollContentTo(scrollOffset));
        panel.setVisibility(GONE);
    }

    // -------------------------------------------------------------------------
    // Panel visibility
    // -------------------------------------------------------------------------

    private void showPanelIfAuto() {
        // The flag is fixed at construction, so this choice cannot change later.
        if (autoShowPanel) {
            panel.setVisibility(VISIBLE);
        }
    }

    // -------------------------------------------------------------------------
    // Category row visibility toggles
    // Each toggle shows its associated RecyclerView and indicator view, hiding
    // all other rows.  If the row is already visible it is collapsed instead.
    // -------------------------------------------------------------------------

    private void toggleRowOne() {
        // The first id is the row and the second its indicator; both are spared by hideOtherRows
        // and then toggled together.
        int[] keepVisible = {ViewIds.filter_row_one, ViewIds.row_indicator_one};
        // Other rows are hidden first, so the visibility check below sees only this row's own
        // state. Opening row one after row three therefore shows row one and closes row three in
        // one tap.
        hideOtherRows(keepVisible[0], keepVisible[1]);
        // Rows start GONE from setup, so the first tap on a category always opens it, and a second
        // tap closes it.
        if (rowOne.getVisibility() != VISIBLE) {
            rowOne.setVisibility(VISIBLE);
            findViewById(keepVisible[1]).setVisibility(VISIBLE);
        } else {
            rowOne.setVisibility(GONE);
            findViewById(keepVisible[1]).setVisibility(GONE);
            panel.setVisibility(GONE);
        }
        // Row one's offset is 0, so the strip scrolls back to its start whether the row opened or
        // closed.
        scrollPanelTo(0);
    }

    /**
     * Same toggle as row one, for row two and its indicator.
     */
    private void toggleRowTwo() {
        int[] keepVisible = {ViewIds.filter_row_two, ViewIds.row_indicator_two};
        hideOtherRows(keepVisible[0], keepVisible[1]);
        if (rowTwo.getVisibility() != VISIBLE) {
            rowTwo.setVisibility(VISIBLE);
            findViewById(keepVisible[1]).setVisibility(VISIBLE);
        } else {
            rowTwo.setVisibility(GONE);
            findViewById(keepVisible[1]).setVisibility(GONE);
            panel.setVisibility(GONE);
        }
        // Category offsets are 0, 80, 160, 240, 320 and 400 dp for rows one to six. Each is
        // converted to pixels before scrolling.
        scrollPanelTo(DisplayUtils.dpToPx(activity, 80.0F));
    }

    /**
     * Same toggle as row one, for row three; it scrolls to the 160 dp offset.
     */
    private void toggleRowThree() {
        int[] keepVisible = {ViewIds.filter_row_three, ViewIds.row_indicator_three};
        hideOtherRows(keepVisible[0], keepVisible[1]);
        if (rowThree.getVisibility() != VISIBLE) {
            rowThree.setVisibility(VISIBLE);
            findViewById(keepVisible[1]).setVisibility(VISIBLE);
        } else {
            rowThree.setVisibility(GONE);
            findViewById(keepVisible[1]).setVisibility(GONE);
            panel.setVisibility(GONE);
        }
        scrollPanelTo(DisplayUtils.dpToPx(activity, 160.0F));
    }

    /**
     * Same toggle as row one, for row four; it scrolls to the 240 dp offset.
     */
    private void toggleRowFour() {
        int[] keepVisible = {ViewIds.filter_row_four, ViewIds.row_indicator_four};
        hideOtherRows(keepVisible[0], keepVisible[1]);
        if (rowFour.getVisibility() != VISIBLE) {
            rowFour.setVisibility(VISIBLE);
            findViewById(keepVisible[1]).setVisibility(VISIBLE);
        } else {
            rowFour.setVisibility(GONE);
            findViewById(keepVisible[1]).setVisibility(GONE);
            panel.setVisibility(GONE);
        }
        scrollPanelTo(DisplayUtils.dpToPx(activity, 240.0F));
    }

    /**
     * Same toggle as row one, for row five; it scrolls to the 320 dp offset.
     */
    private void toggleRowFive() {
        int[] keepVisible = {ViewIds.filter_row_five, ViewIds.row_indicator_five};
        hideOtherRows(keepVisible[0], keepVisible[1]);
        if (rowFive.getVisibility() != VISIBLE) {
            rowFive.setVisibility(VISIBLE);
            findViewById(keepVisible[1]).setVisibility(VISIBLE);
        } else {
            rowFive.setVisibility(GONE);
            findViewById(keepVisible[1]).setVisibility(GONE);
            panel.setVisibility(GONE);
        }
        scrollPanelTo(DisplayUtils.dpToPx(activity, 320.0F));
    }

    /**
     * Same toggle as row one, for row six; it scrolls to the 400 dp offset.
     */
    private void toggleRowSix() {
        int[] keepVisible = {ViewIds.filter_row_six, ViewIds.row_indicator_six};
        hideOtherRows(keepVisible[0], keepVisible[1]);
        if (rowSix.getVisibility() != VISIBLE) {
            rowSix.setVisibility(VISIBLE);
            findViewById(keepVisible[1]).setVisibility(VISIBLE);
        } else {
            rowSix.setVisibility(GONE);
            findViewById(keepVisible[1]).setVisibility(GONE);
            panel.setVisibility(GONE);
        }
        scrollPanelTo(DisplayUtils.dpToPx(activity, 400.0F));
    }

    /**
     * Hides all row containers and indicator views except {@code keepRowViewId} and
     * {@code keepTitleViewId}.
     *
     * @param keepRowViewId   id of the RecyclerView that should remain visible
     * @param keepTitleViewId id of the indicator view that should remain visible
     */
    private void hideOtherRows(int keepRowViewId, int keepTitleViewId) {
        // Must list the same twelve ids as hideAllRows, or a row could stay open beside the newly
        // toggled one.
        int[] allViewIds = {
            ViewIds.filter_row_one,
            ViewIds.filter_row_two,
            ViewIds.filter_row_three,
            ViewIds.filter_row_four,
            ViewIds.filter_row_five,
            ViewIds.filter_row_six,
            ViewIds.row_indicator_one,
            ViewIds.row_indicator_two,
            ViewIds.row_indicator_three,
            ViewIds.row_indicator_four,
            ViewIds.row_indicator_five,
            ViewIds.row_indicator_six,
        };
        for (int viewId : allViewIds) {
            // Views whose id matches either kept id are left untouched, neither shown nor hidden,
            // so the caller decides their state.
            if (viewId != keepRowViewId && viewId != keepTitleViewId) {
                findViewById(viewId).setVisibility(GONE);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Adapter teardown
    // -------------------------------------------------------------------------

    /**
     * Detaches the adapters from every row and releases each adapter.
     */
    public void clearAdapters() {
        // Each row is detached from its adapter before any adapter is released, so no row keeps a
        // reference to an adapter after release is called.
        ArrayList<RecyclerView> rows = new ArrayList<>();
        rows.add(rowOne);
        rows.add(rowTwo);
        rows.add(rowThree);
        rows.add(rowFour);
        rows.add(rowFive);
        rows.add(rowSix);
        for (int i = 0; i < rows.size(); i++) {
            RecyclerView rv = rows.get(i);
            // Null checks let this run safely on partly built fields, and running it twice only
            // detaches and releases again.
            if (rv != null) {
                rv.setAdapter(null);
            }
        }

        ArrayList<FilterRowAdapter> adapters = new ArrayList<>();
        adapters.add(adapterOne);
        adapters.add(adapterTwo);
        adapters.add(adapterThree);
        adapters.add(adapterFour);
        adapters.add(adapterFive);
        adapters.add(adapterSix);
        for (int i = 0; i < adapters.size(); i++) {
            FilterRowAdapter adapter = adapters.get(i);
            if (adapter != null) {
                // Release is called once per adapter here; the adapter fields are kept, so rows
                // re-attached later would reuse released adapters.
                adapter.release();
            }
        }
    }

    // -------------------------------------------------------------------------
    // View.OnClickListener — category toggle buttons
    // -------------------------------------------------------------------------

    @Override
    public void onClick(View view) {
        // Ids that match no category button fall through and do nothing, since only the six
        // buttons register this listener.
        int id = view.getId();
        if (id == ViewIds.category_button_one) {
            toggleRowOne();
        } else if (id == ViewIds.category_button_two) {
            toggleRowTwo();
        } else if (id == ViewIds.category_button_three) {
            toggleRowThree();
        } else if (id == ViewIds.category_button_four) {
            toggleRowFour();
        } else if (id == ViewIds.category_button_five) {
            toggleRowFive();
        } else if (id == ViewIds.category_button_six) {
            toggleRowSix();
        }
    }

    // -------------------------------------------------------------------------
    // Public setter
    // -------------------------------------------------------------------------

    /** Registers the listener that will receive item-selection and control events. */
    public void setOnFilterBarViewListener(FilterBarListener listener) {
        // Replaces any earlier listener; passing null stops all callbacks without error.
        this.listener = listener;
    }
}
