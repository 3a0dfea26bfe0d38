/*
 * View that draws one line of text inside a rectangle with an optional shadow, either on screen or
 * into a bitmap. Both paths go through drawContent: onDraw calls it at scale 1, and renderBitmap
 * calls it at any scale after shifting the canvas so the rect's scaled top-left lands at the
 * bitmap origin. Most setters store a value and invalidate. setTextMaxLength and setAlign only
 * store, so their effect shows on the next redraw or the next setTextString.
 */
package app.textoverlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ShadowTextView extends View
{
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect bounds = new Rect();
	private String text = "";
	private int textColor = 0xffffffff;
	private float textSize = 15.0f;

	int strokeWidth = 0;
	Paint.Align align = Paint.Align.CENTER;

	/**
	 * A negative value means no length limit.
	 */
	int maxLength = -1;
	boolean shadowEnabled = false;
	int  shadowColor = 0xffffffff;
	float shadowDx = 0.0f;
	float shadowDy = 0.0f;
	float shadowRadius = 1.0f;
	Typeface typeface = Typeface.DEFAULT;

	public ShadowTextView(Context context)
	{
		super(context);
	}

	protected void drawContent(Canvas canvas, float scale)
	{
		// Reset first so the shadow layer, align and other settings from an earlier call do not
		// carry into this one.
		textPaint.reset();
		textPaint.setTypeface(typeface);
		textPaint.setStrokeWidth(strokeWidth);
		textPaint.setTextSize(textSize * scale);
		textPaint.setColor(0x00000000);
		Rect rect = new Rect();
		// Each edge is scaled and rounded half up by adding 0.5 before truncating, so left 11 at
		// scale 1.5 gives 16.5 + 0.5, truncated to 17.
		rect.left = ((int)(0.5F + scale * bounds.left));
		rect.top = ((int)(0.5F + scale * bounds.top));
		rect.right = ((int)(0.5F + scale * bounds.right));
		rect.bottom = ((int)(0.5F + scale * bounds.bottom));
		canvas.drawRect(rect,textPaint);
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		if (shadowEnabled)
			textPaint.setShadowLayer(shadowRadius * scale, shadowDx * scale, shadowDy * scale, shadowColor);
		Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
		// baseline that centers the text vertically in the scaled rect
		int baseline = rect.top + (rect.bottom - rect.top - metrics.bottom + metrics.top) / 2 - metrics.top;
		int x;
		if (align == Paint.Align.CENTER) {
			textPaint.setTextAlign(Paint.Align.CENTER);
			x = rect.centerX();
		} else if (align == Paint.Align.LEFT) {
			textPaint.setTextAlign(Paint.Align.LEFT);
			x = rect.left;
		} else {
			textPaint.setTextAlign(Paint.Align.RIGHT);
			x = rect.right;
		}
			canvas.drawText(text, x, baseline, textPaint);
	}

	public Bitmap renderBitmap(float scale)
	{
		// Returns null when the scaled size rounds to 0 or less, so a 1 px wide rect at scale 0.4
		// gives (int)0.9 = 0.
		int width = (int)(0.5F + scale * bounds.width());
		int height = (int)(0.5F + scale * bounds.height());
		if ((width <= 0) || (height <= 0))
			return null;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable background = getBackground();
		if (background != null)
			background.draw(canvas);
		else
			canvas.drawColor(0);
		// Shifts by the same rounded offset that drawContent applies to the rect's left and top,
		// so the text lands inside the bitmap.
		canvas.translate(-(int)(0.5F + scale * bounds.left), -(int)(0.5F + scale * bounds.top));
		drawContent(canvas, scale);
		return bitmap;
	}

	public void setShadowOffset(float dx, float dy)
	{
		shadowDx = dx;
		shadowDy = dy;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		drawContent(canvas, 1.0f);
		super.onDraw(canvas);
	}

	public void setIsShadow(boolean shadow)
	{
		shadowEnabled = shadow;
		invalidate();
	}

	public void setShadowColor(int color)
	{
		shadowColor = color;
		invalidate();
	}

	public void setShadowRadius(float radius)
	{
		shadowRadius = radius;
		invalidate();
	}

	public void setStrokeWidth(int width)
	{
		strokeWidth = width;
		invalidate();
	}

	public void setTextColor(int color)
	{
		textColor = color;
		invalidate();
	}



	public void setTextMaxLength(int length)
	{
		maxLength = length;
	}

	public void setTextSize(float size)
	{
		textSize = size;
		invalidate();
	}

	/**
	 * Text longer than maxLength keeps only its first maxLength chars; a negative maxLength sets
	 * no limit. Changing the limit later does not trim text that was already set.
	 */
	public void setTextString(String text)
	{
		this.text = text;
		if (maxLength >= 0 && text.length() > maxLength)
			this.text = text.substring(0, maxLength);
		invalidate();
	}

	public void setTypeface(Typeface typeface)
	{
		this.typeface = typeface;
		invalidate();
	}

	public void setViewRect(Rect rect)
	{
		bounds = rect;
		invalidate();
	}

	public void setAlign(Paint.Align align)
	{
		this.align = align;
	}


}
