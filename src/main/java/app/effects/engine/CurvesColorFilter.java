/*
 * Feeds lookup tables to the inherited BaseCurveFilter, from either one curve shared by red, green
 * and blue or three curves in red, green, blue order. setCurves swaps the curves and clears the
 * inherited initialized flag, so the next computeTables call rebuilds the tables once.
 */
package app.effects.engine;

import app.curve.Curve;

import app.effects.core.BaseCurveFilter;

public class CurvesColorFilter extends BaseCurveFilter {
    private Curve[] curves = new Curve[1];

    public CurvesColorFilter() {
        // Starts with three default curves, replacing the one-element array set by the field
        // initializer.
        this.curves = new Curve[3];
        this.curves[0] = new Curve();
        this.curves[1] = new Curve();
        this.curves[2] = new Curve();
    }

    @Override
    protected void computeTables() {
        if (!initialized) {
            initialized = true;

            // A single curve applies to all three channels
            if (this.curves.length == 1) {
                int[] table = this.curves[0].buildLookupTable();
                blueTable = table;
                greenTable = table;
                redTable = table;
            } else {
                redTable = this.curves[0].buildLookupTable();
                greenTable = this.curves[1].buildLookupTable();
                blueTable = this.curves[2].buildLookupTable();
            }
        }

    }

    public void setCurves(Curve[] curves) {
        // A null array or any length other than 1 or 3 throws, and the previous curves stay in
        // place.
        if (curves == null || curves.length != 1 && curves.length != 3) {
            throw new IllegalArgumentException("Curves must be length 1 or 3");
        } else {
            this.curves = curves;
            initialized = false;
        }
    }

    @Override
    public String toString() {
        return "Colors/Curves...";
    }
}
