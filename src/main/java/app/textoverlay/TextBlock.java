package app.textoverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds text, a label and a list of boxes. The scale, opacity, align and index setters accept
 * values but store nothing.
 */
public class TextBlock
{

    private String text = "";
    private String label = "";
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

    public String getText () { return text; }

    public String getLabel () { return label; }

    public void setScale(double scale) {

    }

    public void setOpacity(int opacity) {

    }

    public void setText (String text) {
        this.text = text;
    }

    public void setLabel (String label) {
        this.label = label;
    }

    public void setAlign(int align) {

    }

    public void setIndex(int index) {

    }



}
