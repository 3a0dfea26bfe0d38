/*
 * Turns a polygon of control points in a 3060-unit template space into the outline of one collage
 * cell, and into handles for dragging its shared borders. From the shoelace centroid, each edge's
 * foot is pushed inward by spacing, or outward when both ends share a non-zero groupId. A line
 * parallel to the edge is laid through that shifted foot, and neighbouring lines are intersected
 * to give the corners. getScaledPoints fits the corners inside the padding and aligns index i with
 * control point i, which buildPath and buildHandles rely on.
 */
package app.collage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import app.assets.BitmapUtils;

public class CollageTemplate {
    /**
     * Feet of the perpendiculars from the centroid to each edge, refilled by every computeOutline
     * call; entry i belongs to the edge starting at control point i, the last one closing back to
     * point 0.
     */
    List<PointF> edgePoints = null;
    private float spacing = 0;
    /**
     * Parallel to edgePoints: true when both ends of that edge share a non-zero groupId, which
     * makes computeOutline move the edge away from the centroid instead of toward it.
     */
    private final List<Boolean> edgeFlags = new ArrayList<>();
    private int padding = 0;
    /**
     * Kept by reference, not copied, so moveControlPoint's edits are seen by every holder of this
     * list.
     */
    private List<CollagePoint> controlPoints;
    private String imagePath;
    /**
     * Centroid of controlPoints rounded to whole units; computeOutline recomputes it on each call,
     * while getBounds and computeEdgePoints fill it only when it is null.
     */
    PointF center;
    private boolean horizontalEnabled = true;
    private boolean verticalEnabled = true;
    private boolean outlined = false;

    /**
     * Describes one draggable border. buildHandles fills anchor, mode and kind or extra, and
     * fillBounds writes the x limits. Being an inner class, each instance belongs to a
     * CollageTemplate.
     */
    public class Bounds {
        private int kind = 0;
        /**
         * Stays -1 unless setIndex is called; buildHandles does not set it.
         */
        private int index = -1;
        private Point anchor = new Point();
        private int mode = 0;
        /**
         * Start at the far ends of template space until fillBounds writes them.
         */
        int minX = 3060;
        int minY = 3060;
        int maxX = -3060;
        int maxY = -3060;
        private int extra = 0;

        public int getMinX() {
            return minX;
        }

        public int getMaxX() {
            return maxX;
        }

        public int getIndex() {
            return index;
        }

        public int getMinY() {
            return minY;
        }

        public int getMaxY() {
            return maxY;
        }

        public Point getAnchor() {
            return anchor;
        }

        public int getMode() {
            return mode;
        }

        public int getKind() {
            return kind;
        }

        public int getExtra() {
            return extra;
        }

        public void setMinX(int minX) {
            this.minX = minX;
        }

