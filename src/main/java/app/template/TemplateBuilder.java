/*
 * Builds fixed collage page layouts and appends them, as Magazine objects, to a list the caller
 * owns. Each public addSetN method adds ten pages, and every page in it has N cells, from five up
 * to nine. A cell is a CollageTemplate built from an ordered list of CollagePoint vertices.
 * Vertices come from three helpers: makePoint and makeCornerPoint take coordinates written on a
 * grid spanning 0 to 3060, while makeScaledPoint converts 1024-based numbers to that grid for the
 * slanted and hexagonal layouts. Each finished page goes through createTemplate, and the maxHeight
 * argument serves as a running counter that is bumped after most pages and returned at the end.
 */
package app.template;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import app.collage.CollagePoint;
import app.collage.CollageTemplate;
import app.collage.item.BackgroundItem;
import app.collage.item.ImageItem;
import app.magazine.Magazine;

/**
 * Holds no fields, so its methods work only on their arguments and on objects they create; one
 * instance can fill several lists or be called again without leftover state. Every page below gets
 * its own cell list, and every cell gets its own point list. No list built for one page or cell is
 * ever reachable from another.
 */
public class TemplateBuilder {


    /**
     * Wraps one page's cells in a new Magazine. path becomes the name, thumbPath is stored both as
     * the image path and as the author, padding feeds padding, spacing and text size alike, and
     * maxWidth is stored as the position. templates goes straight to setPages. The add methods
     * then start a fresh templates2 for the next page instead of clearing this one, so a list is
     * never changed after it has been handed over.
     */
    protected Magazine createTemplate(String path, BackgroundItem.BackgroundCategory background, String thumbPath, List<CollageTemplate> templates, int maxWidth, int maxHeight, int padding) {
        // A new Magazine on every call, so two pages never share an instance even when they come
        // from the same add method with identical arguments.
        Magazine r = new Magazine();
        r.setName(path);
        r.setImagePath(thumbPath);
        // Every page built in this class is marked with ImageItem.SourceType.ASSERT. scale below
        // receives the same value.
        r.setSourceType(ImageItem.SourceType.ASSERT);
        // padding and spacing both come from the single padding argument, so pages built here
        // always have the two set equal.
        r.setPadding(padding);
        r.setSpacing(padding);
        r.setPages(templates);
        // setPosition receives maxWidth, which no add method changes. Every page from one add call
        // therefore gets the same position value.
        r.setPosition(maxWidth);
        // Text size also comes from padding. Changing the padding argument of an add method moves
        // padding, spacing and text size together on all ten of its pages.
        r.setTextSize(padding);
        // thumbPath is written a second time here, so the author field and the image path always
        // hold the same string for these pages.
        r.setAuthor(thumbPath);
        // scale runs last, after the pages, padding and other fields have been filled in. Anything
        // it reads from the Magazine therefore already holds this page's values; moving the call
        // earlier would run it on a Magazine whose fields are still unset.
        r.scale(ImageItem.SourceType.ASSERT);
        return r;
    }

    /**
     * Builds a vertex with no line or edge ids. The layouts use it for canvas corners, for points
     * that lie on no shared cut, and for every vertex in the six- to nine-cell rectangular grids.
     */
    protected CollagePoint makePoint(int x, int y) {
        CollagePoint cp = new CollagePoint();
        // Multiplying by 1 leaves the value as it is. Adding 0.5 before the int cast rounds a
        // non-negative input to itself: 1530 becomes 1530.5, which truncates back to 1530. The
        // cast truncates toward zero, so a negative input would shift (-3 gives -2.5, then -2).
        // Every coordinate passed in this class is 0 or more.
        cp.setPoint(new Point((int) ((float) x * 1 + 0.5f), (int) ((float) y * 1 + 0.5f)));
        return cp;
    }

    /**
     * Builds a vertex that also carries a lineId and an edgeId. In the layouts below, every point
     * on one interior vertical cut segment shares a lineId, and every point on one horizontal cut
     * segment shares an edgeId. A point on the outer border uses 0 for that border's direction. In
     * g5_14, for example, (1530,0) is lineId 1 and edgeId 0, and (0,1020) is lineId 0 and edgeId
     * 1.
     */
    protected CollagePoint makeCornerPoint(int x, int y, int lineId, int edgeId) {
        CollagePoint cp = new CollagePoint();
        // Coordinates go in unchanged, with no rounding step as in makePoint, so callers must pass
        // values already on the 3060 grid.
        cp.setPoint(new Point(x, y));
        // Both ids are stored exactly as given. The layouts repeat the same x, y, lineId and
        // edgeId in every cell that lists a shared point, so the matching values are what link
        // those cells' corners.
        cp.setLineId(lineId);
        cp.setEdgeId(edgeId);
        return cp;
    }

    // Scales coordinates from a 1024 grid to the 3060 grid
    protected CollagePoint makeScaledPoint(int x, int y) {
        CollagePoint cp = new CollagePoint();
        // 2.9882812 is 3060 divided by 1024. Adding 0.5 before truncation rounds to nearest for
        // these non-negative inputs. Traced: 1024 gives 3060 and 512 gives 1530, the same border
        // and midline makePoint uses; 256 gives 765 and 768 gives 2295; 225 gives about 672.36,
        // plus 0.5, truncated to 672. Two cells meet exactly only if they pass their shared vertex
        // as the same input pair.
        cp.setPoint(new Point((int) ((float) x * 2.9882812f + 0.5f), (int) ((float) y * 2.9882812f + 0.5f)));
        return cp;
    }


