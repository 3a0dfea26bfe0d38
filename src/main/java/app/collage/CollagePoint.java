/*
 * Holds one outline vertex. CollageTemplate moves points sharing a positive lineId along x and a
 * positive edgeId along y, pushes edges outward when both ends share a non-zero groupId, and draws
 * curved points as quadratic curves.
 */
package app.collage;

import android.graphics.Point;

public class CollagePoint {
    public enum MoveType {
        canMove,
        noMove
    }
    /**
     * Stored by reference, so moveControlPoint changes this object's x and y in place.
     */
    public Point point;
    private int lineId = 0;
    private boolean curved = false;
    private int groupId = 0;
    private int edgeId = 0;

    public CollagePoint() {
        MoveType moveType = MoveType.noMove;
    }

    public Point getPoint() {
        return point;
    }
    public boolean isCurved() {
        return curved;
    }
    public int getGroupId() {
        return groupId;
    }
    public int getLineId() {
        return lineId;
    }
    public int getEdgeId() {
        return edgeId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    public void setPoint(Point point) {
        this.point = point;
    }
    public void setLineId(int lineId) {
        this.lineId = lineId;
    }
    public void setEdgeId(int edgeId) {
        this.edgeId = edgeId;
    }
}