        public void setMaxX(int maxX) {
            this.maxX = maxX;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setMinY(int minY) {
            this.minY = minY;
        }

        public void setMaxY(int maxY) {
            this.maxY = maxY;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setExtra(int extra) {
            this.extra = extra;
        }
    }

    public void setHorizontalEnabled(boolean horizontalEnabled) {
        this.horizontalEnabled = horizontalEnabled;
    }

    public void setVerticalEnabled(boolean verticalEnabled) {
        this.verticalEnabled = verticalEnabled;
    }
    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setControlPoints(List<CollagePoint> controlPoints) {
        this.controlPoints = controlPoints;
        // The centroid is recomputed at once from the new list.
        center = centroid();
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setPlaceholder(int drawable) {

    }

    /**
     * Returns the outline corners squeezed inside the padding, with y also stretched by
     * customscale. computeOutline gives the corner near control point i+1 at index i and the
     * corner near point 0 last. Moving that last corner to the front lines index i up with control
     * point i. A negative padding returns an empty list.
     */
    public List<Point> getScaledPoints(float customscale) {
        List<Point> scaledPoints = new ArrayList<>();
        PointF temp;
        // Besides the corners, this call refreshes center, which the rounding below compares
        // against.
        List<PointF> points = getEdgePoints(customscale);
        if (padding > -1) {
            // Shrink the outline so that the padding fits inside the 3060-unit template space
            float scale = (3060 - padding * 2) / 3060.0f;
            for (int index = 0; index < points.size(); index ++) {
                temp = points.get(index);
                Point scaledPoint = new Point();
                // Coordinates left of the centroid shift down 0.5 and the rest up 1.91 before the
                // int cast truncates. With padding 30 the scale is 3000/3060: x 0 gives
                // (int)(-0.5) = 0, plus 30 is 30; x 3060 gives 3001.91, truncated to 3001, plus 30
                // is 3031.
                scaledPoint.x = (int) ((temp.x < center.x) ? (temp.x * scale - 0.5f) : (temp.x * scale + 1.91f)) + padding;
                // Same rounding, but both the scaled y and the padding are multiplied by
                // customscale before a single truncation.
                scaledPoint.y = (int) (((temp.y < center.y) ? (temp.y * scale * customscale - 0.5f) : (temp.y * scale * customscale + 1.91f)) + padding * customscale);
                if (index == points.size() - 1) {
                    scaledPoints.add(0, scaledPoint);
                } else
                    scaledPoints.add(scaledPoint);
            }
        }
        return scaledPoints;
    }

    /**
     * Axis-aligned box of the scaled outline; right and bottom hold the largest x and y reached.
     */
    public Rect getBounds(float customscale) {
        if (center == null)
            center = centroid();

        List<Point> points = getScaledPoints(customscale);
        int minx = points.get(0).x;
        int maxx = minx;
        int miny = points.get(0).y;
        int maxy = miny;
        for (int index = 0; index < points.size(); index ++) {
            int x = points.get(index).x;
            int y = points.get(index).y;
            if (maxx < x)
                maxx = x;
            if (maxy < y)
                maxy = y;
            if (minx > x)
                minx = x;
            if (miny > y)
                miny = y;
        }
        return new Rect(minx, miny, maxx, maxy);
    }
    /**
     * For each edge, finds the foot of the perpendicular from the centroid and flags whether the
     * edge joins two points of the same non-zero group. The loop covers edges from point i to i+1,
     * and the edge between the last point and point 0 is appended after it. That leaves one entry
     * per control point in both lists.
     */
    public List<PointF> computeEdgePoints() {
        PointF temp;
        PointF drawPoint;
        if (center == null)
            center = centroid();

        List<PointF> points = new ArrayList<>();

        edgeFlags.clear();
        for (int index = 0; index < controlPoints.size() - 1; index ++) {
            temp = toPointF(controlPoints.get(index).getPoint());
            PointF ptev2 = toPointF(controlPoints.get(index + 1).getPoint());

            drawPoint = projectPoint(temp, ptev2, center);


            if (controlPoints.get(index).getGroupId() != 0 && controlPoints.get(index + 1).getGroupId() != 0 &&
                    controlPoints.get(index).getGroupId() == controlPoints.get(index + 1).getGroupId())
                edgeFlags.add(true);
            else
                edgeFlags.add(false);

            points.add(drawPoint);
        }
        temp = toPointF(controlPoints.get(0).getPoint());
        drawPoint = projectPoint(temp, toPointF(controlPoints.get(controlPoints.size() - 1).getPoint()), center);

        if (controlPoints.get(0).getGroupId() != 0 && controlPoints.get(controlPoints.size() - 1).getGroupId() != 0 &&
                controlPoints.get(0).getGroupId() == controlPoints.get(controlPoints.size() - 1).getGroupId())
            edgeFlags.add(true);
        else
            edgeFlags.add(false);

        points.add(drawPoint);

        return points;
    }
    public List<PointF> getEdgePoints(float customscale) {
        return computeOutline(1, 1, 0, 0, customscale);
    }

    /**
     * Offsets every edge by spacing along the centroid-to-foot ray and keeps each offset line
     * parallel to its edge. Intersecting neighbouring lines gives one corner per control point,
     * each mapped through (p - d) * scale. Corner i lies near control point i+1 and the last one
     * near point 0. getEdgePoints passes the identity mapping.
     */
    public List<PointF> computeOutline(float scale_x, float scale_y, int dx, int dy, float customscale) {
        center = centroid();
        edgePoints = computeEdgePoints();
        List<PointF> trans_points = new ArrayList<>();

        List<PointF> drawPoints = new ArrayList<>();

        List<LineEquation> lines = new ArrayList<>();
        for (int edgenum = 0; edgenum < edgePoints.size(); edgenum++) {
            // direction is the cosine of the ray's angle, so x moves by (length ± spacing) times
            // it while solveY keeps the point on the same ray.
            double direction = directionX(center, edgePoints.get(edgenum));
            double length = distance(center, edgePoints.get(edgenum));
            float x = center.x;
            if (direction != 0) {
                // Example: centroid (0,0), foot (300,400), length 500, spacing 50, direction 0.6.
                // Flagged gives x = 0.6 * 550 = 330 and solveY gives y = 440; unflagged gives x =
                // 270.
                if (edgeFlags.get(edgenum))
                    x = (float) ((spacing + length) * direction) + center.x;
                else
                    x = (float) ((length - spacing) * direction) + center.x;
            }
            float y = solveY(x, center, edgePoints.get(edgenum));

            // Here x stays at the centroid and y is shifted directly. For an exactly vertical ray,
            // solveY's fallback returns the foot's y minus the centroid's y, so its sign picks the
            // side and flagged edges still move outward. This is the only place customscale
            // enters, dividing spacing.
            if (direction == 0) {
                if (y > 0 ? !edgeFlags.get(edgenum) : edgeFlags.get(edgenum))
                    y = edgePoints.get(edgenum).y - spacing / customscale;
                else
                    y = edgePoints.get(edgenum).y + spacing / customscale;
            }

            PointF drawingPoint = new PointF((x - dx) * scale_x, (y - dy) * scale_y);

            drawPoints.add(drawingPoint);

            Point ptev1 = controlPoints.get(edgenum).getPoint();
            PointF ptev2 = edgePoints.get(edgenum);

            // Intercept of the original edge line through the control point and its foot: b =
            // (x1*y2 - y1*x2) / (x1 - x2), or 0 when they share an x.
            double b = (ptev1.x - ptev2.x != 0) ? (ptev1.x * ptev2.y - ptev1.y * ptev2.x) / (ptev1.x - ptev2.x) : 0;


            // Slope from that intercept through whichever point has a non-zero x, avoiding
            // division by a zero x.
            double a = ptev1.x != 0 ? (ptev1.y - b) / (double) ptev1.x : (ptev2.y - b) / (double) ptev2.x;

            // Same slope, new intercept through the shifted point, so the offset line runs
            // parallel to the original edge.
            b = y - a * x;

            LineEquation lineEquation = new LineEquation();

            lineEquation.setSlope(a);
            lineEquation.setIntercept(b);
            lineEquation.setPoint(new PointF(x, y));

            // A vertical edge has no usable slope; the corner step takes its x from the stored
            // point instead.
            if (ptev1.x - ptev2.x == 0) {
                lineEquation.setVertical(true);
            }
            lines.add(lineEquation);
        }
        // Repeating the first line closes the ring, so the last corner is where the closing edge
        // meets edge 0.
        if (lines.size() > 0)
            lines.add(lines.get(0));
        // Corners of the outline are the intersections of neighbouring shifted edges
        for (int index = 0; index < lines.size() - 1; index ++) {
            float drawx, drawy;
            if (lines.get(index).isVertical()) {
                drawx = lines.get(index).getPoint().x;
                drawy = (float) (drawx * lines.get(index + 1).getSlope() + lines.get(index + 1).getIntercept());
            } else if (lines.get(index + 1).isVertical()) {
                drawx = lines.get(index + 1).getPoint().x;
                drawy = (float) (drawx * lines.get(index).getSlope() + lines.get(index).getIntercept());
            } else if (lines.get(index + 1).getSlope() == 0) {
                drawy = (float) lines.get(index + 1).getIntercept();
                drawx = (float) ((drawy - lines.get(index).getIntercept()) / lines.get(index).getSlope());
            } else if (lines.get(index).getSlope() == 0) {
                drawy = (float) lines.get(index).getIntercept();
                drawx = (float) ((drawy - lines.get(index + 1).getIntercept()) / lines.get(index + 1).getSlope());
            } else {
                // General case: a1*x + b1 = a2*x + b2 gives x = (b2 - b1) / (a1 - a2).
                drawx = (float) ((lines.get(index + 1).getIntercept() - lines.get(index).getIntercept()) /
                        (lines.get(index).getSlope() - lines.get(index + 1).getSlope()));
                drawy = (float) (drawx * lines.get(index).getSlope() + lines.get(index).getIntercept());
            }

            PointF kpoint = new PointF((drawx - dx) * scale_x, (drawy - dy) * scale_y);

            trans_points.add(kpoint);
        }

        return trans_points;
    }
    /**
     * Returns the cosine of the angle from p1 to p2. dx is rounded first, so any |dx| below 0.5
     * yields exactly 0, which computeOutline treats as a vertical ray. Example: (0,0) to (3,4)
     * gives 3 / 5 = 0.6.
     */
    private double directionX(PointF p1, PointF p2) {

        double direction = 0;
        direction = Math.round(p2.x - p1.x);

        direction /= Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));

        return direction;
    }
    /**
     * Solves a*x + b*y + c = 0 for y, on the line through p1 and p2. When that line is within 0.01
     * of vertical, it returns -a, which is p2.y - p1.y rather than a point on the line.
     */
    private float solveY(float x, PointF p1, PointF p2) {

        float a, b, c, y;

        a = p1.y - p2.y;
        b = p2.x - p1.x;
        c = p1.x * p2.y - p2.x * p1.y;

        if (Math.abs(b) > 0.01) {
            y = -(c / b) - (a / b) * x;
        } else {
            y = -a;
        }

        return y;
    }

