/*
 * Integer rectangle stored as left, top, width and height, with right and bottom derived from
 * them. toRect converts it to an Android Rect of edges, so (10,20,30,40) gives Rect(10,20,40,60).
 */
package app.textoverlay;

import android.graphics.Rect;

public class Bounds
{
	public int left = 0;
	public int top = 0;
	public int width = 0;
	public int height = 0;

	public Bounds() {

	}

	public Bounds(int left, int top, int width, int height)
	{
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	@Override
	public Bounds clone(){
		return new Bounds(left,top,width,height);
	}

	public int getBottom() {
        return top + height;
    }

	public Rect toRect(){
		return  new Rect(left,top,getRight(),getBottom());
	}

	public int getRight() {
        return left + width;
    }
}
