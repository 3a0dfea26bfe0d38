/*
 * Builds the list of collage layout entries (Magazine objects) offered for a given number of
 * photos and serves them by index through getTemplate and getCount. Both constructors convert dp
 * values to pixels and call buildTemplates, which clears the list and refills it according to
 * maxCount. One photo gets fixed polygons on a 3060-unit square canvas. Two to four photos get
 * entries read from asset folders through createGradientTemplate, and five to nine are handed to
 * TemplateBuilder. The width and height fields link setSize and buildTemplates: they shape only
 * the one-photo set and must be set before building, which the four-argument constructor does.
 */
package app.template;

import android.content.Context;
import android.graphics.Point;

import app.collage.CollagePoint;
import app.collage.CollageTemplate;
import app.collage.item.BackgroundItem;
import app.collage.item.ImageItem;
import app.core.ImageSource;
import app.magazine.Magazine;
import util.DisplayUtils;
import app.collage.manager.BgImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one list that both the build step and the lookup methods read; each buildTemplates call
 * replaces its contents.
 */
public class TemplateFactory implements BgImageManager {
    /**
     * Entries in build order; an index here is the position getTemplate accepts. The field is
     * assigned only at its declaration, so it is never null within this class.
     */
    private List<Magazine> templates = new ArrayList<>();
    private Context context;

    /**
     * Target size for the fitted one-photo layout; zero means there is none, and that layout is
     * skipped. Only buildTemplates reads these fields, so changing them has no effect until the
     * next build.
     */
    private int width = 0;
    private int height = 0;


    /**
     * Builds with width and height still zero, so a one-photo set gets only the fixed
     * square-canvas layouts. The 10 dp offset becomes both the small and the normal padding, and
     * the 0 dp value becomes the large padding.
     */
    public TemplateFactory(Context context, int maxCount) {
        this.context = context;
        int padding = DisplayUtils.dpToPx(context, 0);
        int offset = DisplayUtils.dpToPx(context, 10);
        buildTemplates(offset, offset, padding, maxCount);
    }

    /**
     * Uses the same padding mapping as the other constructor, but for one photo it records a size
     * first so that the fitted layouts are built.
     */
    public TemplateFactory(Context context, int maxCount, int width, int height) {
        this.context = context;
        int padding = DisplayUtils.dpToPx(context, 0);
        int offset = DisplayUtils.dpToPx(context, 10);
        // The size matters only for one photo, so for any other count width and height stay zero.
        if (maxCount == 1) {
            // A zero in either dimension falls back to a 300 by 400 portrait size.
            if (width == 0 || height == 0) {
                width = 300;
                height = 400;
            }
            // Must run before buildTemplates, which reads these fields.
            setSize(width, height);
        }
        buildTemplates(offset, offset, padding, maxCount);
    }