    /**
     * Cross product of the position vectors of points i and j, the shoelace term for the edge
     * between them.
     */
    public double cross(int i, int j, PointF[] points) {
        return points[i].x * points[j].y - points[j].x * points[i].y;
    }

    public PointF toPointF(Point point) {
        return new PointF((float)point.x, (float)point.y);
    }

    /**
     * Direction 0 adds delta to x of every point whose lineId matches, and direction 1 adds it to
     * y of every point whose edgeId matches. Ids of 0 or below move nothing, and matching Points
     * change in place.
     */
    public void moveControlPoint(int lineId, int direction, int delta) {
        for (CollagePoint temp : controlPoints) {
            if (direction == 0 && temp.getLineId() == lineId && lineId > 0)
                temp.getPoint().x += delta;
            if (direction == 1 && temp.getEdgeId() == lineId && lineId > 0)
                temp.getPoint().y += delta;
        }
    }

    // Polygon centroid by the shoelace formula
    public PointF centroid() {
        PointF cen = new PointF();
        int npoly = controlPoints.size();
        // An extra slot repeats the first point, so both loops can read index + 1 without
        // wrapping.
        PointF pts[] = new PointF[npoly + 1];
        float area = 0;
        int index;

        for (index = 0; index < npoly; index++)
            pts[index] = new PointF(controlPoints.get(index).getPoint().x, controlPoints.get(index).getPoint().y);
        pts[npoly] = new PointF();
        pts[npoly].x = pts[0].x;
        pts[npoly].y = pts[0].y;

        for (index = 0; index < npoly; index++) {
            double cross2 = cross(index, index + 1, pts);
            area += cross2;
        }
        // Signed area: its sign follows the winding, and dividing by 6 * area below cancels it, so
        // either winding gives the same centroid.
        area /= 2f;

        for (index = 0; index < npoly; index++) {
            double term = pts[index].x + pts[index + 1].x;
            double cross2 = cross(index, index + 1, pts);
            term *= cross2;
            cen.x += term;
            term = pts[index].y + pts[index + 1].y;
            cross2 = cross(index, index + 1, pts);
            term *= cross2;
            cen.y += term;
        }
        // When every cross product is zero, the sums and area are all zero, 0/0 is NaN, and
        // Math.round maps it to 0, so such a polygon gets centroid (0,0).
        cen.x = (float) Math.round(cen.x / (6f * area));
        cen.y = (float) Math.round(cen.y / (6f * area));

        return cen;
    }

