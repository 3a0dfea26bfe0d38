/*
 * Builds a fixed, ordered list of GPU filter items once in the constructor and serves them by
 * position through the BgImageManager getItem and getCount methods. Each entry is made by
 * createFilterItem, which bundles the shared Context, an asset thumbnail path and a GpuFilterType,
 * then asks getFilterName for a localized label. getFilterName writes its result into the
 * filterName field before returning it, so label lookup goes through shared mutable state rather
 * than a local value. The list is not changed after construction, so positions stay stable for the
 * life of the object.
 */
package app.filter.catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.res.StringIds;

import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;

import app.collage.manager.BgImageManager;

import com.zenroro.collage.filter.gpu.GpuFilterType;

public class FilterCatalog implements BgImageManager {

    /**
     * Scratch field holding the last label getFilterName resolved; it starts null, so a type with
     * no branch on the very first call would give a null label.
     */
    private String filterName;
    /**
     * Entries keep insertion order, and position n matches the n.png number in each asset path,
     * from 0.png at position 0 to 33.png at position 33, so getItem(5) returns the chilly entry.
     */
    private final List<GpuFilterItem> items = new ArrayList();
    /**
     * Needed by every item and by each string resource lookup.
     */
    private final Context context;

    public FilterCatalog(final Context context) {
        // The context must be assigned before any entry is added, because createFilterItem hands
        // it to each item and getFilterName reads resources through it; moving this line below the
        // adds would throw a NullPointerException on the first label lookup.
        this.context = context;
        // Entries are grouped by asset folder: chic holds positions 0 to 4, cyberpunk 5 to 10,
        // foodie 11 to 16, lomo 17 to 21, travel 22 to 27 and vintage 28 to 33, giving 34 items.
        // Inserting or reordering a line shifts every later position that getItem returns.
        this.items.add(createFilterItem("dusk", "filter/res/chic/0.png", GpuFilterType.DUSK));
        this.items.add(createFilterItem("honey", "filter/res/chic/1.png", GpuFilterType.HONEY));
        this.items.add(createFilterItem("luminous", "filter/res/chic/2.png", GpuFilterType.LUMINOUS));
        this.items.add(createFilterItem("voguefade", "filter/res/chic/3.png", GpuFilterType.VOGUEFADE));
        this.items.add(createFilterItem("wistful", "filter/res/chic/4.png", GpuFilterType.WISTFUL));
        this.items.add(createFilterItem("chilly", "filter/res/cyberpunk/5.png", GpuFilterType.CHILLY));
        this.items.add(createFilterItem("dramatic", "filter/res/cyberpunk/6.png", GpuFilterType.DRAMATIC));
        this.items.add(createFilterItem("fancy", "filter/res/cyberpunk/7.png", GpuFilterType.FANCY));
        this.items.add(createFilterItem("mint", "filter/res/cyberpunk/8.png", GpuFilterType.MINT));
        this.items.add(createFilterItem("misty", "filter/res/cyberpunk/9.png", GpuFilterType.MISTY));
        this.items.add(createFilterItem("pinky", "filter/res/cyberpunk/10.png", GpuFilterType.PINKY));
        this.items.add(createFilterItem("cold", "filter/res/foodie/11.png", GpuFilterType.COLD));
        this.items.add(createFilterItem("cute", "filter/res/foodie/12.png", GpuFilterType.CUTE));
        this.items.add(createFilterItem("romantic", "filter/res/foodie/13.png", GpuFilterType.ROMANTIC));
        this.items.add(createFilterItem("sunset", "filter/res/foodie/14.png", GpuFilterType.SUNSET));
        this.items.add(createFilterItem("sweet", "filter/res/foodie/15.png", GpuFilterType.SWEET));
        this.items.add(createFilterItem("whitening", "filter/res/foodie/16.png", GpuFilterType.WHITENING));
        this.items.add(createFilterItem("gray", "filter/res/lomo/17.png", GpuFilterType.GRAY));
        this.items.add(createFilterItem("quiet", "filter/res/lomo/18.png", GpuFilterType.QUIET));
        this.items.add(createFilterItem("sense", "filter/res/lomo/19.png", GpuFilterType.SENSE));
        this.items.add(createFilterItem("shadow", "filter/res/lomo/20.png", GpuFilterType.SHADOW));
        this.items.add(createFilterItem("warm", "filter/res/lomo/21.png", GpuFilterType.WARM));
        this.items.add(createFilterItem("abstract", "filter/res/travel/22.png", GpuFilterType.ABSTRACT));
        this.items.add(createFilterItem("film", "filter/res/travel/23.png", GpuFilterType.FILM));
        this.items.add(createFilterItem("fresh", "filter/res/travel/24.png", GpuFilterType.FRESH));
        // The file name is hollywood but the type is WOOD, so this entry's label comes from
        // filter_wood, because labels follow the type and not the file name.
        this.items.add(createFilterItem("hollywood", "filter/res/travel/25.png", GpuFilterType.WOOD));
        this.items.add(createFilterItem("neon", "filter/res/travel/26.png", GpuFilterType.NEON));
        this.items.add(createFilterItem("street", "filter/res/travel/27.png", GpuFilterType.STREET));
        this.items.add(createFilterItem("artist", "filter/res/vintage/28.png", GpuFilterType.ARTIST));
        this.items.add(createFilterItem("decadence", "filter/res/vintage/29.png", GpuFilterType.DECADENCE));
        this.items.add(createFilterItem("retro", "filter/res/vintage/30.png", GpuFilterType.RETRO));
        this.items.add(createFilterItem("shining", "filter/res/vintage/31.png", GpuFilterType.SHINING));
        this.items.add(createFilterItem("tokyo", "filter/res/vintage/32.png", GpuFilterType.TOKYO));
        this.items.add(createFilterItem("vague", "filter/res/vintage/33.png", GpuFilterType.VAGUE));
    }

