/*
 * Image item holding one colour resolved from a resource ID; setContext must be called first.
 */
package app.collage.item;

public class ColorItem extends ImageItem {

    private int color;


    public int getColor(){
        return  this.color;
    }

    public void setColorRes(int colorRes) {
        this.color = getResources().getColor(colorRes);
    }
}