    /**
     * Refills the list for maxCount. Counts outside 1 to 9 leave it empty, so getCount returns 0
     * and getTemplate returns null. For one photo, the fitted layouts are added only when both
     * width and height are positive.
     */
    public void buildTemplates(int padding_small, int padding_normal, int padding_large, int maxCount) {

        // Clearing first makes a repeated call replace the previous set instead of appending to
        // it.
        templates.clear();

        List<CollagePoint> points = new ArrayList<>();
        CollageTemplate pageTemplate = new CollageTemplate();
        List<CollageTemplate> pages = new ArrayList<>();
        // Side length of the square coordinate space in which every one-photo polygon below is
        // given.
        int size = 3060;

        if (maxCount == 1) {
            int point = 0;
            if (width > 0 && height > 0) {
                // Fit the requested aspect ratio centered into the square template canvas
                int dw_size = 0;
                int dh_size = 0;
                int dx_position = 0;
                int dy_position = 0;
                // The longer side fills the 3060 canvas, and the other side is scaled with
                // rounding and then centred. With the 300 by 400 default, dw_size = 300*3060/400 +
                // 0.5 = 2295.5, truncated to 2295, and dx_position = (3060-2295)/2 = 382 by
                // integer division, giving the rectangle from (382,0) to (2677,3060).
                if (height > width) {
                    dw_size = (int) (((float) width * (float) size / (float) height) + 0.5f);
                    dh_size = size;
                    dx_position = (size - dw_size) / 2;
                } else {
                    dh_size = (int) (((float) height * (float) size / (float) width) + 0.5f);
                    dw_size = size;
                    dy_position = (size - dh_size) / 2;
                }

                // Six asset-folder entries come before the fitted one; each reads template/1/1/ to
                // template/1/6/ and also uses its own folder for the background.
                templates.add(createGradientTemplate("gradient1_1", "template/1/1/", 1, 1, "1", padding_normal, padding_large, "template/1/1/"));
                templates.add(createGradientTemplate("gradient1_2", "template/1/2/", 1, 1, "1", padding_normal, padding_large, "template/1/2/"));
                templates.add(createGradientTemplate("gradient1_3", "template/1/3/", 1, 1, "1", padding_normal, padding_large, "template/1/3/"));
                templates.add(createGradientTemplate("gradient1_4", "template/1/4/", 1, 1, "1", padding_normal, padding_large, "template/1/4/"));
                templates.add(createGradientTemplate("gradient1_5", "template/1/5/", 1, 1, "1", padding_normal, padding_large, "template/1/5/"));
                templates.add(createGradientTemplate("gradient1_6", "template/1/6/", 1, 1, "1", padding_normal, padding_large, "template/1/6/"));
                point = 7;
                pages = new ArrayList<>();
                points = new ArrayList<>();
                // Corners are listed top-left, top-right, bottom-right, bottom-left with y growing
                // downward, the same order the fixed layouts below use.
                points.add(createPoint(0 + dx_position, 0 + dy_position));
                points.add(createPoint(dw_size + dx_position, 0 + dy_position));
                points.add(createPoint(dw_size + dx_position, dh_size + dy_position));
                points.add(createPoint(0 + dx_position, dh_size + dy_position));
                // The fitted page passes 0, 0, 0 to the CollageTemplate constructor, where the
                // fixed pages below pass 10 followed by 30, 30 or 0, 0.
                pages.add(new CollageTemplate(points, 0, 0, 0));
                templates.add(createTemplate("g1_n_c", BackgroundItem.BackgroundCategory.TITLE, "template/image1/g1_n_c.png", pages, 10, 6, padding_normal));
            }

            // The fixed layouts from here on are added on every one-photo build, after the fitted
            // ones when those exist. There are eight of them, so a one-photo set holds either 8 or
            // 15 entries.
            pages = new ArrayList<>();
            points = new ArrayList<>();
            // Square inset 30 units from each edge: a 3000 by 3000 region from (30,30) to
            // (3030,3030).
            points.add(createPoint(30, 30));
            points.add(createPoint(3030, 30));
            points.add(createPoint(3030, 3030));
            points.add(createPoint(30, 3030));
            pages.add(new CollageTemplate(points, 10, 30, 30));
            templates.add(createTemplate("g1_1", BackgroundItem.BackgroundCategory.TITLE, "template/image1/g1_1.png", pages, 10, point++, padding_normal));

            pages = new ArrayList<>();
            points = new ArrayList<>();
            points.add(createPoint(0, 0));
            points.add(createPoint(3060, 0));
            points.add(createPoint(3060, 3060));
            points.add(createPoint(0, 3060));
            // A full-canvas rectangle that, unlike every other page here, also receives a mask
            // asset path and the context.
            CollageTemplate mask = new CollageTemplate(points, 10, 30, 30, "template/mask/mask_circle.png", context);
            // This is the only page in the class that sets these two flags: vertical on,
            // horizontal off.
            mask.setVerticalEnabled(true);
            mask.setHorizontalEnabled(false);
            pages.add(mask);
            templates.add(createTemplate("g1_n_5", BackgroundItem.BackgroundCategory.TITLE, "template/image1/g1_n_5.png", pages, 10, point++, padding_normal));

            pages = new ArrayList<>();
            points = new ArrayList<>();
            // Eight-point outline listed clockwise from the upper left, dipping to y 686 between
            // the two top points and ending at a single bottom point at (1533,2676).
            points.add(createPoint(933, 386));
            points.add(createPoint(1532, 686));
            points.add(createPoint(2133, 386));
            points.add(createPoint(2680, 850));
            points.add(createPoint(2680, 1653));
            points.add(createPoint(1533, 2676));
            points.add(createPoint(386, 1653));
            points.add(createPoint(386, 850));
            pages.add(new CollageTemplate(points, 10, 30, 30));
            templates.add(createTemplate("g1_n_1", BackgroundItem.BackgroundCategory.TITLE, "template/image1/g1_n_1.png", pages, 10, point++, padding_normal));

            pages = new ArrayList<>();
            points = new ArrayList<>();
            // Diamond whose four vertices sit 310 units in from each edge on the centre lines x =
            // 1530 and y = 1530.
            points.add(createPoint(1530, 310));
            points.add(createPoint(2750, 1530));
            points.add(createPoint(1530, 2750));
            points.add(createPoint(310, 1530));
            pages.add(new CollageTemplate(points, 10, 30, 30));
            templates.add(createTemplate("g1_n_2", BackgroundItem.BackgroundCategory.TITLE, "template/image1/g1_n_2.png", pages, 10, point++, padding_normal));

            pages = new ArrayList<>();
            points = new ArrayList<>();
            // Hexagon with points at top and bottom centre (y 310 and 2750) and vertical sides at
            // x 409 and 2650.
            points.add(createPoint(1530, 310));
            points.add(createPoint(2650, 920));
            points.add(createPoint(2650, 2138));
            points.add(createPoint(1530, 2750));
            points.add(createPoint(409, 2138));
            points.add(createPoint(409, 920));
            pages.add(new CollageTemplate(points, 10, 30, 30));
            templates.add(createTemplate("g1_n_3", BackgroundItem.BackgroundCategory.TITLE, "template/image1/g1_n_3.png", pages, 10, point++, padding_normal));

            pages = new ArrayList<>();
            points = new ArrayList<>();
            // Full-width band from y 500 to 2560, 2060 units tall. This layout and the next two
            // pass padding_large to createTemplate instead of 10, and that value ends up in
            // setPosition.
            points.add(createPoint(0, 500));
            points.add(createPoint(3060, 500));
            points.add(createPoint(3060, 2560));
            points.add(createPoint(0, 2560));
            pages.add(new CollageTemplate(points, 10, 0, 0));
            templates.add(createTemplate("g1_4", BackgroundItem.BackgroundCategory.TITLE, "template/image1/g1_4.png", pages, padding_large, point++, padding_normal));

            pages = new ArrayList<>();
            points = new ArrayList<>();
            // Full-height column from x 750 to 2310, 1560 units wide and centred, since 750 + 2310
            // = 3060.
            points.add(createPoint(750, 0));
            points.add(createPoint(2310, 0));
            points.add(createPoint(2310, 3060));
            points.add(createPoint(750, 3060));
            pages.add(new CollageTemplate(points, 10, 0, 0));
            templates.add(createTemplate("g1_5", BackgroundItem.BackgroundCategory.TITLE, "template/image1/g1_5.png", pages, padding_large, point++, padding_normal));

            pages = new ArrayList<>();
            points = new ArrayList<>();
            // Square inset 300 units from each edge, 2460 units on a side.
            points.add(createPoint(300, 300));
            points.add(createPoint(2760, 300));
            points.add(createPoint(2760, 2760));
            points.add(createPoint(300, 2760));
            pages.add(new CollageTemplate(points, 10, 0, 0));
            templates.add(createTemplate("g1_10", BackgroundItem.BackgroundCategory.TITLE, "template/image1/g1_10.png", pages, padding_large, point++, padding_normal));

        } else if (maxCount == 2) {
            // Adds fifteen asset entries; the starting position of 0 only seeds the count the
            // method returns.
            addGradient2Templates(padding_small, padding_normal, padding_large, 0);

        } else if (maxCount == 3) {
            // Fourteen entries. Only the first four name their own folder as the background; the
            // rest pass an empty background, so their title is the bare file name.
            templates.add(createGradientTemplate("gradient3_36", "template/3/36/", 3, 1, "3", padding_normal, padding_large, "template/3/36/"));
            templates.add(createGradientTemplate("gradient3_35", "template/3/35/", 3, 1, "3", padding_normal, padding_large, "template/3/35/"));
            templates.add(createGradientTemplate("gradient3_32", "template/3/32/", 3, 1, "3", padding_normal, padding_large, "template/3/32/"));
            templates.add(createGradientTemplate("gradient3_31", "template/3/31/", 3, 1, "3", padding_normal, padding_large, "template/3/31/"));
            templates.add(createGradientTemplate("g3p_28", "template/3/28/", 3, 1, "3", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g3p_24", "template/3/24/", 3, 1, "3", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g3p_23", "template/3/23/", 3, 1, "3", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g3p_20", "template/3/20/", 3, 1, "3", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g3p_22", "template/3/22/", 3, 1, "3", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g3p_8", "template/3/8/", 3, 1, "2", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g3p_9", "template/3/9/", 3, 1, "2", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g3p_16", "template/3/16/", 3, 1, "3", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g3p_17", "template/3/17/", 3, 1, "3", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g3p_30", "template/3/30/", 3, 1, "3", padding_normal, padding_large, ""));

        } else if (maxCount == 4) {
            // Fifteen entries, all read from template/4/ subfolders; only the first five also use
            // their folder for the background.
            templates.add(createGradientTemplate("gradient4_23", "template/4/23/", 4, 1, "2", padding_normal, padding_large, "template/4/23/"));
            templates.add(createGradientTemplate("gradient4_24", "template/4/24/", 4, 1, "2", padding_normal, padding_large, "template/4/24/"));
            templates.add(createGradientTemplate("gradient4_25", "template/4/25/", 4, 1, "2", padding_normal, padding_large, "template/4/25/"));
            templates.add(createGradientTemplate("gradient4_26", "template/4/26/", 4, 1, "2", padding_normal, padding_large, "template/4/26/"));
            templates.add(createGradientTemplate("gradient4_27", "template/4/27/", 4, 1, "2", padding_normal, padding_large, "template/4/27/"));

            templates.add(createGradientTemplate("g4p_1", "template/4/1/", 4, 1, "2", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g4p_2", "template/4/2/", 4, 1, "2", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g4p_8", "template/4/8/", 4, 1, "2", padding_normal, padding_large, ""));

            templates.add(createGradientTemplate("g4p_3", "template/4/3/", 4, 1, "2", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g4p_4", "template/4/4/", 4, 1, "2", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g4p_5", "template/4/5/", 4, 1, "2", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g4p_6", "template/4/6/", 4, 1, "2", padding_normal, padding_large, ""));

            templates.add(createGradientTemplate("g4p_11", "template/4/11/", 4, 1, "3", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g4p_19", "template/4/19/", 4, 1, "3", padding_normal, padding_large, ""));
            templates.add(createGradientTemplate("g4p_20", "template/4/20/", 4, 1, "3", padding_normal, padding_large, ""));

        } else if (maxCount == 5) {
            // Counts 5 to 9 pass the shared list, the context and the paddings to TemplateBuilder,
            // so the contents of those sets come from its methods.
            TemplateBuilder builder = new TemplateBuilder();
            builder.addSet5Templates(templates, context, padding_small, padding_normal, padding_large, 0);

        } else if (maxCount == 6) {
            TemplateBuilder builder = new TemplateBuilder();
            builder.addSet6Templates(templates, context, padding_small, padding_normal, padding_large, 0);

        } else if (maxCount == 7) {
            TemplateBuilder builder = new TemplateBuilder();
            builder.addSet7Templates(templates, context, padding_small, padding_normal, padding_large, 0);

        } else if (maxCount == 8) {
            TemplateBuilder builder = new TemplateBuilder();
            builder.addSet8Templates(templates, context, padding_small, padding_normal, padding_large, 0);

        } else if (maxCount == 9) {
            TemplateBuilder builder = new TemplateBuilder();
            builder.addSet9Templates(templates, context, padding_small, padding_normal, padding_large, 0);

        }
    }


    /**
     * Returns null when the list is empty. Otherwise position must be from 0 to getCount()-1, or
     * ArrayList.get throws IndexOutOfBoundsException.
     */
    @Override
    public Magazine getTemplate(int position) {
        if (templates == null || templates.size() <= 0) {
            return null;
        }

        return templates.get(position);
    }

    /**
     * Reflects the last build, for example 0 for an unsupported count and 8 or 15 for one photo.
     */
    @Override
    public int getCount() {
        return templates.size();
    }

    /**
     * Builds a fixed-geometry entry from explicit pages. spacing is stored through setPosition,
     * and brightness is stored through setPadding, setSpacing and setTextSize. ic_icon serves as
     * both the icon path and the author value. Both source types are ASSERT.
     */
    protected Magazine createTemplate(String name, BackgroundItem.BackgroundCategory category, String ic_icon, List<CollageTemplate> pages, int spacing, int position, int brightness) {
        // Unlike createGradientTemplate, no context, asset path or scale is set here; the geometry
        // lives entirely in the pages passed in.
        Magazine magazine = new Magazine();
        magazine.setName(name);
        magazine.setIconPath(ic_icon);
        magazine.setSourceType(ImageItem.SourceType.ASSERT);
        magazine.setPadding(brightness);
        magazine.setSpacing(brightness);
        magazine.setPages(pages);
        // Receives the argument named spacing, which callers in this class set to 10 or to
        // padding_large.
        magazine.setPosition(spacing);
        magazine.setTextSize(brightness);
        magazine.setAuthor(ic_icon);
        magazine.setPreviewSourceType(ImageItem.SourceType.ASSERT);
        magazine.setCategory(category);
        return magazine;
    }

    /**
     * Wraps an integer coordinate in a CollagePoint. For the non-negative values used in this
     * class the rounding expression returns the input unchanged; for example, 933 becomes 933.5f
     * and truncates back to 933.
     */
    protected CollagePoint createPoint(int x, int y) {
        CollagePoint point = new CollagePoint();
        point.setPoint(new Point((int) (1.0f * x + 0.5f), (int) (1.0f * y + 0.5f)));
        return point;
    }

    /**
     * Builds an entry whose layout is read from assets under folder. For example, "template/2/16/"
     * yields "template/2/16/icon.png" and "template/2/16/TemplateInfo.xml". pageCount is stored
     * through setScale. imageBrightness feeds setPadding, setSpacing and setTextSize, while
     * brightness goes to setPosition.
     */
    Magazine createGradientTemplate(String name, String folder, int pageCount, int zoom, String previewFolders, int imageBrightness, int brightness, String background) {
        Magazine magazine = new Magazine();
        // Unlike createTemplate, the context is attached and no pages are set; the layout is
        // described by the TemplateInfo.xml path set below.
        magazine.setContext(context);
        magazine.setName(name);
        magazine.setSubtitle(folder);
        magazine.setSourceType(ImageItem.SourceType.ASSERT);
        magazine.setScale(pageCount);
        magazine.setIconPath(folder + "icon.png");
        magazine.setAssetPath(folder + "TemplateInfo.xml");
        magazine.setMode(ImageSource.ASSERT);
        magazine.setPadding(imageBrightness);
        magazine.setSpacing(imageBrightness);
        magazine.setPosition(brightness);
        magazine.setTextSize(imageBrightness);
        // The title carries the background image path, built as background plus background.png,
        // for example template/2/16/background.png.
        magazine.setTitle(background + "background.png");
        return magazine;
    }

    /**
     * Appends fifteen two-photo entries and returns position plus 15. Entry names and folder
     * numbers are independent; for example, g2_24 reads template/2/3/.
     */
    private int addGradient2Templates(int padding_small, int padding_normal, int padding_large, int position) {
        int count = position;
        templates.add(createGradientTemplate("gradient2_16", "template/2/16/", 2, 1, "2", padding_normal, padding_large, "template/2/16/"));
        count++;
        templates.add(createGradientTemplate("gradient2_14", "template/2/14/", 2, 1, "2", padding_normal, padding_large, "template/2/14/"));
        count++;
        templates.add(createGradientTemplate("gradient2_13", "template/2/13/", 2, 1, "2", padding_normal, padding_large, "template/2/13/"));
        count++;
        templates.add(createGradientTemplate("gradient2_12", "template/2/12/", 2, 1, "2", padding_normal, padding_large, "template/2/12/"));
        count++;
        templates.add(createGradientTemplate("gradient2_11", "template/2/11/", 2, 1, "2", padding_normal, padding_large, "template/2/11/"));
        count++;
        templates.add(createGradientTemplate("g2_24", "template/2/3/", 2, 1, "2", padding_normal, padding_large, ""));
        count++;
        templates.add(createGradientTemplate("g2_28", "template/2/7/", 2, 1, "2", padding_normal, padding_large, ""));
        count++;
        templates.add(createGradientTemplate("g2_29", "template/2/8/", 2, 1, "2", padding_normal, padding_large, ""));
        count++;
        templates.add(createGradientTemplate("g2_30", "template/2/9/", 2, 1, "2", padding_normal, padding_large, ""));
        count++;
        templates.add(createGradientTemplate("g2_31", "template/2/10/", 2, 1, "2", padding_normal, padding_large, ""));
        count++;
        templates.add(createGradientTemplate("g2_22", "template/2/1/", 2, 1, "2", padding_normal, padding_large, ""));
        count++;
        templates.add(createGradientTemplate("g2_23", "template/2/2/", 2, 1, "2", padding_normal, padding_large, ""));
        count++;
        templates.add(createGradientTemplate("g2_25", "template/2/4/", 2, 1, "2", padding_normal, padding_large, ""));
        count++;
        templates.add(createGradientTemplate("g2_26", "template/2/5/", 2, 1, "2", padding_normal, padding_large, ""));
        count++;
        templates.add(createGradientTemplate("g2_27", "template/2/6/", 2, 1, "2", padding_normal, padding_large, ""));
        count++;

        return count;
    }

    /**
     * Only stores the values and does not rebuild the list, so buildTemplates must run afterwards
     * for the fitted one-photo layouts to reflect the new size.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
