package app.textoverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a background, mask and list of boxes. The scale, opacity, align and index setters accept
 * values but store nothing.
 */
public class TextBlock
{

    private String mask = "";
    private String background = "";
    private List<Bounds> boxes = new ArrayList<>();

    public void addBox (Bounds box) {
        boxes.add(box);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect this block.
     */
    public List<Bounds> getBoxes () {
        return boxes;
    }

    public String getMask () { return mask; }

    public String getBackground () { return background; }

    public void setScale(double scale) {

    }

    public void setOpacity(int opacity) {

    }

    public void setMask (String mask) {
        this.mask = mask;
    }

    public void setBackground (String background) {
        this.background = background;
    }

    public void setAlign(int align) {

    }

    public void setIndex(int index) {

    }



}
