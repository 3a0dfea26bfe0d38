/*
 * Holds gradient settings and builds a new GradientDrawable from the orientation, colors and
 * gradient type on each createDrawable call.
 */
package imageloader;

import android.graphics.drawable.GradientDrawable;

import app.collage.item.BackgroundItem;

/**
 * Represents the gradient config
 */
public class GradientConfig extends BackgroundItem {

    GradientDrawable.Orientation orientation;
    /**
     * Defaults to two zeros, which is transparent; setColors stores the caller's array itself, so
     * later edits to it show up in the next drawable.
     */
    int[] colors = new int[2];
    /**
     * 0 is GradientDrawable.LINEAR_GRADIENT.
     */
    int gradientType = 0;
    /**
     * Only stored and returned; createDrawable does not use it.
     */
    GradientDrawable.Orientation endOrientation;

    public GradientDrawable createDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        gradientDrawable.setGradientType(gradientType);

        return gradientDrawable;
    }

    public GradientDrawable.Orientation getOrientation() {
        return orientation;
    }


    public GradientDrawable.Orientation getEndOrientation() {
        return endOrientation;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }

    public void setEndOrientation(GradientDrawable.Orientation endOrientation) {
        this.endOrientation = endOrientation;
    }
}
