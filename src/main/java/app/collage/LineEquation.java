/*
 * Stores one straight line as y = slope * x + intercept, together with a point on it. When
 * vertical is set, CollageTemplate.computeOutline ignores slope and intercept and takes the line's
 * x from that point.
 */
package app.collage;

import android.graphics.PointF;

public class LineEquation {
    private double slope;
    private double intercept;
    private PointF point;
    private boolean vertical = false;

    public boolean isVertical() {
        return vertical;
    }
    public double getSlope() {
        return slope;
    }
    public double getIntercept() {
        return intercept;
    }
    public PointF getPoint() {
        return point;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
    public void setSlope(double slope) {
        this.slope = slope;
    }
    public void setIntercept(double intercept) {
        this.intercept = intercept;
    }
    public void setPoint(PointF point) {
        this.point = point;
    }
}
