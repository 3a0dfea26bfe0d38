/*
 * A ViewPager that decides during each gesture whether its parent may intercept touches. On press
 * it blocks interception, and on each move it compares horizontal and vertical distance from the
 * press point. It hands the gesture back to the parent when the drag is mostly vertical, or when
 * it pushes past the first or last page.
 */
package com.zenroro.collage.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    private int downX;
    private int downY;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Blocking at press time keeps the parent from taking the gesture before the first
                // move can be judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Raw screen coordinates are stored so later moves are measured from the same
                // origin.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();

                int disX = Math.abs(moveX - downX);
                int disY = Math.abs(moveY - downY);

                // let the parent take over vertical swipes and swipes past the first or last page
                if (disX > disY) {
                    // Equal distances, including zero, go to the else branch and release the
                    // parent too.
                    if (moveX > downX && getCurrentItem() == 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (moveX < downX && getCurrentItem() == getAdapter().getCount() - 1) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // Only the parent's flag is changed here; the event itself always goes on to normal
        // ViewPager dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
