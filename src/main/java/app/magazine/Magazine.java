/*
 * Holds a magazine layout's settings and its list of collage page templates. The list is filled
 * lazily: an asset stream named by assetPath is handed to MagazineParser together with this
 * object. getPages is the way into the list, and getImageCount counts through it, so either call
 * may start the parse. The spacing and padding setters push their value to the pages already in
 * the list and also store it.
 */
package app.magazine;

import app.core.ImageSource;

import java.util.ArrayList;
import java.util.List;

import app.collage.CollageTemplate;
import app.collage.item.BackgroundItem;

public class Magazine extends BackgroundItem {

    /**
     * Stays null until getPages or setPages sets it; the spacing and padding setters skip their
     * loop while it is null.
     */
    List<CollageTemplate> pages = null;
    int textSize = 12;
    private String title = "";
    public boolean isEnabled = true;
    private int spacing = 0;
    private int padding = 0;
    private int scale = 1;
    private String assetPath = "";
    int position = 0;
    private String subtitle = "";

    public Magazine() {
        ImageSource defaultMode = ImageSource.ASSERT;
    }

    /**
     * Returns the pages, loading them from the asset path on first access.
     */
    public List<CollageTemplate> getPages() {
        if (pages == null)
            pages = new ArrayList<>();

        // Parses only while the list is empty and a path is set, so a parse that adds nothing or
        // fails is tried again on the next call.
        if (pages.size() == 0 && !getAssetPath().equals(""))
            try {
                MagazineParser.parse(getContext().getAssets().open(getAssetPath()), this);
            } catch (Exception e) {
                // Any failure, such as a missing asset, is printed and swallowed, and the list is
                // returned as it stands.
                e.printStackTrace();
            }

        return pages;
    }

    /**
     * The number of photo cells, one per page.
     */
    public int getImageCount() {
        // Goes through getPages, so it can start the parse; with no asset path and no pages set it
        // returns 0.
        return getPages().size();
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * The int field widens to float, so a stored 2 returns 2.0.
     */
    public float getScale() {
        return scale;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Stores the given list itself, which getPages then returns and the setters loop over; passing
     * null brings back lazy creation.
     */
    public void setPages(List<CollageTemplate> pages) {
        this.pages = pages;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setDensity(int density) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
    }

    /**
     * Applies the value as spacing to every loaded page.
     */
    public void setSpacing(int spacing) {
        // Pages added after this call are not touched here; only the stored value remains.
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).setSpacing(spacing);
            }
        }
        this.spacing = spacing;
    }

    public void setMode(ImageSource mode) {

    }

    /**
     * Applies the value as padding to every loaded page.
     */
    public void setPadding(int padding) {
        // As with setSpacing, only the pages already loaded get this padding.
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).setPadding(padding);
            }
        }
        this.padding = padding;
    }

    public void setEnabled(boolean enabled) {
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setFooter(String footer) {
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private String name = "";

    @Override
    public String getName() {
        return name;
    }

    public void setDescription(String description) {
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
    public void setVersion(int v) {}
}
