package app.textoverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * One text layer: text, font name and path, gravity, a main Bounds, and a separate list of extra
 * Bounds.
 */
public class TextLayer
{
    private String text = "";
    /**
     * Starts as an all-zero Bounds rather than null.
     */
    private Bounds bounds =  new Bounds();;

    private String fontName = "";
    private String fontPath = "";
    private int gravity = 0;
    private List<Bounds> boundsList = new ArrayList<>();

    public void addBounds (Bounds box) {
        boundsList.add(box);
    }

    public Bounds getBounds () {
        return bounds;
    }

    public String getText () {
        return text;
    }

    public int getGravity () {
        return gravity;
    }

    /**
     * Returns the live list. addBounds and any callers share and modify the same list.
     */
    public List<Bounds> getBoundsList () {
        return boundsList;
    }

    public String getFontPath() {
        return fontPath;
    }

    public String getFontName(){
        return  fontName;
    }

    /**
     * Stores the reference, so later changes to the passed Bounds show up here.
     */
    public void setBounds (Bounds bounds) {
        this.bounds = bounds;
    }

    public void setText (String text) {
        this.text = text;
    }

    public void setGravity (int gravity) {
        this.gravity = gravity;
    }

    public void setFontPath (String fontPath) {
        this.fontPath = fontPath;
    }

    public void setFontName (String fontName) {
        this.fontName = fontName;
    }
}