    // Unknown types keep the previously resolved name
    private String getFilterName(final GpuFilterType filterType) {
        // Each branch maps one GpuFilterType to its string resource and stores the text in
        // filterName. Every type passed in by the constructor has a branch here, so each label in
        // the list is freshly resolved. getString returns the text for the Context's current
        // configuration, so labels reflect the locale at construction time.
        if (filterType == GpuFilterType.DUSK) {
            this.filterName = this.context.getResources().getString(StringIds.filter_dusk);
        } else if (filterType == GpuFilterType.HONEY) {
            this.filterName = this.context.getResources().getString(StringIds.filter_honey);
        } else if (filterType == GpuFilterType.LUMINOUS) {
            this.filterName = this.context.getResources().getString(StringIds.filter_luminous);
        } else if (filterType == GpuFilterType.VOGUEFADE) {
            this.filterName = this.context.getResources().getString(StringIds.filter_voguefade);
        } else if (filterType == GpuFilterType.WISTFUL) {
            this.filterName = this.context.getResources().getString(StringIds.filter_wistful);
        } else if (filterType == GpuFilterType.CHILLY) {
            this.filterName = this.context.getResources().getString(StringIds.filter_chilly);
        } else if (filterType == GpuFilterType.DRAMATIC) {
            this.filterName = this.context.getResources().getString(StringIds.filter_dramatic);
        } else if (filterType == GpuFilterType.FANCY) {
            this.filterName = this.context.getResources().getString(StringIds.filter_fancy);
        } else if (filterType == GpuFilterType.MINT) {
            this.filterName = this.context.getResources().getString(StringIds.filter_mint);
        } else if (filterType == GpuFilterType.MISTY) {
            this.filterName = this.context.getResources().getString(StringIds.filter_misty);
        } else if (filterType == GpuFilterType.PINKY) {
            this.filterName = this.context.getResources().getString(StringIds.filter_pinky);
        } else if (filterType == GpuFilterType.COLD) {
            this.filterName = this.context.getResources().getString(StringIds.filter_cold);
        } else if (filterType == GpuFilterType.CUTE) {
            this.filterName = this.context.getResources().getString(StringIds.filter_cute);
        } else if (filterType == GpuFilterType.ROMANTIC) {
            this.filterName = this.context.getResources().getString(StringIds.filter_romantic);
        } else if (filterType == GpuFilterType.SUNSET) {
            this.filterName = this.context.getResources().getString(StringIds.filter_sunset);
        } else if (filterType == GpuFilterType.SWEET) {
            this.filterName = this.context.getResources().getString(StringIds.filter_sweet);
        } else if (filterType == GpuFilterType.WHITENING) {
            this.filterName = this.context.getResources().getString(StringIds.filter_whitening);
        } else if (filterType == GpuFilterType.GRAY) {
            this.filterName = this.context.getResources().getString(StringIds.filter_gray);
        } else if (filterType == GpuFilterType.QUIET) {
            this.filterName = this.context.getResources().getString(StringIds.filter_quiet);
        } else if (filterType == GpuFilterType.SENSE) {
            this.filterName = this.context.getResources().getString(StringIds.filter_sense);
        } else if (filterType == GpuFilterType.SHADOW) {
            this.filterName = this.context.getResources().getString(StringIds.filter_shadow);
        } else if (filterType == GpuFilterType.WARM) {
            this.filterName = this.context.getResources().getString(StringIds.filter_warm);
        } else if (filterType == GpuFilterType.ABSTRACT) {
            this.filterName = this.context.getResources().getString(StringIds.filter_abstract);
        } else if (filterType == GpuFilterType.FILM) {
            this.filterName = this.context.getResources().getString(StringIds.filter_film);
        } else if (filterType == GpuFilterType.FRESH) {
            this.filterName = this.context.getResources().getString(StringIds.filter_fresh);
        } else if (filterType == GpuFilterType.WOOD) {
            this.filterName = this.context.getResources().getString(StringIds.filter_wood);
        } else if (filterType == GpuFilterType.NEON) {
            this.filterName = this.context.getResources().getString(StringIds.filter_neon);
        } else if (filterType == GpuFilterType.STREET) {
            this.filterName = this.context.getResources().getString(StringIds.filter_street);
        } else if (filterType == GpuFilterType.ARTIST) {
            this.filterName = this.context.getResources().getString(StringIds.filter_artist);
        } else if (filterType == GpuFilterType.DECADENCE) {
            this.filterName = this.context.getResources().getString(StringIds.filter_decadence);
        } else if (filterType == GpuFilterType.RETRO) {
            this.filterName = this.context.getResources().getString(StringIds.filter_retro);
        } else if (filterType == GpuFilterType.SHINING) {
            this.filterName = this.context.getResources().getString(StringIds.filter_shining);
        } else if (filterType == GpuFilterType.TOKYO) {
            this.filterName = this.context.getResources().getString(StringIds.filter_tokyo);
        } else if (filterType == GpuFilterType.VAGUE) {
            this.filterName = this.context.getResources().getString(StringIds.filter_vague);
        }
        // Returns the field rather than a local, so the value is whatever the last matching branch
        // stored, on this call or an earlier one.
        return this.filterName;
    }

    /**
     * Builds one catalog entry and resolves its label last, after the type is known, through
     * getFilterName. Each entry is marked FILTERED as its source type and starts with selected set
     * to true.
     */
    private GpuFilterItem createFilterItem(final String fileName, final String assetPath, final GpuFilterType gpuFilterType) {
        final GpuFilterItem gpuFilterItem = new GpuFilterItem();
        gpuFilterItem.setContext(this.context);
        gpuFilterItem.setFileName(fileName);
        gpuFilterItem.setAssetPath(assetPath);
        gpuFilterItem.setSourceType(ImageItem.SourceType.FILTERED);
        gpuFilterItem.setFilterType(gpuFilterType);
        gpuFilterItem.setSelected(true);
        gpuFilterItem.setLabel(getFilterName(gpuFilterType));
        return gpuFilterItem;
    }

    @Override
    public ImageItem getItem(final int position) {
        // Reads straight from the list; a position below 0, or at or above getCount, throws
        // IndexOutOfBoundsException from ArrayList.
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        // Always 34, since the constructor adds 34 entries and nothing else in the class changes
        // the list.
        return this.items.size();
    }
}
