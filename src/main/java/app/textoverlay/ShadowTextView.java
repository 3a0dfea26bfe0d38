package app.textoverlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws one line of text, centred vertically in a rect, with optional stroke width and shadow. It
 * can also render itself into a bitmap at a given scale.
 */
public class ShadowTextView extends View
{
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect bounds = new Rect();
	private String text = "";
	private int textColor = 0xffffffff;
	private float textSize = 15.0f;

	int strokeWidth = 0;
	Paint.Align align = Paint.Align.CENTER;

	int maxLength = 0;
	boolean shadowEnabled = false;
	int  shadowColor = 0xffffffff;
	float shadowDx = 0.0f;
	float shadowDy = 0.0f;
	float shadowRadius = 1.0f;
	Typeface typeface = Typeface.DEFAULT;

	public ShadowTextView(Context paramContext)
	{
		super(paramContext);
	}

	/**
	 * The factor scales the rect, the text size and the shadow together, so a bitmap keeps the
	 * on-screen layout at a different size.
	 */
	protected void drawContent(Canvas paramCanvas, float paramFloat)
	{
		// The reset clears the shadow layer and text align left from the previous draw, so turning
		// the shadow off takes effect.
		textPaint.reset();
		textPaint.setTypeface(typeface);
		textPaint.setStrokeWidth(strokeWidth);
		textPaint.setTextSize(textSize * paramFloat);
		textPaint.setColor(0x00000000);
		Rect localRect = new Rect();
		// Adding 0.5 before truncating rounds non-negative values to the nearest integer, e.g. 2 ×
		// 10.3 = 20.6 becomes 21.
		localRect.left = ((int)(0.5F + paramFloat * bounds.left));
		localRect.top = ((int)(0.5F + paramFloat * bounds.top));
		localRect.right = ((int)(0.5F + paramFloat * bounds.right));
		localRect.bottom = ((int)(0.5F + paramFloat * bounds.bottom));
		paramCanvas.drawRect(localRect,textPaint);
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		if (shadowEnabled)
			textPaint.setShadowLayer(shadowRadius * paramFloat, shadowDx * paramFloat, shadowDy * paramFloat, shadowColor);
		// With a rect from 0 to 45 and metrics top -20, bottom 5: (45 - 5 - 20) / 2 = 10, and 10 +
		// 20 gives baseline 30. The text then spans 10..35.
		Paint.FontMetricsInt localFontMetricsInt = textPaint.getFontMetricsInt();
		// baseline that centers the text vertically in the scaled rect
		int i = localRect.top + (localRect.bottom - localRect.top - localFontMetricsInt.bottom + localFontMetricsInt.top) / 2 - localFontMetricsInt.top;
		int j;
		// Any align other than CENTER or LEFT is drawn right-aligned at the right edge.
		if (align == Paint.Align.CENTER) {
			textPaint.setTextAlign(Paint.Align.CENTER);
			j = localRect.centerX();
		} else if (align == Paint.Align.LEFT) {
			textPaint.setTextAlign(Paint.Align.LEFT);
			j = localRect.left;
		} else {
			textPaint.setTextAlign(Paint.Align.RIGHT);
			j = localRect.right;
		}
			paramCanvas.drawText(text, j, i, textPaint);
	}

	public Bitmap renderBitmap(float paramFloat)
	{
		// Uses the same rounding as drawContent, e.g. width 100 at scale 2.5 gives 250. Returns
		// null when either side comes out zero or less.
		int i = (int)(0.5F + paramFloat * bounds.width());
		int j = (int)(0.5F + paramFloat * bounds.height());
		if ((i <= 0) || (j <= 0))
			return null;
		Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localBitmap);
		// The background is drawn first. Without one, the bitmap is cleared to transparent.
		Drawable localDrawable = getBackground();
		if (localDrawable != null)
			localDrawable.draw(localCanvas);
		else
			localCanvas.drawColor(0);
		localCanvas.translate(-(int)(0.5F + paramFloat * bounds.left), -(int)(0.5F + paramFloat * bounds.top));
		drawContent(localCanvas, paramFloat);
		return localBitmap;
	}

	public void setShadowOffset(float paramFloat1, float paramFloat2)
	{
		shadowDx = paramFloat1;
		shadowDy = paramFloat2;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas paramCanvas)
	{
		drawContent(paramCanvas, 1.0f);
		super.onDraw(paramCanvas);
	}

	public void setIsShadow(boolean paramBoolean)
	{
		shadowEnabled = paramBoolean;
		invalidate();
	}

	public void setShadowColor(int paramInt)
	{
		shadowColor = paramInt;
		invalidate();
	}

	public void setShadowRadius(float paramFloat)
	{
		shadowRadius = paramFloat;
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

	/**
	 * Unlike the other setters this does not invalidate, so the new alignment appears only on the
	 * next redraw.
	 */
	public void setmAlign(Paint.Align align)
	{
		this.align = align;
	}


}
