/*
 * Keeps only the on-screen rows of a ListAdapter as children and lays them out in one horizontal
 * line. A scroll, fling or scrollToOffset sets nextX, the target scroll position, and requests a
 * layout. onLayout then shifts the children by the gap from currentX, drops the children that
 * moved off screen into a recycle queue, fills the gaps with adapter rows (reusing queued views),
 * and places each child. leftIndex, rightIndex and displayOffset track which rows are shown and
 * where the first one starts.
 */
package com.zenroro.collage.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontal list: the adapter's rows are laid out left to right, centred vertically, and only
 * the rows on screen are kept as children. Drag and fling scroll it; a tap reports the row to the
 * OnItemClickListener.
 */
public class WBHorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Adapter position just left of the first child, so the children show rows leftIndex + 1 to
     * rightIndex - 1, and -1 means the first child is row 0.
     */
    private int leftIndex = -1;
    /**
     * Adapter position of the next row to add on the right.
     */
    private int rightIndex = 0;
    /**
     * Scroll position of the last layout; nextX is the one the next layout moves to.
     */
    private int currentX;
    private int nextX;
    /**
     * Largest allowed scroll; it stays unbounded until the last row has been measured.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child, zero or negative once rows have scrolled off the left.
     */
    private int displayOffset = 0;
    private boolean dataChanged = false;
    /**
     * Recycled children, handed back to the adapter as convertView.
     */
    private final Queue<View> removedViews = new LinkedList<View>();
    private final Scroller scroller;
    private final GestureDetector gesture;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public WBHorizontalListView(Context context) {
        this(context, null);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The distance is previous minus current position, so dragging left gives a
                // positive dx and scrolls further right in the list.
                nextX += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocity is negated because a leftward fling is negative but must raise the
                // scroll position; the fling stays within 0..maxX.
                scroller.fling(nextX, 0, (int) -vx, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        // Child i shows the adapter row at leftIndex + 1 + i, e.g. leftIndex 4
                        // makes child 0 row 5.
                        int position = leftIndex + 1 + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    private void reset() {
        leftIndex = -1;
        rightIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        // Children go to the recycle queue before removal so the next fill can reuse them.
        for (int i = 0; i < getChildCount(); i++) {
            removedViews.offer(getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
        // Views made by the previous adapter are dropped so the new adapter never gets one as
        // convertView.
        removedViews.clear();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Scrolls so that the list starts x pixels from its first row. */
    public void scrollToOffset(int x) {
        scroller.forceFinished(true);
        // Only negatives are clamped here; onLayout caps the value at maxX.
        nextX = Math.max(0, x);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // reset zeroes currentX, so the old scroll is moved into nextX and the rows are rebuilt
        // from row 0 shifted left by it.
        if (dataChanged) {
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        // While a fling runs, each layout takes the scroller's current position.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // Shift to apply to the children: from currentX 100 to nextX 130 gives dx -30, moving each
        // child 30 px left.
        int dx = currentX - nextX;
        // Removing first puts the off-screen views in the queue before fillList asks for new ones.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            // Keeps requesting layouts, one per posted frame, until the fling ends.
            post(this::requestLayout);
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // A child without params gets its content's width and the view's full height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        int heightSpec;
        if (params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (params.height == LayoutParams.MATCH_PARENT) {
            // MATCH_PARENT height becomes exactly the view's height; other negative heights may
            // use up to it.
            heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Adds rows while the right edge, after the shift, is still inside the view.
        while (rightEdge + dx < getWidth() && rightIndex < adapter.getCount()) {
            View child = adapter.getView(rightIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightIndex == adapter.getCount() - 1) {
                // Measured at the last row: with currentX 0, rows ending at 900 and width 720,
                // maxX becomes 180; a list narrower than the view gets 0 and cannot scroll.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftIndex >= 0) {
            View child = adapter.getView(leftIndex, removedViews.poll(), this);
            // Inserted at index 0, and displayOffset moves left by its width so positionItems
            // starts the line before it.
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge, after the shift, is at or left of 0 is fully hidden;
        // displayOffset moves past it so the next child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // A child whose left edge, after the shift, is at or past the width is fully hidden on the
        // right.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                // Centres each child vertically: height 200 and child 120 give top 40; a taller
                // child is pinned to the top.
                int top = Math.max(0, (getHeight() - h) / 2);
                child.layout(left, top, left + w, top + h);
                left += w;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, then the gesture detector sees every event, and returning
        // true keeps the whole gesture coming here.
        super.dispatchTouchEvent(ev);
        gesture.onTouchEvent(ev);
        return true;
    }
}