    public PointF projectPoint(PointF p1, PointF p2, PointF point) {
        return projectOnLine(point.x, point.y,
                p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Projects (px,py) onto the infinite line through the two points: t is the scalar projection
     * over the squared length, so the foot may lie beyond the segment.
     */
    private PointF projectOnLine(float px, float py,
                                 float x1, float y1, float x2, float y2) {

        float x12 = x2 - x1;
        float y12 = y2 - y1;
        float x21 = x1 - x2;
        float y21 = y1 - y2;

        // Example: line (0,0)-(10,0) and point (3,5) give t = 30 / 100 = 0.3 and foot (3,0).
        float t = (((px - x1) * x12) + ((py - y1) * y12)) /
                ((x21 * x21) + (y21 * y21));

        x1 += x12 * t;
        y1 += y12 * t;

        return new PointF(x1, y1);
    }

    private double distance(PointF pointA, PointF pointB) {
        return Math.sqrt((pointA.x - pointB.x) * (pointA.x - pointB.x) + (pointA.y - pointB.y) * (pointA.y - pointB.y));
    }

    public int getSpacing() {
        // Rounds half up to an int.
        return (int)(spacing + 0.5f);
    }
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public boolean isHorizontalEnabled() {
        return horizontalEnabled;
    }

    public boolean isVerticalEnabled() {
        return verticalEnabled;
    }
    public boolean isOutlined() {
        return outlined;
    }

    public CollageTemplate() {
    }

    public CollageTemplate(List<CollagePoint> points, int previewSize, int padding, int spacing) {
        controlPoints = points;
        this.padding = padding;
        this.spacing = spacing;
    }
    public CollageTemplate(List<CollagePoint> points, int previewSize, int padding, int spacing, String path, Context context) {
        controlPoints = points;
        this.padding = padding;
        this.spacing = spacing;
        imagePath = path;
    }

    /**
     * Returns null when no image path is set. Otherwise it decodes the path as an app asset and,
     * if that yields null, as a file under collagetemplate/.
     */
    public Bitmap loadImage(Context context) {

        if (imagePath == null)
            return null;

        Resources resources = context.getResources();

        Bitmap bitmap = BitmapUtils.decodeAssetStream(resources, imagePath);

        if (bitmap == null)
            bitmap = BitmapUtils.decodeExternalFile(context,"collagetemplate/" + imagePath);

        return bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }
    public List<CollagePoint> getControlPoints() {
        return controlPoints;
    }

    public int getPadding() {
        return padding;
    }
    /**
     * Builds the cell's Path from the scaled outline, mapping each point through (p - d) * scale
     * and rounding half up. Fewer than three points returns null.
     */
    public Path buildPath(float scale_x, float scale_y, int dx, int dy, float customscale) {
        Path path;
        Point temp, temp2;

        path = new Path();

        List<Point> points = getScaledPoints(customscale);


        if (points.size() < 3)
            return null;

        for (int index = 0; index < points.size(); index ++) {
            temp = points.get(index);
            int x = (int) ((((temp.x - dx) * scale_x) + 0.5f));
            int y = (int) ((((temp.y - dy) * scale_y) + 0.5f));
            if (index == 0)
                path.moveTo(x, y);
            else {
                // Scaled point i matches control point i, so a curved point becomes the control
                // point of a quadratic ending at the next point, and that next point is consumed
                // here.
                if (controlPoints.get(index).isCurved()) {
                    temp2 = points.get(index + 1);
                    int nx = (int) (((temp2.x - dx) * scale_x) + 0.5f);
                    int ny = (int) (((temp2.y - dy) * scale_y) + 0.5f);
                    path.quadTo(x, y, nx, ny);
                    index++;
                } else
                    path.lineTo(x, y);
            }
        }

        // Adds the last segment back to the first point.
        path.close();

        return path;
    }

    /**
     * Computes how far the border with id kind may be dragged: extra 0 reads lineId and x, extra 1
     * reads edgeId and y. For each matching point it checks the neighbour that doesn't share the
     * id, taking the previous point when the next one does. It keeps 200 units from that
     * neighbour, and only MinX and MaxX of the passed bounds are written.
     */
    public Bounds fillBounds(int kind, int extra, Bounds bounds) {
        int minx = 3060;
        int maxx = -3060;

        for (int index = 0; index < controlPoints.size(); index ++) {
            CollagePoint current = controlPoints.get(index);
            CollagePoint next = index == controlPoints.size() - 1 ? controlPoints.get(0) : controlPoints.get(index + 1);
            CollagePoint previous = controlPoints.get(index == 0 ? controlPoints.size() - 1 : index - 1);

            if (extra == 0 && current.getLineId() == kind && kind > 0) {
                if (next.getLineId() == kind) {
                    if (previous.getPoint().x >= current.getPoint().x) {
                        // Example: current x 1000 with a neighbour at 1500 gives 300, and the
                        // smallest such value becomes minx. A neighbour at 400 gives -400, and the
                        // largest such value becomes maxx. With padding 20 and spacing 10 the
                        // stored limits are 270 and -370.
                        int tempx = previous.getPoint().x - 200 - current.getPoint().x;
                        if (tempx < minx)
                            minx = tempx;
                    } else {
                        int tempx = previous.getPoint().x + 200 - current.getPoint().x;
                        if (tempx > maxx)
                            maxx = tempx;
                    }
                }
                else {
                    if (next.getPoint().x >= current.getPoint().x) {
                        int tempx = next.getPoint().x - 200 - current.getPoint().x;
                        if (tempx < minx)
                            minx = tempx;
                    }
                    else {
                        int tempx = next.getPoint().x + 200 - current.getPoint().x;
                        if (tempx > maxx)
                            maxx = tempx;
                    }
                }
            }

            if (extra == 1 && current.getEdgeId() == kind && kind > 0) {
                if (kind == next.getEdgeId()) {
                    if (previous.getPoint().y >= current.getPoint().y) {
                        int tempx = previous.getPoint().y - 200 - current.getPoint().y;
                        if (tempx < minx)
                            minx = tempx;
                    }
                    else {
                        int tempx = previous.getPoint().y + 200 - current.getPoint().y;
                        if (tempx > maxx)
                            maxx = tempx;
                    }
                }
                else {
                    if (next.getPoint().y >= current.getPoint().y) {
                        int tempx = next.getPoint().y - 200 - current.getPoint().y;
                        if (tempx < minx)
                            minx = tempx;
                    }
                    else {
                        int tempx = next.getPoint().y + 200 - current.getPoint().y;
                        if (tempx > maxx)
                            maxx = tempx;
                    }
                }
            }

        }

        // With no matching point these remain 3060 and -3060 before padding and spacing are taken
        // off.
        bounds.setMinX(minx - padding - (int)spacing);
        bounds.setMaxX(maxx + padding + (int)spacing);

        return bounds;
    }

    /**
     * Creates one handle per pair of neighbouring control points, last and first included, that
     * share a positive lineId (mode 0, id in kind) or a positive edgeId (mode 1, id in extra). A
     * pair sharing both gets two handles. Each anchor is the midpoint of the pair's scaled outline
     * points at customscale 1.
     */
    public List<Bounds> buildHandles() {
        List<Bounds> handles = new ArrayList<>();
        Bounds bounds;
        List<Point> points = getScaledPoints(1);

        for (int i = 0; i < controlPoints.size(); i ++) {
            if (i == controlPoints.size() - 1) {
                if (controlPoints.get(i).getLineId() > 0 && controlPoints.get(i).getLineId() == controlPoints.get(0).getLineId()) {
                    bounds = new Bounds();
                    bounds.getAnchor().x = (points.get(0).x + points.get(i).x) / 2;
                    bounds.getAnchor().y = (points.get(0).y + points.get(i).y) / 2;
                    bounds.setKind(controlPoints.get(i).getLineId());
                    bounds.setMode(0);

                    handles.add(bounds);
                }
                if (controlPoints.get(i).getEdgeId() > 0 && controlPoints.get(i).getEdgeId() == controlPoints.get(0).getEdgeId()) {
                    bounds = new Bounds();
                    bounds.getAnchor().x = (points.get(0).x + points.get(i).x) / 2;
                    bounds.getAnchor().y = (points.get(0).y + points.get(i).y) / 2;
                    bounds.setExtra(controlPoints.get(i).getEdgeId());
                    bounds.setMode(1);

                    handles.add(bounds);
                }
            } else {
                if (controlPoints.get(i).getLineId() > 0 && controlPoints.get(i).getLineId() == controlPoints.get(i + 1).getLineId()) {
                    bounds = new Bounds();
                    bounds.getAnchor().x = (points.get(i + 1).x + points.get(i).x) / 2;
                    bounds.getAnchor().y = (points.get(i + 1).y + points.get(i).y) / 2;
                    bounds.setKind(controlPoints.get(i).getLineId());
                    bounds.setMode(0);

                    handles.add(bounds);
                }

                if (controlPoints.get(i).getEdgeId() > 0 && controlPoints.get(i).getEdgeId() == controlPoints.get(i + 1).getEdgeId()) {
                    bounds = new Bounds();
                    bounds.getAnchor().x = (points.get(i + 1).x + points.get(i).x) / 2;
                    bounds.getAnchor().y = (points.get(i + 1).y + points.get(i).y) / 2;
                    bounds.setExtra(controlPoints.get(i).getEdgeId());
                    bounds.setMode(1);

                    handles.add(bounds);
                }
            }
        }
        return handles;
    }
}