    /**
     * Appends ten five-cell pages to pagetemplate in the order written, then returns maxHeight
     * after ten increments, that is, the value passed in plus 10. padding and maxZoom go into
     * every CollageTemplate; maxWidth, maxHeight and padding go into every createTemplate call.
     * maxHeight is read before it is bumped, so the first page receives the caller's value, the
     * second that value plus 1, and so on.
     */
    public int addSet5Templates(List<Magazine> pagetemplate,
                                Context context, int maxZoom, int padding,
                                int maxWidth, int maxHeight) {


        // Collects the cells of the page being built. Once createTemplate has taken it, the
        // variable is pointed at a new list rather than cleared.
        List<CollageTemplate> templates2 = new ArrayList<CollageTemplate>();

        // g5_14: two cells across the top, split at x=1530 (half of 3060); one full-width band
        // from y=1020 to 2040; and two cells across the bottom, each band a third of 3060 tall.
        // Rectangle vertices run top-left, top-right, bottom-right, bottom-left. The canvas corner
        // comes from makePoint, and points on a cut come from makeCornerPoint with their ids.
        List<CollagePoint> points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makeCornerPoint(1530, 0, 1, 0));
        points4.add(makeCornerPoint(1530, 1020, 1, 1));
        points4.add(makeCornerPoint(0, 1020, 0, 1));
        // Every CollageTemplate in this class is built with the literal 10, then padding, then
        // maxZoom. A new points4 list follows each add, so no two cells ever hold the same list
        // instance.
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The top-right cell begins at (1530,0) with the same lineId 1 and edgeId 0 as the
        // top-left cell's second vertex, so both cells name the cut at x=1530 identically.
        points4.add(makeCornerPoint(1530, 0, 1, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makeCornerPoint(3060, 1020, 0, 1));
        points4.add(makeCornerPoint(1530, 1020, 1, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // Full-width middle band. Its top edge runs straight from (0,1020) to (3060,1020) with no
        // vertex at x=1530, even though both cells above have a corner there. Its bottom edge at
        // y=2040 is edgeId 2.
        points4.add(makeCornerPoint(0, 1020, 0, 1));
        points4.add(makeCornerPoint(3060, 1020, 0, 1));
        points4.add(makeCornerPoint(3060, 2040, 0, 2));
        points4.add(makeCornerPoint(0, 2040, 0, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(0, 2040, 0, 2));
        // The bottom row repeats the x=1530 split, but its points carry lineId 2 rather than the 1
        // used between the top cells, so the two vertical cuts have separate ids.
        points4.add(makeCornerPoint(1530, 2040, 2, 2));
        points4.add(makeCornerPoint(1530, 3060, 2, 0));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1530, 2040, 2, 2));
        points4.add(makeCornerPoint(3060, 2040, 0, 2));
        points4.add(makePoint(3060, 3060));
        points4.add(makeCornerPoint(1530, 3060, 2, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        // Hands the five cells over as one page. For the five-cell set, the name is the bare g5_
        // label and the thumbnail sits directly under template/ with the same label.
        pagetemplate.add(createTemplate("g5_14",
                BackgroundItem.BackgroundCategory.TITLE, "template/g5_14.png",
                templates2, maxWidth, maxHeight, padding));
        // Bumped after the page is added, so the next createTemplate call receives a value one
        // higher than this one did.
        maxHeight++;
        templates2 = new ArrayList<CollageTemplate>();

        points4 = new ArrayList<CollagePoint>();
        // g5_1: a full-width top band from 0 to 1020, then two rows (1020 to 2040 and 2040 to
        // 3060), each split at x=1530. Both top corners come from makePoint because the band spans
        // the whole width and touches no vertical cut.
        points4.add(makePoint(0, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makeCornerPoint(3060, 1020, 0, 1));
        points4.add(makeCornerPoint(0, 1020, 0, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(0, 1020, 0, 1));
        // The middle-row cut at x=1530 is lineId 1. The bottom-row cut below uses lineId 2, and
        // the horizontal cuts at y=1020 and y=2040 are edgeIds 1 and 2.
        points4.add(makeCornerPoint(1530, 1020, 1, 1));
        points4.add(makeCornerPoint(1530, 2040, 1, 2));
        points4.add(makeCornerPoint(0, 2040, 0, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1530, 1020, 1, 1));
        points4.add(makeCornerPoint(3060, 1020, 0, 1));
        points4.add(makeCornerPoint(3060, 2040, 0, 2));
        points4.add(makeCornerPoint(1530, 2040, 1, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(0, 2040, 0, 2));
        // The bottom row starts here. (1530,2040) now carries lineId 2 and edgeId 2, not the
        // lineId 1 the same spot had in the middle row, because it opens a different vertical cut.
        points4.add(makeCornerPoint(1530, 2040, 2, 2));
        points4.add(makeCornerPoint(1530, 3060, 2, 0));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1530, 2040, 2, 2));
        points4.add(makeCornerPoint(3060, 2040, 0, 2));
        points4.add(makePoint(3060, 3060));
        points4.add(makeCornerPoint(1530, 3060, 2, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g5_1",
                BackgroundItem.BackgroundCategory.TITLE, "template/g5_1.png",
                templates2, maxWidth, maxHeight, padding));
        maxHeight++;
        templates2 = new ArrayList<CollageTemplate>();

        points4 = new ArrayList<CollagePoint>();
        // g5_2: a left column 1224 wide (two fifths of 3060) cut in half at y=1530, and a right
        // column from 1224 to 3060 cut into thirds at 1020 and 2040. The left column's horizontal
        // cut is edgeId 1 and the right column's cuts are edgeIds 2 and 3, so cuts that do not
        // line up get separate ids.
        points4.add(makePoint(0, 0));
        points4.add(makeCornerPoint(1224, 0, 1, 0));
        points4.add(makeCornerPoint(1224, 1530, 1, 1));
        points4.add(makeCornerPoint(0, 1530, 0, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(0, 1530, 0, 1));
        points4.add(makeCornerPoint(1224, 1530, 1, 1));
        // (1224,3060) carries lineId 1 here and again in the last right-column cell. The x=1224
        // cut runs the full height, so both columns use one lineId for it from top to bottom.
        points4.add(makeCornerPoint(1224, 3060, 1, 0));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1224, 0, 1, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makeCornerPoint(3060, 1020, 0, 2));
        points4.add(makeCornerPoint(1224, 1020, 1, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The middle right cell spans y=1020 to 2040 and reuses the edgeIds 2 and 3 from the cells
        // above and below it, so each of its horizontal edges is shared with exactly one
        // neighbour.
        points4.add(makeCornerPoint(1224, 1020, 1, 2));
        points4.add(makeCornerPoint(3060, 1020, 0, 2));
        points4.add(makeCornerPoint(3060, 2040, 0, 3));
        points4.add(makeCornerPoint(1224, 2040, 1, 3));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1224, 2040, 1, 3));
        points4.add(makeCornerPoint(3060, 2040, 0, 3));
        points4.add(makePoint(3060, 3060));
        points4.add(makeCornerPoint(1224, 3060, 1, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g5_2",
                BackgroundItem.BackgroundCategory.TITLE, "template/g5_2.png",
                templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        points4 = new ArrayList<CollagePoint>();
        // g5_n_2 is written on the 1024 grid: an inner square from 256 to 768, surrounded by four
        // trapezoids. Each trapezoid runs from one side of the canvas to one side of the square,
        // with slanted edges along the diagonals from the canvas corners. After scaling, the
        // square spans 765 to 2295. None of these points carry ids.
        points4.add(makeScaledPoint(0, 0));
        points4.add(makeScaledPoint(1024, 0));
        points4.add(makeScaledPoint(768, 256));
        points4.add(makeScaledPoint(256, 256));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // Left trapezoid: from the canvas corners (0,0) and (0,1024) in to the square's left side
        // at x=256, which becomes 765 after scaling.
        points4.add(makeScaledPoint(0, 0));
        points4.add(makeScaledPoint(256, 256));
        points4.add(makeScaledPoint(256, 768));
        points4.add(makeScaledPoint(0, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The right trapezoid starts at the top-right canvas corner and runs down the edge before
        // turning back along the square. Its vertex order therefore does not begin at the top-left
        // as the rectangles' do.
        points4.add(makeScaledPoint(1024, 0));
        points4.add(makeScaledPoint(1024, 1024));
        points4.add(makeScaledPoint(768, 768));
        points4.add(makeScaledPoint(768, 256));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(256, 768));
        points4.add(makeScaledPoint(768, 768));
        points4.add(makeScaledPoint(1024, 1024));
        points4.add(makeScaledPoint(0, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The inner square is added last, so it is the fifth cell of the page, after all four
        // trapezoids.
        points4.add(makeScaledPoint(256, 256));
        points4.add(makeScaledPoint(768, 256));
        points4.add(makeScaledPoint(768, 768));
        points4.add(makeScaledPoint(256, 768));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g5_n_2",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/g5_n_2.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();

        points4 = new ArrayList<CollagePoint>();
        // g5_10: three columns cut at x=1020 and 2040. The left column runs the full height. The
        // middle and right columns are each split at y=1530, with edgeId 1 in the middle and
        // edgeId 2 on the right, so the two halves of the y=1530 line count as separate cuts even
        // though they meet at (2040,1530).
        points4.add(makePoint(0, 0));
        points4.add(makeCornerPoint(1020, 0, 1, 0));
        points4.add(makeCornerPoint(1020, 3060, 1, 0));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1020, 0, 1, 0));
        // The x=2040 cut is lineId 2 from top to bottom, and x=1020 is lineId 1, including at the
        // canvas edges where the edgeId is 0.
        points4.add(makeCornerPoint(2040, 0, 2, 0));
        points4.add(makeCornerPoint(2040, 1530, 2, 1));
        points4.add(makeCornerPoint(1020, 1530, 1, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1020, 1530, 1, 1));
        points4.add(makeCornerPoint(2040, 1530, 2, 1));
        points4.add(makeCornerPoint(2040, 3060, 2, 0));
        points4.add(makeCornerPoint(1020, 3060, 1, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // (2040,1530) appears here with edgeId 2, while the middle column's copy of the same point
        // carries edgeId 1. An id follows the cut it belongs to, not the position.
        points4.add(makeCornerPoint(2040, 0, 2, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makeCornerPoint(3060, 1530, 0, 2));
        points4.add(makeCornerPoint(2040, 1530, 2, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(2040, 1530, 2, 2));
        points4.add(makeCornerPoint(3060, 1530, 0, 2));
        points4.add(makePoint(3060, 3060));
        points4.add(makeCornerPoint(2040, 3060, 2, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g5_10",
                BackgroundItem.BackgroundCategory.TITLE, "template/g5_10.png",
                templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();

        points4 = new ArrayList<CollagePoint>();
        // g5_5: a 2040 square at the top left, a 1020-wide column to its right that reaches
        // y=2040, and a bottom row of three 1020-wide cells. The bottom row's cuts at x=1020 and
        // 2040 are lineIds 2 and 3, separate from the upper cut at x=2040, which is lineId 1.
        points4.add(makePoint(0, 0));
        points4.add(makeCornerPoint(2040, 0, 1, 0));
        points4.add(makeCornerPoint(2040, 2040, 1, 1));
        points4.add(makeCornerPoint(0, 2040, 0, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(2040, 0, 1, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makeCornerPoint(3060, 2040, 0, 1));
        points4.add(makeCornerPoint(2040, 2040, 1, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(0, 2040, 0, 1));
        points4.add(makeCornerPoint(1020, 2040, 2, 1));
        points4.add(makeCornerPoint(1020, 3060, 2, 0));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1020, 2040, 2, 1));
        // The bottom middle cell, 1020 square, is the only cell here whose four corners all come
        // from makeCornerPoint with a non-zero lineId.
        points4.add(makeCornerPoint(2040, 2040, 3, 1));
        points4.add(makeCornerPoint(2040, 3060, 3, 0));
        points4.add(makeCornerPoint(1020, 3060, 2, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(2040, 2040, 3, 1));
        points4.add(makeCornerPoint(3060, 2040, 0, 1));
        points4.add(makePoint(3060, 3060));
        points4.add(makeCornerPoint(2040, 3060, 3, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g5_5",
                BackgroundItem.BackgroundCategory.TITLE, "template/g5_5.png",
                templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();

        points4 = new ArrayList<CollagePoint>();
        // g5_3: a 1020 square at the top left with a 2040-wide cell beside it, a full-width band
        // from 1020 to 2040, and a bottom row split at x=2040. The pattern follows g5_14, but the
        // top split is at 1020 and the bottom split at 2040 instead of 1530 for both.
        points4.add(makePoint(0, 0));
        points4.add(makeCornerPoint(1020, 0, 1, 0));
        points4.add(makeCornerPoint(1020, 1020, 1, 1));
        points4.add(makeCornerPoint(0, 1020, 0, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1020, 0, 1, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makeCornerPoint(3060, 1020, 0, 1));
        points4.add(makeCornerPoint(1020, 1020, 1, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(0, 1020, 0, 1));
        points4.add(makeCornerPoint(3060, 1020, 0, 1));
        points4.add(makeCornerPoint(3060, 2040, 0, 2));
        points4.add(makeCornerPoint(0, 2040, 0, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(0, 2040, 0, 2));
        // Bottom row cut at x=2040 is lineId 2; the top row's cut at x=1020 is lineId 1, and the
        // two never meet because the full-width band lies between them.
        points4.add(makeCornerPoint(2040, 2040, 2, 2));
        points4.add(makeCornerPoint(2040, 3060, 2, 0));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(2040, 2040, 2, 2));
        points4.add(makeCornerPoint(3060, 2040, 0, 2));
        points4.add(makePoint(3060, 3060));
        points4.add(makeCornerPoint(2040, 3060, 2, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g5_3",
                BackgroundItem.BackgroundCategory.TITLE, "template/g5_3.png",
                templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();

        points4 = new ArrayList<CollagePoint>();
        // g5_7: a 2040 square at the top left, the column to its right cut at y=1020 into two
        // squares, and a bottom row split at x=1020. The right column's cut is edgeId 2 while the
        // y=2040 line is edgeId 1, so a smaller id does not mean a higher cut.
        points4.add(makePoint(0, 0));
        points4.add(makeCornerPoint(2040, 0, 1, 0));
        points4.add(makeCornerPoint(2040, 2040, 1, 1));
        points4.add(makeCornerPoint(0, 2040, 0, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(2040, 0, 1, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makeCornerPoint(3060, 1020, 0, 2));
        points4.add(makeCornerPoint(2040, 1020, 1, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The lower right square spans y=1020 to 2040. Its bottom corners share edgeId 1 with the
        // big square's bottom edge, so the y=2040 line is one cut across the full width.
        points4.add(makeCornerPoint(2040, 1020, 1, 2));
        points4.add(makeCornerPoint(3060, 1020, 0, 2));
        points4.add(makeCornerPoint(3060, 2040, 0, 1));
        points4.add(makeCornerPoint(2040, 2040, 1, 1));

        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(0, 2040, 0, 1));
        // The bottom row's x=1020 cut is lineId 2, separate from the x=2040 cut above it, which is
        // lineId 1.
        points4.add(makeCornerPoint(1020, 2040, 2, 1));
        points4.add(makeCornerPoint(1020, 3060, 2, 0));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1020, 2040, 2, 1));
        points4.add(makeCornerPoint(3060, 2040, 0, 1));
        points4.add(makePoint(3060, 3060));
        points4.add(makeCornerPoint(1020, 3060, 2, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g5_7",
                BackgroundItem.BackgroundCategory.TITLE, "template/g5_7.png",
                templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();

        points4 = new ArrayList<CollagePoint>();
        // g5_17: a full-width top band 936 tall, a middle row from y=936 to 2081 cut into three at
        // x=1022 and 2055, and a bottom band from 2081 to 3060. The top-right and bottom-left
        // canvas corners come from makeCornerPoint with both ids 0, while the other two corners
        // use makePoint.
        points4.add(makePoint(0, 0));
        points4.add(makeCornerPoint(3060, 0, 0, 0));
        points4.add(makeCornerPoint(3060, 936, 0, 1));
        points4.add(makeCornerPoint(0, 936, 0, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(0, 936, 0, 1));
        // In the middle row, the left cell is 1022 wide, the centre cell 1033 (1022 to 2055) and
        // the right cell 1005. The three bands are 936, 1145 and 979 tall from top to bottom.
        points4.add(makeCornerPoint(1022, 936, 1, 1));
        points4.add(makeCornerPoint(1022, 2081, 1, 2));
        points4.add(makeCornerPoint(0, 2081, 0, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(1022, 936, 1, 1));
        points4.add(makeCornerPoint(2055, 936, 2, 1));
        points4.add(makeCornerPoint(2055, 2081, 2, 2));
        points4.add(makeCornerPoint(1022, 2081, 1, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(2055, 936, 2, 1));
        points4.add(makeCornerPoint(3060, 936, 0, 1));
        points4.add(makeCornerPoint(3060, 2081, 0, 2));
        points4.add(makeCornerPoint(2055, 2081, 2, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The bottom band's top edge is edgeId 2 across the whole width. Its top corners match the
        // lower corners of the left and right middle cells.
        points4.add(makeCornerPoint(0, 2081, 0, 2));
        points4.add(makeCornerPoint(3060, 2081, 0, 2));
        points4.add(makePoint(3060, 3060));
        points4.add(makeCornerPoint(0, 3060, 0, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g5_17",
                BackgroundItem.BackgroundCategory.TITLE, "template/g5_17.png",
                templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();

        points4 = new ArrayList<CollagePoint>();
        // g5_23: four cells wound around a centre square in pinwheel fashion. A left column 965
        // wide runs from the top to y=2094; a top band runs from x=965 to the right edge down to
        // y=965; a right column runs from y=965 to the bottom; and a bottom band runs from the
        // left edge to x=2094. The centre square spans 965 to 2094 both ways, 1129 on a side.
        points4.add(makePoint(0, 0));
        points4.add(makeCornerPoint(965, 0, 1, 0));
        points4.add(makeCornerPoint(965, 2094, 1, 1));
        points4.add(makeCornerPoint(0, 2094, 0, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(965, 0, 1, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makeCornerPoint(3060, 965, 0, 2));
        points4.add(makeCornerPoint(965, 965, 1, 2));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The centre square is the third cell. Its corners reuse the cut points of the cells
        // around it: lineIds 1 and 2 for x=965 and 2094, and edgeIds 2 and 1 for y=965 and 2094.
        points4.add(makeCornerPoint(965, 965, 1, 2));
        points4.add(makeCornerPoint(2094, 965, 2, 2));
        points4.add(makeCornerPoint(2094, 2094, 2, 1));
        points4.add(makeCornerPoint(965, 2094, 1, 1));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeCornerPoint(2094, 965, 2, 2));
        points4.add(makeCornerPoint(3060, 965, 0, 2));
        points4.add(makePoint(3060, 3060));
        points4.add(makeCornerPoint(2094, 3060, 2, 0));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The bottom band ends at x=2094, where the right column begins, so both share the lineId
        // 2 cut down to the bottom edge.
        points4.add(makeCornerPoint(0, 2094, 0, 1));
        points4.add(makeCornerPoint(2094, 2094, 2, 1));
        points4.add(makeCornerPoint(2094, 3060, 2, 0));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g5_23",
                BackgroundItem.BackgroundCategory.TITLE, "template/g5_23.png",
                templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        // Returns the caller's maxHeight plus 10, one for each page added above.
        return maxHeight;
    }


    /**
     * Appends ten six-cell pages to pagetemplate. Every vertex in this set comes from makePoint,
     * so no page here carries line or edge ids, and every thumbnail sits under template/image6/.
     * The ten increments make the returned value the incoming maxHeight plus 10.
     */
    public int addSet6Templates(List<Magazine> pagetemplate,
                                Context context, int maxZoom, int padding,
                                int maxWidth, int maxHeight) {


        // 6 images

        List<CollageTemplate> templates2 = new ArrayList<CollageTemplate>();
        // g6_1: a 3 by 2 grid, with columns cut at 1020 and 2040 and rows at 1530. Cells are
        // listed column by column: left top, left bottom, then the middle column, then the right.
        // List position 1 is therefore the lower-left cell, not the top-middle one.
        List<CollagePoint> points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1530));
        points4.add(makePoint(0, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1530));
        points4.add(makePoint(1020, 1530));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(1020, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));


        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 1530));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(2040, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        // The name keeps the bare g6_ label while the thumbnail path adds the image6 folder.
        pagetemplate.add(createTemplate("g6_1",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image6/g6_1.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        // g6_2: the transposed grid. Two columns are cut at 1530 and three rows at 1020 and 2040,
        // and the cells are listed row by row, left then right, from the top.
        templates2 = new ArrayList<CollageTemplate>();
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(1530, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(1530, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(1530, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1530, 2040));
        points4.add(makePoint(1530, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(1530, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        pagetemplate.add(createTemplate("g6_2",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image6/g6_2.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        // g6_6: a top row of two halves 1020 tall, a middle row of three 1020 squares, and a
        // full-width bottom band from 2040 to 3060. Rows are listed top to bottom.
        templates2 = new ArrayList<CollageTemplate>();
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(1530, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(1020, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(2040, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        // The bottom band runs the full 3060 width, so its top edge spans both vertical cuts of
        // the middle row.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g6_6",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image6/g6_6.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        // g6_3: a 2040 square at the top left, two 1020 squares stacked to its right, and three
        // 1020 squares across the bottom. The big square takes four of the nine 1020 units, so six
        // cells cover the page: 9 - 4 + 1.
        templates2 = new ArrayList<CollageTemplate>();
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2040, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(2040, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));


        pagetemplate.add(createTemplate("g6_3",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image6/g6_3.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        // g6_4: a left column 2040 wide cut into four rows of 765 (a quarter of 3060), and a right
        // column cut once at y=2295, three quarters down. The left-column cells are listed first,
        // top to bottom.
        templates2 = new ArrayList<CollageTemplate>();
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(0, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 765));
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(0, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1530));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        // The right column's tall cell is 1020 wide and 2295 tall, so its bottom edge lines up
        // with the left column's third cut. The short cell below it matches the last left row.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(2040, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g6_4",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image6/g6_4.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        // g6_5: full-width bands 765 tall at the top and bottom, with two rows between them (765
        // to 1530 and 1530 to 2295), each split at x=1530.
        templates2 = new ArrayList<CollageTemplate>();
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(0, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 765));
        points4.add(makePoint(1530, 765));
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(0, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(1530, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1530));
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(1530, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(1530, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g6_5",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image6/g6_5.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        // 6

        templates2 = new ArrayList<CollageTemplate>();
        // g6_7: three rows of 1020. The top and bottom rows are split at x=2040 with the wide cell
        // on the left; the middle row is split at x=1020 with the wide cell on the right.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2040, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(1020, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));


        pagetemplate.add(createTemplate("g6_7",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image6/g6_7.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        // 6 images

        templates2 = new ArrayList<>();
        // g6_8: three rows of 1020, each split at x=1020 into a square on the left and a 2040-wide
        // cell on the right. Cells go square, wide, row by row.
        points4 = new ArrayList<>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(1020, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(1020, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g6_8",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image6/g6_8.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<>();
        points4 = new ArrayList<>();
        // g6_9: the left half holds a 1530 by 2040 cell with two 765-wide cells under it. The
        // right half holds two 765-wide cells on top of a 1530 by 2040 cell, so the page looks the
        // same after a half turn about its centre (1530,1530).
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(1530, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(765, 2040));
        points4.add(makePoint(765, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(765, 2040));
        points4.add(makePoint(1530, 2040));
        points4.add(makePoint(1530, 3060));
        points4.add(makePoint(765, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        // The top-right pair splits 1530 to 3060 at x=2295 into two 765-wide cells 1020 tall. It
        // is the counterpart of the pair at the bottom left.
        points4 = new ArrayList<>();
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(2295, 0));
        points4.add(makePoint(2295, 1020));
        points4.add(makePoint(1530, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2295, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2295, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(1530, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g6_9",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image6/g6_9.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<>();
        points4 = new ArrayList<>();
        // g6_10: a left column of three 1020 squares. To the right, a 2040-wide cell runs from the
        // top to y=1836 (six tenths of 3060), above two 1020-wide cells that reach the bottom.
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        // The wide cell's bottom edge at y=1836 falls between the left column's cuts at 1020 and
        // 2040, so no horizontal cut crosses the whole page.
        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1836));
        points4.add(makePoint(1020, 1836));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 1836));
        points4.add(makePoint(2040, 1836));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 1836));
        points4.add(makePoint(3060, 1836));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g6_10",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image6/g6_10.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        // Returns the incoming maxHeight plus 10, one increment per page.
        return maxHeight;

    }


    /**
     * Appends ten seven-cell pages. The three slanted layouts written on the 1024 grid (g7_n_1,
     * g7_n_2, g7_n_3) come first, followed by seven rectangular grids on the 3060 grid. No vertex
     * in this set carries ids, and every thumbnail sits under template/image7/. Returns the
     * incoming maxHeight plus 10.
     */
    public int addSet7Templates(List<Magazine> pagetemplate,
                                Context context, int maxZoom, int padding,
                                int maxWidth, int maxHeight) {


        // 7

        List<CollageTemplate> templates2 = new ArrayList<CollageTemplate>();
        List<CollagePoint> points4 = new ArrayList<CollagePoint>();
        // g7_n_1: a hexagon in the middle, with a trapezoid above and below it and a pentagon in
        // each corner. After scaling, the hexagon's corners sit at (1016,672), (2044,672),
        // (2444,1530), (2044,2388), (1016,2388) and (616,1530). For instance, 340 times 2.9882812
        // is about 1016.02, plus 0.5, truncated to 1016.
        points4.add(makeScaledPoint(0, 0));
        points4.add(makeScaledPoint(302, 0));
        points4.add(makeScaledPoint(340, 225));
        points4.add(makeScaledPoint(206, 512));
        points4.add(makeScaledPoint(0, 512));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The top trapezoid is wider at the canvas edge (302 to 722) than at the hexagon (340 to
        // 684), so its short sides lean inward.
        points4.add(makeScaledPoint(302, 0));
        points4.add(makeScaledPoint(722, 0));
        points4.add(makeScaledPoint(684, 225));
        points4.add(makeScaledPoint(340, 225));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The top-right pentagon starts on the top edge, runs down the right edge to y=512, and
        // returns through (818,512) and (684,225), which are the hexagon's right tip and top-right
        // corner.
        points4.add(makeScaledPoint(722, 0));
        points4.add(makeScaledPoint(1024, 0));
        points4.add(makeScaledPoint(1024, 512));
        points4.add(makeScaledPoint(818, 512));
        points4.add(makeScaledPoint(684, 225));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The hexagon is the fourth cell. Each of its six corners is passed with the same
        // 1024-grid pair as in the neighbouring cells, so the scaled corners meet exactly.
        points4.add(makeScaledPoint(340, 225));
        points4.add(makeScaledPoint(684, 225));
        points4.add(makeScaledPoint(818, 512));
        points4.add(makeScaledPoint(684, 799));
        points4.add(makeScaledPoint(340, 799));
        points4.add(makeScaledPoint(206, 512));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 512));
        points4.add(makeScaledPoint(206, 512));
        points4.add(makeScaledPoint(340, 799));
        points4.add(makeScaledPoint(302, 1024));
        points4.add(makeScaledPoint(0, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(818, 512));
        points4.add(makeScaledPoint(1024, 512));
        points4.add(makeScaledPoint(1024, 1024));
        points4.add(makeScaledPoint(722, 1024));
        points4.add(makeScaledPoint(684, 799));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The bottom trapezoid mirrors the top one: 340 and 684 along its upper edge at y=799, and
        // 302 and 722 along the bottom canvas edge.
        points4.add(makeScaledPoint(340, 799));
        points4.add(makeScaledPoint(684, 799));
        points4.add(makeScaledPoint(722, 1024));
        points4.add(makeScaledPoint(302, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g7_n_1",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image7/g7_n_1.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        // g7_n_2 mixes shapes: four three-point cells (top right, right, lower left and left), a
        // four-point band along the top and another along the bottom, and a six-point cell in the
        // middle. CollageTemplate is thus given lists of three, four and six points within one
        // page.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 0));
        points4.add(makeScaledPoint(582, 0));
        points4.add(makeScaledPoint(684, 225));
        points4.add(makeScaledPoint(0, 225));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // A three-point cell: (582,0), (1024,0) and (818,512), which scale to (1739,0), (3060,0)
        // and (2444,1530).
        points4.add(makeScaledPoint(582, 0));
        points4.add(makeScaledPoint(1024, 0));
        points4.add(makeScaledPoint(818, 512));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(1024, 0));
        points4.add(makeScaledPoint(1024, 799));
        points4.add(makeScaledPoint(684, 799));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The six-point cell lists its corners clockwise from the top-left: the top edge at y=225,
        // the right tip at (809,503), the bottom edge at y=801, and the left tip at (212,518).
        points4.add(makeScaledPoint(342, 225));
        points4.add(makeScaledPoint(684, 225));
        points4.add(makeScaledPoint(809, 503));
        points4.add(makeScaledPoint(684, 801));
        points4.add(makeScaledPoint(342, 801));
        points4.add(makeScaledPoint(212, 518));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The bottom band slants on its left side from (340,799) down to (442,1024) and meets the
        // right edge between y=799 and the bottom.
        points4.add(makeScaledPoint(340, 799));
        points4.add(makeScaledPoint(1024, 799));
        points4.add(makeScaledPoint(1024, 1024));
        points4.add(makeScaledPoint(442, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(206, 512));
        points4.add(makeScaledPoint(442, 1024));
        points4.add(makeScaledPoint(0, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The last cell has three points, (0,225), (340,225) and (0,1024): a triangle down the
        // left edge, under the top band.
        points4.add(makeScaledPoint(0, 225));
        points4.add(makeScaledPoint(340, 225));

        points4.add(makeScaledPoint(0, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g7_n_2",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image7/g7_n_2.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        // g7_n_3 uses the same cut points as g7_n_1 with x and y swapped, so its hexagon has
        // points at the top and bottom instead of at the sides. Cells are listed two corner
        // pentagons, a left quad, the hexagon, a right quad, then two corner pentagons.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 0));
        points4.add(makeScaledPoint(512, 0));
        points4.add(makeScaledPoint(512, 206));
        points4.add(makeScaledPoint(225, 340));
        points4.add(makeScaledPoint(0, 302));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(512, 0));
        points4.add(makeScaledPoint(1024, 0));
        points4.add(makeScaledPoint(1024, 302));
        points4.add(makeScaledPoint(799, 340));
        points4.add(makeScaledPoint(512, 206));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 302));
        points4.add(makeScaledPoint(225, 340));
        points4.add(makeScaledPoint(225, 684));
        points4.add(makeScaledPoint(0, 722));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // Hexagon corners, clockwise from the upper left: (225,340), the top point (512,206),
        // (799,340), (799,684), the bottom point (512,818), and (225,684). The top and bottom
        // points scale to (1530,616) and (1530,2444).
        points4.add(makeScaledPoint(225, 340));
        points4.add(makeScaledPoint(512, 206));
        points4.add(makeScaledPoint(799, 340));
        points4.add(makeScaledPoint(799, 684));
        points4.add(makeScaledPoint(512, 818));
        points4.add(makeScaledPoint(225, 684));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The right quad runs from the hexagon's right side (x=799) to the canvas edge, where its
        // corners at y=302 and 722 are further apart than at the hexagon.
        points4.add(makeScaledPoint(799, 340));
        points4.add(makeScaledPoint(1024, 302));
        points4.add(makeScaledPoint(1024, 722));
        points4.add(makeScaledPoint(799, 684));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 722));
        points4.add(makeScaledPoint(225, 684));
        points4.add(makeScaledPoint(512, 818));
        points4.add(makeScaledPoint(512, 1024));
        points4.add(makeScaledPoint(0, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(512, 818));
        points4.add(makeScaledPoint(799, 684));
        points4.add(makeScaledPoint(1024, 722));
        points4.add(makeScaledPoint(1024, 1024));
        points4.add(makeScaledPoint(512, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        pagetemplate.add(createTemplate("g7_n_3",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image7/g7_n_3.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<CollageTemplate>();
        // g7_1: two rows of three 1020 squares, listed row by row, then a full-width band across
        // the bottom third.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(1020, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2040, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(1020, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(2040, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g7_1",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image7/g7_1.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        // g7_2: three squares across the top, a full-width band in the middle third, and three
        // squares across the bottom.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(1020, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2040, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g7_2",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image7/g7_2.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        // g7_3: the top two rows are each split at x=2040 into a wide cell and a square, and the
        // bottom row holds three squares.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2040, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(2040, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g7_3",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image7/g7_3.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        // g7_4: the top row is split at x=1224 (two fifths of the width), the middle row in half
        // at 1530, and the bottom row into three squares. No vertical cut runs through more than
        // one row.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1224, 0));
        points4.add(makePoint(1224, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1224, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(1224, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(1530, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(1530, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g7_4",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image7/g7_4.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        // g7_5: a left block 2040 wide cut into three rows of 1020, listed first, then a right
        // column 1020 wide cut into four rows of 765.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The right column's cuts at 765, 1530 and 2295 all fall between the left block's cuts at
        // 1020 and 2040, so no horizontal cut crosses the page.
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(2040, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(2040, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(2040, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g7_5",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image7/g7_5.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        // g7_6: the top row has a square then a 2040-wide cell, the middle row three squares, and
        // the bottom row a 2040-wide cell then a square.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(1020, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(1020, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(2040, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g7_6",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image7/g7_6.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        // g7_7: a full-height strip 765 wide on the left, then three 765-wide columns, each cut in
        // half at y=1530. In each column, the top cell is listed before the bottom one.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(765, 0));
        points4.add(makePoint(765, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(765, 0));
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(765, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(765, 1530));
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(1530, 3060));
        points4.add(makePoint(765, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(2295, 0));
        points4.add(makePoint(2295, 1530));
        points4.add(makePoint(1530, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(2295, 1530));
        points4.add(makePoint(2295, 3060));
        points4.add(makePoint(1530, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2295, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(2295, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2295, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2295, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g7_7",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image7/g7_7.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        // Returns the incoming maxHeight plus 10.
        return maxHeight;
    }


    /**
     * Appends ten eight-cell pages. Two of them, g8_n_1 and g8_n_2, are written on the 1024 grid
     * with slanted cuts; the rest are rectangular, and every thumbnail sits under
     * template/image8/. The method runs nine maxHeight increments, so it returns the incoming
     * value plus 9.
     */
    public int addSet8Templates(List<Magazine> pagetemplate,
                                Context context, int maxZoom, int padding,
                                int maxWidth, int maxHeight) {


        List<CollageTemplate> templates2 = new ArrayList<CollageTemplate>();
        // g8_13: three columns cut at 1020 and 2040. The outer columns hold three 1020 squares
        // each and the middle column holds two cells split at y=1530. Cells go column by column,
        // starting with the left column.
        List<CollagePoint> points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The middle column's cut at y=1530 lines up with neither outer column's cuts at 1020 and
        // 2040.
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(1020, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 1530));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2040, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(2040, 2040));

        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g8_13",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image8/g8_13.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<CollageTemplate>();
        points4 = new ArrayList<CollagePoint>();
        // g8_n_1: two columns of four stacked cells, listed row by row, left cell then right. The
        // column divider slants from (370,0) through (430,290), (484,556) and (540,823) to
        // (582,1024). Each row boundary slopes as it crosses the page; the first runs from (0,323)
        // on the left edge to (1024,257) on the right.
        points4.add(makeScaledPoint(0, 0));
        points4.add(makeScaledPoint(370, 0));
        points4.add(makeScaledPoint(430, 290));
        points4.add(makeScaledPoint(0, 323));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(370, 0));
        points4.add(makeScaledPoint(1024, 0));
        points4.add(makeScaledPoint(1024, 257));
        points4.add(makeScaledPoint(430, 290));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 322));
        points4.add(makeScaledPoint(430, 289));
        points4.add(makeScaledPoint(484, 556));
        points4.add(makeScaledPoint(0, 522));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The right cells run from the slanted divider out to x=1024, which scales to the 3060
        // edge, so they widen or narrow as the divider moves.
        points4.add(makeScaledPoint(430, 289));
        points4.add(makeScaledPoint(1024, 256));
        points4.add(makeScaledPoint(1024, 602));
        points4.add(makeScaledPoint(484, 556));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 522));
        points4.add(makeScaledPoint(484, 556));
        points4.add(makeScaledPoint(540, 823));
        points4.add(makeScaledPoint(0, 854));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(484, 556));
        points4.add(makeScaledPoint(1024, 602));
        points4.add(makeScaledPoint(1024, 786));
        points4.add(makeScaledPoint(540, 823));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 850));
        points4.add(makeScaledPoint(540, 822));
        points4.add(makeScaledPoint(582, 1024));
        points4.add(makeScaledPoint(0, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(540, 823));
        points4.add(makeScaledPoint(1024, 786));
        points4.add(makeScaledPoint(1024, 1024));
        points4.add(makeScaledPoint(582, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g8_n_1",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image8/g8_n_1.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<CollageTemplate>();
        points4 = new ArrayList<CollagePoint>();
        // g8_n_2 has the same two-by-four arrangement as g8_n_1, but its divider leans the other
        // way, from (656,0) through (598,288), (540,558) and (488,816) down to (448,1024).
        points4.add(makeScaledPoint(0, 0));
        points4.add(makeScaledPoint(656, 0));
        points4.add(makeScaledPoint(598, 288));
        points4.add(makeScaledPoint(0, 256));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(656, 0));
        points4.add(makeScaledPoint(1024, 0));
        points4.add(makeScaledPoint(1024, 316));
        points4.add(makeScaledPoint(598, 288));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 252));
        points4.add(makeScaledPoint(598, 284));
        points4.add(makeScaledPoint(540, 554));
        points4.add(makeScaledPoint(0, 600));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(598, 288));
        points4.add(makeScaledPoint(1024, 316));
        points4.add(makeScaledPoint(1024, 516));
        points4.add(makeScaledPoint(540, 558));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 604));
        points4.add(makeScaledPoint(540, 558));
        points4.add(makeScaledPoint(488, 816));
        points4.add(makeScaledPoint(0, 786));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(540, 558));
        points4.add(makeScaledPoint(1024, 516));
        points4.add(makeScaledPoint(1024, 848));
        points4.add(makeScaledPoint(488, 816));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(0, 786));
        points4.add(makeScaledPoint(488, 816));
        points4.add(makeScaledPoint(448, 1024));
        points4.add(makeScaledPoint(0, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makeScaledPoint(488, 818));
        points4.add(makeScaledPoint(1024, 850));
        points4.add(makeScaledPoint(1024, 1026));
        points4.add(makeScaledPoint(448, 1026));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g8_n_2",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image8/g8_n_2.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<CollageTemplate>();
        // g8_1: a left block 2040 wide holding a cell from the top to y=1142, a cell from 1142 to
        // 2295, and two 1020-wide cells below them. The right column is cut into four rows of 765.
        // Left-block cells are listed first.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1142));
        points4.add(makePoint(0, 1142));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1142));
        points4.add(makePoint(2040, 1142));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The right column's cuts fall at 765, 1530 and 2295. Only the last lines up with a cut in
        // the left block, whose other cut is at 1142.
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(2040, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(2040, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(2040, 2295));

        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g8_1",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image8/g8_1.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<CollageTemplate>();
        // g8_2: two columns split at 1530, each cut into four rows of 765. The left column is
        // listed top to bottom, then the right.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(1530, 765));
        points4.add(makePoint(0, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 765));
        points4.add(makePoint(1530, 765));
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(0, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1530));
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(1530, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(1530, 2295));
        points4.add(makePoint(1530, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(1530, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(1530, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(1530, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(1530, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g8_2",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image8/g8_2.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<CollageTemplate>();
        // g8_3: a 2040 by 1530 cell at the top left, two rows of two 1020 by 765 cells under it,
        // and a right column cut at y=1530 and 2295 into one tall cell over two short ones.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(0, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1530));
        points4.add(makePoint(1020, 1530));
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 1530));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(1020, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        // The right column's cuts at 1530 and 2295 line up with the left block's row edges, so
        // those two lines run the full width.
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(2040, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(2040, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g8_3",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image8/g8_3.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<CollageTemplate>();
        // g8_6: three squares on top, a middle row split at x=2040 into a wide cell and a square,
        // and three squares on the bottom.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(1020, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2040, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(2040, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g8_6",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image8/g8_6.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<CollageTemplate>();
        // g8_12: like g8_6, but the middle row is split evenly at x=1530.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(1020, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2040, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(1530, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(1530, 2040));

        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g8_12",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image8/g8_12.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        // g8_4: four rows of 765, each split in two. The cut alternates between x=1020 (rows one
        // and three, narrow cell on the left) and x=2040 (rows two and four, wide cell on the
        // left).
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 765));
        points4.add(makePoint(0, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(1020, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 765));
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(0, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(2040, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1530));
        points4.add(makePoint(1020, 1530));
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(0, 2295));

        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(1020, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        pagetemplate.add(createTemplate("g8_4",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image8/g8_4.png", templates2, maxWidth, maxHeight, padding));


        maxHeight++;

        templates2 = new ArrayList<CollageTemplate>();
        // g8_5: a top row of three 1020 by 765 cells, two full-width bands (765 to 1530 and 1530
        // to 2295), and a bottom row of three cells like the top.
        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 765));
        points4.add(makePoint(0, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(1020, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(2040, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(0, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<CollagePoint>();
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g8_5",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image8/g8_5.png", templates2, maxWidth, maxHeight, padding));

        // Returns the incoming maxHeight plus 9, one for each increment in this method.
        return maxHeight;
    }

    /**
     * Appends ten nine-cell pages: a plain 3 by 3 grid, two slanted layouts on the 1024 grid
     * (g9_n_1 and g9_n_3), then seven more rectangular grids. Every thumbnail sits under
     * template/image9/. The method increments maxHeight eight times, so it returns the incoming
     * value plus 8.
     */
    public int addSet9Templates(List<Magazine> pagetemplate,
                                Context context, int maxZoom, int padding,
                                int maxWidth, int maxHeight) {


        // 9 images

        List<CollageTemplate> templates2 = new ArrayList<>();
        // g9_1: a 3 by 3 grid of 1020 squares, listed row by row from the top left.
        List<CollagePoint> points4 = new ArrayList<>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(1020, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2040, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(1020, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(2040, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 2040));
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g9_1",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image9/g9_1.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<>();
        // g9_n_1: a 3 by 3 layout, listed row by row, with tilted cuts. The column cuts start near
        // x=290 and 620 on the top edge and drift right going down, ending at 412 and 742 on the
        // bottom. The row cuts fall from left to right; the first runs from (0,390) to (1024,288).
        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(0, 0));
        points4.add(makeScaledPoint(290, 0));
        points4.add(makeScaledPoint(330, 358));
        points4.add(makeScaledPoint(0, 390));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(290, 0));
        points4.add(makeScaledPoint(620, 0));
        points4.add(makeScaledPoint(660, 322));
        points4.add(makeScaledPoint(330, 358));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(616, 0));
        points4.add(makeScaledPoint(1024, 0));
        points4.add(makeScaledPoint(1024, 288));
        points4.add(makeScaledPoint(656, 324));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(0, 388));
        points4.add(makeScaledPoint(330, 356));
        points4.add(makeScaledPoint(370, 678));
        points4.add(makeScaledPoint(0, 714));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        // The centre cell's corners (330,356), (660,322), (696,646) and (370,682) scale to about
        // (986,1064), (1972,962), (2080,1930) and (1106,2038).
        points4.add(makeScaledPoint(330, 356));
        points4.add(makeScaledPoint(660, 322));
        points4.add(makeScaledPoint(696, 646));
        points4.add(makeScaledPoint(370, 682));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(658, 322));
        points4.add(makeScaledPoint(1024, 288));
        points4.add(makeScaledPoint(1024, 618));
        points4.add(makeScaledPoint(694, 648));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(0, 710));
        points4.add(makeScaledPoint(370, 676));
        points4.add(makeScaledPoint(412, 1024));
        points4.add(makeScaledPoint(0, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(370, 678));
        points4.add(makeScaledPoint(696, 646));
        points4.add(makeScaledPoint(742, 1024));
        points4.add(makeScaledPoint(412, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(696, 646));
        points4.add(makeScaledPoint(1027, 616));
        points4.add(makeScaledPoint(1027, 1024));
        points4.add(makeScaledPoint(742, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        pagetemplate.add(createTemplate("g9_n_1",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image9/g9_n_1.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<>();
        points4 = new ArrayList<>();
        // g9_n_3: a centre square from 298 to 722 (891 to 2158 after scaling), with a quad on each
        // side of it and one in each corner. Cells are listed top-left corner, top, top-right
        // corner, right side, centre, left side, then the bottom row.
        points4.add(makeScaledPoint(0, 0));
        points4.add(makeScaledPoint(259, 0));
        points4.add(makeScaledPoint(298, 296));
        points4.add(makeScaledPoint(0, 259));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(259, 0));
        points4.add(makeScaledPoint(762, 0));
        points4.add(makeScaledPoint(720, 298));
        points4.add(makeScaledPoint(296, 298));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(758, 0));
        points4.add(makeScaledPoint(1024, 0));
        points4.add(makeScaledPoint(1024, 259));
        points4.add(makeScaledPoint(722, 296));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(722, 298));
        points4.add(makeScaledPoint(1024, 259));
        points4.add(makeScaledPoint(1024, 762));
        points4.add(makeScaledPoint(722, 722));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        // The centre square is the fifth cell, listed between the right-side and left-side cells
        // rather than in row order.
        points4.add(makeScaledPoint(298, 298));
        points4.add(makeScaledPoint(722, 298));
        points4.add(makeScaledPoint(722, 722));
        points4.add(makeScaledPoint(298, 722));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(0, 259));
        points4.add(makeScaledPoint(298, 298));
        points4.add(makeScaledPoint(298, 722));
        points4.add(makeScaledPoint(0, 762));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(0, 762));
        points4.add(makeScaledPoint(299, 722));
        points4.add(makeScaledPoint(259, 1024));
        points4.add(makeScaledPoint(0, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(298, 722));
        points4.add(makeScaledPoint(722, 722));
        points4.add(makeScaledPoint(762, 1024));
        points4.add(makeScaledPoint(259, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makeScaledPoint(722, 722));
        points4.add(makeScaledPoint(1024, 762));
        points4.add(makeScaledPoint(1024, 1024));
        points4.add(makeScaledPoint(762, 1024));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        pagetemplate.add(createTemplate("g9_n_3",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image9/g9_n_3.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<>();
        // g9_2: three squares on top, a middle row of two halves split at x=1530, and a bottom row
        // of four 765-wide cells.
        points4 = new ArrayList<>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 1020));
        points4.add(makePoint(0, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1020));
        points4.add(makePoint(1020, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(2040, 1020));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 1020));
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(1530, 2040));
        points4.add(makePoint(0, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1530, 1020));
        points4.add(makePoint(3060, 1020));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(1530, 2040));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 2040));
        points4.add(makePoint(765, 2040));
        points4.add(makePoint(765, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(765, 2040));
        points4.add(makePoint(1530, 2040));
        points4.add(makePoint(1530, 3060));
        points4.add(makePoint(765, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1530, 2040));
        points4.add(makePoint(2295, 2040));
        points4.add(makePoint(2295, 3060));
        points4.add(makePoint(1530, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2295, 2040));
        points4.add(makePoint(3060, 2040));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2295, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g9_2",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image9/g9_2.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<>();
        // g9_3: two halves 765 tall across the top; below them a 2040 by 1530 cell on the left
        // next to a column of three cells; and three 1020-wide cells across the bottom.
        points4 = new ArrayList<>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(1530, 765));
        points4.add(makePoint(0, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1530, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(1530, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 765));
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        // The right column's cells are each 510 tall, the 1530 span from 765 to 2295 divided by
        // three, with cuts at 1275 and 1785.
        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 1275));
        points4.add(makePoint(2040, 1275));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 1275));
        points4.add(makePoint(3060, 1275));
        points4.add(makePoint(3060, 1785));
        points4.add(makePoint(2040, 1785));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 1785));
        points4.add(makePoint(3060, 1785));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(2040, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g9_3",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image9/g9_3.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<>();
        // g9_4: three cells 765 tall across the top; a left column 1020 wide cut at y=1730; a
        // right block cut at y=1430; and two halves across the bottom from 2295. Because the left
        // and right cuts sit at different heights, no horizontal line crosses the middle.
        points4 = new ArrayList<>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 765));
        points4.add(makePoint(0, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(1020, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(2040, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 765));
        points4.add(makePoint(1020, 765));
        points4.add(makePoint(1020, 1730));
        points4.add(makePoint(0, 1730));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 1730));
        points4.add(makePoint(1020, 1730));
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 1430));
        points4.add(makePoint(1020, 1430));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 1430));
        points4.add(makePoint(3060, 1430));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(1020, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(1530, 2295));
        points4.add(makePoint(1530, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1530, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(1530, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g9_4",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image9/g9_4.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<>();
        // g9_5: a full-height strip 612 wide (a fifth of 3060) on the left, then four 612-wide
        // columns, each cut at y=1530, with the top cell listed before the bottom one.
        points4 = new ArrayList<>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(612, 0));
        points4.add(makePoint(612, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(612, 0));
        points4.add(makePoint(1224, 0));
        points4.add(makePoint(1224, 1530));
        points4.add(makePoint(612, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(612, 1530));
        points4.add(makePoint(1224, 1530));
        points4.add(makePoint(1224, 3060));
        points4.add(makePoint(612, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1224, 0));
        points4.add(makePoint(1836, 0));
        points4.add(makePoint(1836, 1530));
        points4.add(makePoint(1224, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1224, 1530));
        points4.add(makePoint(1836, 1530));
        points4.add(makePoint(1836, 3060));
        points4.add(makePoint(1224, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1836, 0));
        points4.add(makePoint(2448, 0));
        points4.add(makePoint(2448, 1530));
        points4.add(makePoint(1836, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1836, 1530));
        points4.add(makePoint(2448, 1530));
        points4.add(makePoint(2448, 3060));
        points4.add(makePoint(1836, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2448, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(2448, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2448, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2448, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g9_5",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image9/g9_5.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<>();
        // g9_7: the same left side as g8_3, a 2040 by 1530 cell above a two-by-two block of 1020
        // by 765 cells, paired with a right column of four 765-tall cells.
        points4 = new ArrayList<>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(0, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 1530));
        points4.add(makePoint(1020, 1530));
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 1530));
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(1020, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(1020, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 2295));
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(2040, 3060));
        points4.add(makePoint(1020, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(2040, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(2040, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(2040, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2040, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g9_7",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image9/g9_7.png", templates2, maxWidth, maxHeight, padding));


        templates2 = new ArrayList<>();
        // g9_10: a 3 by 3 grid cut at 765 and 2295 in both directions, giving 765 squares in the
        // corners, 1530 by 765 cells along the edges and a 1530 square in the centre, listed row
        // by row.
        points4 = new ArrayList<>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(765, 0));
        points4.add(makePoint(765, 765));
        points4.add(makePoint(0, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(765, 0));
        points4.add(makePoint(2295, 0));
        points4.add(makePoint(2295, 765));
        points4.add(makePoint(765, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2295, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(2295, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 765));
        points4.add(makePoint(765, 765));
        points4.add(makePoint(765, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        // The centre cell spans 765 to 2295 in both directions; it is the only square in this page
        // larger than the corner squares.
        points4.add(makePoint(765, 765));
        points4.add(makePoint(2295, 765));
        points4.add(makePoint(2295, 2295));
        points4.add(makePoint(765, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2295, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(2295, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(765, 2295));
        points4.add(makePoint(765, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(765, 2295));
        points4.add(makePoint(2295, 2295));
        points4.add(makePoint(2295, 3060));
        points4.add(makePoint(765, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2295, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(2295, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        pagetemplate.add(createTemplate("g9_10",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image9/g9_10.png", templates2, maxWidth, maxHeight, padding));
        maxHeight++;


        templates2 = new ArrayList<>();
        // g9_11: three 1020 by 765 cells across the top, then three rows of 765, each split in
        // half at x=1530, listed row by row.
        points4 = new ArrayList<>();
        points4.add(makePoint(0, 0));
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(1020, 765));
        points4.add(makePoint(0, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1020, 0));
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(2040, 765));
        points4.add(makePoint(1020, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(2040, 0));
        points4.add(makePoint(3060, 0));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(2040, 765));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 765));
        points4.add(makePoint(1530, 765));
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(0, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1530, 765));
        points4.add(makePoint(3060, 765));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(1530, 1530));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 1530));
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(1530, 2295));
        points4.add(makePoint(0, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1530, 1530));
        points4.add(makePoint(3060, 1530));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(1530, 2295));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(0, 2295));
        points4.add(makePoint(1530, 2295));
        points4.add(makePoint(1530, 3060));
        points4.add(makePoint(0, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));

        points4 = new ArrayList<>();
        points4.add(makePoint(1530, 2295));
        points4.add(makePoint(3060, 2295));
        points4.add(makePoint(3060, 3060));
        points4.add(makePoint(1530, 3060));
        templates2.add(new CollageTemplate(points4, 10, padding, maxZoom));
        pagetemplate.add(createTemplate("g9_11",
                BackgroundItem.BackgroundCategory.TITLE,
                "template/image9/g9_11.png", templates2, maxWidth, maxHeight, padding));


        // Returns the incoming maxHeight plus 8, one for each increment in this method.
        return maxHeight;


    }
}
