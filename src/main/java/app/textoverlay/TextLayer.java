/*
 * Plain mutable holder with no logic. The strings start empty, filter starts at 0, and the main
 * Bounds starts at all zeros, so getBounds is not null by default.
 */
package app.textoverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer: background, mask, second mask, filter, a main Bounds, and a separate list of extra
 * Bounds.
 */
public class TextLayer
{
    private String background = "";
    private Bounds bounds =  new Bounds();;

    private String mask = "";
    private String mask2 = "";
    private int filter = 0;
    /**
     * getBoundsList returns this live list, so a caller's edits change the layer. addBounds
     * appends without checking for duplicates or null.
     */
    private List<Bounds> boundsList = new ArrayList<>();

    public void addBounds (Bounds box) {
        boundsList.add(box);
    }

    public Bounds getBounds () {
        return bounds;
    }

    public String getBackground () {
        return background;
    }

    public int getFilter () {
        return filter;
    }

    public List<Bounds> getBoundsList () {
        return boundsList;
    }

    public String getMask2() {
        return mask2;
    }

    public String getMask(){
        return  mask;
    }

    /**
     * Stores the reference, so the caller's later edits to its public fields show through
     * getBounds.
     */
    public void setBounds (Bounds bounds) {
        this.bounds = bounds;
    }

    public void setBackground (String background) {
        this.background = background;
    }

    public void setFilter (int filter) {
        this.filter = filter;
    }

    public void setMask2 (String mask2) {
        this.mask2 = mask2;
    }

    public void setMask (String mask) {
        this.mask = mask;
    }
}
