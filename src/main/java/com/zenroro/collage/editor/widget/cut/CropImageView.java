/*
 * An interactive crop view. It fits an image into a display area the view's width across and
 * showHeight tall, darkens everything outside a crop rectangle, and draws a CropFrameDrawable
 * around that rectangle. A touch either moves the rectangle or drags a corner. Corner drags and
 * setCanvasStyle go through adjustCropRect, which picks a size obeying the chosen ratio style and
 * hands it to setCropDrawable; the next onDraw then runs updateLayout, which re-centres the crop
 * rectangle at that size. On release clampCropRect pushes the rectangle back inside the image, and
 * getCropImage cuts that area out as a bitmap.
 */
package com.zenroro.collage.editor.widget.cut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    // ID codes for dragging behaviour
    private static final int DRAG_TL = 1; // top-left corner
    private static final int DRAG_TR = 2; // top-right corner
    private static final int DRAG_BL = 3; // bottom-left corner
    private static final int DRAG_BR = 4; // bottom-right corner
    private static final int DRAG_MOVE = 5; // move rectangle
    private static final int DRAG_NONE = 6; // touch outside the frame
    private static final int DRAG_IDLE = 7; // no drag in progress

    /**
     * Its bounds are cropRect grown by half a handle, set in updateLayout and read by hitTest.
     */
    protected CropFrameDrawable cropFrame;

    protected Drawable sourceDrawable;
    /**
     * Source width over height, set by updateLayout on a fresh layout and 0 before that. Above 1
     * the image is fitted to the view width, otherwise to showHeight.
     */
    protected float aspectRatio = 0;

    /**
     * Where the image sits, fitted and centred in the display area. imageBounds is set equal to it
     * and is what the drawable is drawn into, so getCropImage's width ratio between the two is 1.
     */
    protected Rect fitRect = new Rect();
    protected Rect imageBounds = new Rect();
    /**
     * Crop area in view pixels: the region left undimmed and cut out by getCropImage.
     */
    protected Rect cropRect = new Rect();

    /**
     * Set by setCropDrawable and cleared by updateLayout once the rectangles are rebuilt.
     */
    protected boolean needsLayout = true;

    /**
     * Requested crop size; updateLayout scales it down proportionally if it exceeds the display
     * area.
     */
    private float cropWidth;
    private float cropHeight;
    /**
     * Records whether the press landed inside cropRect itself; a press in the frame's outer margin
     * still gets DRAG_MOVE but will not move the rectangle.
     */
    private boolean touchInside = true;
    private float touchX = 0, touchY = 0;
    private int pointerMode = 1; // 1 - single pointer, 2 - second pointer just down, 3 - multiple pointers
    public int dragMode = DRAG_IDLE;
    /**
     * 0 and unknown values give free sizing and 1 gives a square. Even styles 2, 4, 6, 8, 10 give
     * width:height 1:2, 2:3, 3:4, 4:5, 9:16, and odd styles 3, 5, 7, 9, 11 give 2:1, 3:2, 4:3,
     * 5:4, 16:9.
     */
    private int canvasStyle = 0;
    /**
     * Pixel height of the display area; its width is always getRight().
     */
    private float showHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    private void initView(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                // Forces software drawing for this view; any exception is printed and construction
                // continues.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cropFrame = new CropFrameDrawable(context);
    }

    /**
     * Clamps the current crop size to between MIN_RECT_SIZE and the fitted image size, applies the
     * ratio style, and passes the result to setCropDrawable. The rectangle is then re-centred on
     * the next draw instead of staying where it was dragged.
     */
    private void adjustCropRect(boolean drag) {
        float tempRectWidth, tempRectHeight;
        float maxRectwidth, maxRectHeight;

        if (aspectRatio > 1) {
            // For a wide image the limits come from the full width: with width 1080 and ratio 1.5
            // the maximum is 1080x720, and a width of 20 is raised to 30.
            tempRectWidth = (cropRect.width() > getRight()) ? getRight() : ((cropRect.width() > MIN_RECT_SIZE) ? cropRect.width() : MIN_RECT_SIZE);
            tempRectHeight = (cropRect.height() > getRight() / aspectRatio) ? (int) (getRight() / aspectRatio) : ((cropRect.height() > MIN_RECT_SIZE) ? cropRect.height() : MIN_RECT_SIZE);

            maxRectwidth = getRight();
            maxRectHeight = (int) (getRight() / aspectRatio);
        } else {
            tempRectWidth = (cropRect.width() > showHeight * aspectRatio) ? showHeight * aspectRatio : ((cropRect.width() > MIN_RECT_SIZE) ? cropRect.width() : MIN_RECT_SIZE);
            tempRectHeight = (cropRect.height() > showHeight) ? showHeight : ((cropRect.height() > MIN_RECT_SIZE) ? cropRect.height() : MIN_RECT_SIZE);

            maxRectwidth = showHeight * aspectRatio;
            maxRectHeight = showHeight;
        }

        // A style change starts from the largest area, so the styled rectangle is as big as will
        // fit.
        if (!drag) {
            tempRectWidth = maxRectwidth;
            tempRectHeight = maxRectHeight;
        }

        if (tempRectWidth > maxRectwidth) {
            tempRectWidth = maxRectwidth;
        }

        if (tempRectHeight > maxRectHeight) {
            tempRectHeight = maxRectHeight;
        }

        float rectResult = maxRectwidth; //宽
        float rectResult2 = maxRectHeight; // 高
        switch (canvasStyle) {
            // The square side follows the shorter fitted dimension; a 1080x720 maximum with no
            // drag gives 720x720.
            case 1:
                if (aspectRatio > 1) {
                    rectResult = tempRectHeight;
                } else {
                    rectResult = tempRectWidth;
                }
                rectResult2 = rectResult;
                break;
            case 2:
                // Tall ratios are derived from the height unless that overflows. For 1080x720 with
                // no drag, 720/2 = 360 fits the width, but 1080*2 = 2160 exceeds 720, so the width
                // becomes 720/2 = 360 and the height stays 720.
                if (tempRectHeight / 2 > maxRectwidth) {
                    rectResult2 = maxRectwidth * 2;
                } else if (tempRectWidth * 2 > maxRectHeight) {
                    rectResult = maxRectHeight / 2;
                } else {
                    rectResult = tempRectHeight / 2;
                    rectResult2 = tempRectHeight;
                }
                break;
            case 3:
                // Wide ratios are derived from the width; for 1080x720, 1080/2 = 540 fits under
                // 720, giving 1080x540.
                if (tempRectWidth / 2 > maxRectHeight) {
                    rectResult = maxRectHeight * 2;
                } else {
                    rectResult = tempRectWidth;
                    rectResult2 = tempRectWidth / 2;
                }
                break;
            // Cases 4, 6, 8 and 10 follow case 2 with ratios 2:3, 3:4, 4:5 and 9:16.
            case 4:
                if (tempRectHeight / 3 * 2 > maxRectwidth) {
                    rectResult2 = maxRectwidth / 2 * 3;
                } else if (tempRectWidth / 2 * 3 > maxRectHeight) {
                    rectResult = maxRectHeight / 3 * 2;
                } else {
                    rectResult = tempRectHeight / 3 * 2;
                    rectResult2 = tempRectHeight;
                }
                break;
            // Cases 5, 7, 9 and 11 follow case 3 with ratios 3:2, 4:3, 5:4 and 16:9.
            case 5:
                if (tempRectWidth / 3 * 2 > maxRectHeight) {
                    rectResult = maxRectHeight / 2 * 3;
                } else {
                    rectResult = tempRectWidth;
                    rectResult2 = tempRectWidth / 3 * 2;
                }
                break;
            case 6:
                if (tempRectHeight / 4 * 3 > maxRectwidth) {
                    rectResult2 = maxRectwidth / 3 * 4;
                } else if (tempRectWidth / 3 * 4 > maxRectHeight) {
                    rectResult = maxRectHeight / 4 * 3;
                } else {
                    rectResult = tempRectHeight / 4 * 3;
                    rectResult2 = tempRectHeight;
                }
                break;
            case 7:
                if (tempRectWidth / 4 * 3 > maxRectHeight) {
                    rectResult = maxRectHeight / 3 * 4;
                } else {
                    rectResult = tempRectWidth;
                    rectResult2 = tempRectWidth / 4 * 3;
                }
                break;
            case 8:
                if (tempRectHeight / 5 * 4 > maxRectwidth) {
                    rectResult2 = maxRectwidth / 4 * 5;
                } else if (tempRectWidth / 4 * 5 > maxRectHeight) {
                    rectResult = maxRectHeight / 5 * 4;
                } else {
                    rectResult = tempRectHeight / 5 * 4;
                    rectResult2 = tempRectHeight;
                }
                break;
            case 9:
                if (tempRectWidth / 5 * 4 > maxRectHeight) {
                    rectResult = maxRectHeight / 4 * 5;
                } else {
                    rectResult = tempRectWidth;
                    rectResult2 = tempRectWidth / 5 * 4;
                }
                break;
            case 10:
                if (tempRectHeight / 16 * 9 > maxRectwidth) {
                    rectResult2 = maxRectwidth / 9 * 16;
                } else if (tempRectWidth / 9 * 16 > maxRectHeight) {
                    rectResult = maxRectHeight / 16 * 9;
                } else {
                    rectResult = tempRectHeight / 16 * 9;
                    rectResult2 = tempRectHeight;
                }
                break;
            case 11:
                if (tempRectWidth / 16 * 9 > maxRectHeight) {
                    rectResult = maxRectHeight / 9 * 16;
                } else {
                    rectResult = tempRectWidth;
                    rectResult2 = tempRectWidth / 16 * 9;
                }
                break;
            default:
                // Free sizing keeps the clamped width and height as they are.
                rectResult = tempRectWidth;
                rectResult2 = tempRectHeight;
                break;
        }
        // The same drawable is passed back; only the size changes, and needsLayout makes the next
        // draw rebuild cropRect.
        setCropDrawable(sourceDrawable, rectResult, rectResult2);
    }

    /**
     * Lower bound in pixels for each side of the crop rectangle in adjustCropRect.
     */
    private static final int MIN_RECT_SIZE = 30;

    /**
     * Moves cropRect, without resizing it, back inside the fitted image area, using the same
     * centring formulas as updateLayout. For a 1080-wide view, showHeight 1000 and ratio 1.5, the
     * image spans y 140..860. A rectangle at top 100 with height 300 moves to top 140, and one
     * whose bottom is 900 moves to top 1000 - 300 - 140 = 560.
     */
    protected void clampCropRect() {
        float tempX = 0;
        float tempY = 0;


        float tempXCenterImg;
        float tempYCenterImg;

        int xChange = 0;
        int yChange = 0;

        float leftBorder, rightBorder, topBorder, bottomBorder;

        // Inset of the allowed area from the image edge; at 0 the rectangle may touch the edges.
        float imgPadding = 0;

        if (aspectRatio > 1) {

            tempXCenterImg = (float) 0;
            tempYCenterImg = (float) (showHeight - getRight() / (this.aspectRatio)) / 2;
        } else {
            tempXCenterImg = (float) (getRight() - showHeight
                    * (this.aspectRatio)) / 2;
            tempYCenterImg = (float) 0;
        }

        leftBorder = tempXCenterImg + imgPadding;
        rightBorder = getRight() - tempXCenterImg
                - imgPadding;
        topBorder = tempYCenterImg + imgPadding;
        bottomBorder = showHeight - tempYCenterImg
                - imgPadding;

        if (cropRect.left < leftBorder) {
            tempX = leftBorder;
            xChange = 1;

        } else {
            tempX = cropRect.left;
        }
        if (cropRect.top < topBorder) {
            tempY = topBorder;
            yChange = 1;

        } else {
            tempY = cropRect.top;
        }
        // Checked after the left edge, so for a rectangle wider than the image the right-edge
        // position wins.
        if (cropRect.right > rightBorder) {
            tempX = getRight() - cropRect.width() - tempXCenterImg - imgPadding;
            xChange = 1;

        }
        if (cropRect.bottom > bottomBorder) {
            tempY = showHeight - cropRect.height() - tempYCenterImg - imgPadding;
            yChange = 1;

        }
        // offsetTo keeps width and height, so only the position changes.
        cropRect.offsetTo((int) tempX, (int) tempY);
        if (xChange == 1 || yChange == 1)// 是否有偏移
        {
            // Redraws only when a border was crossed.
            invalidate();
        }

    }

    /**
     * On a fresh layout this computes the aspect ratio, fits the image into the display area and
     * builds a centred cropRect from cropWidth and cropHeight. Bounds are pushed to the drawable
     * and the frame on every call, so touch moves that edit cropRect directly reach the frame too.
     */
    protected void updateLayout() {
        if (needsLayout) {
            aspectRatio = (float) sourceDrawable.getIntrinsicWidth() / (float) sourceDrawable.getIntrinsicHeight();

            float left = 0;
            float top;
            float right;
            float bottom;
            if (aspectRatio > 1) {
                // Wide images span the full width and are centred vertically: width 1080, ratio
                // 1.5 and showHeight 1000 give height 720 and top 140.
                top = (showHeight - getRight() / this.aspectRatio) / 2;
                right = getRight();
                bottom = getRight() / this.aspectRatio + top;
            } else {
                // Tall images span the full showHeight and are centred horizontally: ratio 0.75,
                // showHeight 1000 and width 1080 give width 750 and left 165.
                left = (getRight() - showHeight * this.aspectRatio) / 2;
                top = 0;
                bottom = showHeight;
                right = this.aspectRatio * showHeight + left;
            }

            fitRect.set(
                    (int) left,
                    (int) top,
                    (int) right,
                    (int) bottom);

            imageBounds.set(fitRect);

            float tempRectWidth = cropWidth;
            float tempRectHeight = cropHeight;

            // Scales the requested size proportionally into the width, so 1200x600 in a 1080-wide
            // view becomes 1080x540.
            if (tempRectWidth > getRight()) {
                tempRectWidth = getRight();
                tempRectHeight = tempRectHeight * tempRectWidth / cropWidth;
            }

            // Also uses the original cropWidth/cropHeight ratio when the height is what overflows.
            if (tempRectHeight > showHeight) {
                tempRectWidth = cropWidth * showHeight / cropHeight;
                tempRectHeight = showHeight;
            }

            // Centred in the display area, not in the fitted image.
            float showX = (getRight() - tempRectWidth) / 2;
            float showY = (showHeight - tempRectHeight) / 2;

            cropRect.set((int) showX, (int) showY, (int) (showX + tempRectWidth), (int) (showY + tempRectHeight));

            needsLayout = false;
        }

        sourceDrawable.setBounds(imageBounds);
        // Goes through CropFrameDrawable's override, which grows the bounds by half a handle.
        cropFrame.setBounds(cropRect);
    }

    /**
     * Each corner zone is a handle-sized square at a corner of the grown frame bounds, so it is
     * centred on a crop corner. Corners are tested in the order TL, TR, BL, BR, so on a small
     * rectangle the earlier corner wins. Any other point inside the grown bounds counts as a move.
     */
    public int hitTest(int x, int y) {
        if (cropFrame.getBounds().left <= x && x < cropFrame.getBounds().left + cropFrame.getHandleWidth() && cropFrame.getBounds().top <= y && y < cropFrame.getBounds().top + cropFrame.getHandleHeight())
            return DRAG_TL;
        if (cropFrame.getBounds().right - cropFrame.getHandleWidth() <= x && x < cropFrame.getBounds().right && cropFrame.getBounds().top <= y && y < cropFrame.getBounds().top + cropFrame.getHandleHeight())
            return DRAG_TR;
        if (cropFrame.getBounds().left <= x && x < cropFrame.getBounds().left + cropFrame.getHandleWidth() && cropFrame.getBounds().bottom - cropFrame.getHandleHeight() <= y && y < cropFrame.getBounds().bottom)
            return DRAG_BL;
        if (cropFrame.getBounds().right - cropFrame.getHandleWidth() <= x && x < cropFrame.getBounds().right && cropFrame.getBounds().bottom - cropFrame.getHandleHeight() <= y && y < cropFrame.getBounds().bottom)
            return DRAG_BR;
        if (cropFrame.getBounds().contains(x, y))
            return DRAG_MOVE;

        return DRAG_NONE;
    }

    /**
     * Only stores the values; the next draw rebuilds the layout and re-centres cropRect at this
     * size.
     */
    public void setCropDrawable(Drawable drawable, float width, float height) {
        sourceDrawable = drawable;
        cropWidth = width;
        cropHeight = height;
        needsLayout = true;
        invalidate();
    }

    /**
     * Draws the drawable at imageBounds into a view-width by showHeight RGB_565 bitmap, then cuts
     * cropRect out of it, scaled by the fitRect/imageBounds width ratio. Bitmap.createBitmap
     * throws if cropRect reaches outside that bitmap. Returns null when the view width or
     * showHeight is not positive, or the crop rectangle is empty.
     */
    public Bitmap getCropImage() {
        Bitmap cropped = null;

        if (this.getRight() > 0 && (int) showHeight > 0) {
            Bitmap srcBmp = Bitmap.createBitmap(this.getRight(), (int) showHeight, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(srcBmp);
            sourceDrawable.draw(c);
            Matrix m = new Matrix();

            float rectScale = (float) fitRect.width() / ((float) imageBounds.width());
            m.postScale(rectScale, rectScale);

            if (this.cropRect.width() > 0 && this.cropRect.height() > 0) {
                cropped = Bitmap.createBitmap(srcBmp, this.cropRect.left, this.cropRect.top, this.cropRect.width(), this.cropRect.height(), m, true);
                srcBmp.recycle();
            }
        }
        return cropped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable baseDrawable = sourceDrawable;
        if (baseDrawable == null) {
            return;
        }

        // avoids division by zero in updateLayout()
        if (baseDrawable.getIntrinsicWidth() == 0 || baseDrawable.getIntrinsicHeight() == 0) {
            return;
        }

        updateLayout();

        // The drawable is drawn at the imageBounds set by updateLayout.
        baseDrawable.draw(canvas);

        canvas.save();
        // The DIFFERENCE clip limits the translucent black fill to outside cropRect; save and
        // restore keep that clip off the frame drawing.
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();

        cropFrame.draw(canvas);

    }

    /**
     * Always returns true so the view receives the whole gesture. pointerMode counts consecutive
     * multi-pointer events, and the first single-pointer event afterwards resets the anchor so the
     * next move delta does not jump.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            if (pointerMode == 1) {
                pointerMode = 2;
            } else if (pointerMode == 2) {
                pointerMode = 3;
            }
        } else {
            if (pointerMode == 2 || pointerMode == 3) {
                touchX = event.getX();
                touchY = event.getY();
            }

            pointerMode = 1;
        }

        // getAction() keeps the pointer index bits, so the ACTION_POINTER_UP case matches only
        // when the lifted pointer has index 0.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchX = event.getX();
                touchY = event.getY();
                // Hit testing uses the grown frame bounds, so corners can be grabbed slightly
                // outside the visible border.
                dragMode = hitTest((int) touchX, (int) touchY);
                touchInside = cropRect.contains((int) event.getX(), (int) event.getY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Release only pushes the rectangle back inside the image; corner resizes were
                // already limited by adjustCropRect.
                clampCropRect();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // After a second finger lifts, moves do nothing until a new press sets dragMode
                // again.
                dragMode = DRAG_IDLE;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Moves are ignored while more than one pointer is down.
                if (pointerMode == 1) {
                    // normal drag mode
                    int dx = (int) (event.getX() - touchX);
                    // The anchor is updated on every event, so each delta is relative to the
                    // previous move and its fraction is dropped.
                    int dy = (int) (event.getY() - touchY);
                    touchX = event.getX();
                    touchY = event.getY();
                    if (dx == 0 && dy == 0) {
                        break;
                    }

                    switch (dragMode) {
                        case DRAG_MOVE: {
                            if (touchInside) {
                                // Moving is not limited here; clampCropRect corrects the position
                                // on release.
                                cropRect.offset(dx, dy);
                            }
                            break;
                        }
                        case DRAG_TL: {
                            // The dragged corner changes the size; adjustCropRect then constrains
                            // that size, and the next draw re-centres the rectangle.
                            cropRect.set(cropRect.left + dx, cropRect.top + dy, cropRect.right, cropRect.bottom);
                            adjustCropRect(true);
                            break;
                        }
                        case DRAG_BL: {
                            cropRect.set(cropRect.left + dx, cropRect.top, cropRect.right, cropRect.bottom + dy);
                            adjustCropRect(true);
                            break;
                        }
                        case DRAG_TR: {
                            cropRect.set(cropRect.left, cropRect.top + dy, cropRect.right + dx, cropRect.bottom);
                            adjustCropRect(true);
                            break;
                        }
                        case DRAG_BR: {
                            cropRect.set(cropRect.left, cropRect.top, cropRect.right + dx, cropRect.bottom + dy);
                            adjustCropRect(true);
                            break;
                        }
                    }

                    // sort swaps edges that were dragged past each other, keeping width and height
                    // non-negative.
                    cropRect.sort();
                    invalidate();
                }
                break;
            }
        }

        return true;
    }

    /**
     * Resets the crop to the largest rectangle for the style. It reads aspectRatio, which
     * updateLayout sets on a fresh layout, and sourceDrawable, which setCropDrawable stores.
     */
    public void setCanvasStyle(int style) {
        canvasStyle = style;
        adjustCropRect(false);
        invalidate();
    }

    /**
     * Takes effect only at the next fresh layout, when setCropDrawable has marked one as needed.
     */
    public void setShowHeight(float showHeight) {
        this.showHeight = showHeight;
    }
}
