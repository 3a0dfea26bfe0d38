package gesture;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Mask of a template cell or decoration, built from a shape description "kind:numbers".
 * Numbers are in template units, relative to the cell's top-left corner, and separated by commas
 * or spaces:
 * <ul>
 * <li>{@code rect:} or {@code rect:l,t,r,b} - the whole cell, or a rectangle in it</li>
 * <li>{@code oval:} or {@code oval:l,t,r,b} - the ellipse filling the cell, or that rectangle</li>
 * <li>{@code round:radius} - the whole cell with rounded corners</li>
 * <li>{@code poly:x1,y1,x2,y2,...} - a closed polygon</li>
 * </ul>
 * A second description, given with the image size, is measured in that image's units, stretched
 * over the cell and added to the first shape.
 */
public class MaskPath {
    private final Path path = new Path();
    private float scaleX = 1;
    private float scaleY = 1;

    public MaskPath(String shapeDesc, int width, int height) {
        addShape(path, shapeDesc, width, height);
    }

    public MaskPath(String shapeDesc, String path2, int width, int height, int imageWidth, int imageHeight) {
        this(shapeDesc, width, height);
        Path second = new Path();
        addShape(second, path2, imageWidth, imageHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(imageWidth > 0 ? (float) width / imageWidth : 1, imageHeight > 0 ? (float) height / imageHeight : 1);
        second.transform(matrix);
        path.addPath(second);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /** The shape in view pixels, placed at the top-left corner of rect. */
    public Path toPath(Rect rect) {
        Path result = new Path(path);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(rect.left, rect.top);
        result.transform(matrix);
        return result;
    }

    private static void addShape(Path path, String desc, int width, int height) {
        int colon = desc.indexOf(':');
        String kind = desc.substring(0, colon).trim();
        float[] v = parseNumbers(desc.substring(colon + 1));
        RectF box = v.length >= 4 ? new RectF(v[0], v[1], v[2], v[3]) : new RectF(0, 0, width, height);
        switch (kind) {
            case "oval":
                path.addOval(box, Path.Direction.CW);
                break;
            case "round":
                float radius = v.length > 0 ? v[0] : 0;
                path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
                break;
            case "poly":
                for (int i = 0; i + 1 < v.length; i += 2) {
                    if (i == 0) {
                        path.moveTo(v[i], v[i + 1]);
                    } else {
                        path.lineTo(v[i], v[i + 1]);
                    }
                }
                path.close();
                break;
            default:
                path.addRect(box, Path.Direction.CW);
                break;
        }
    }

    private static float[] parseNumbers(String text) {
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return new float[0];
        }
        String[] parts = trimmed.split("[,\\s]+");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i]);
        }
        return values;
    }
}
