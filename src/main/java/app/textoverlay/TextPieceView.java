/*
 * Frame that stacks a ShadowTextView under a SelectionBorderView and drives both from a TextStyle.
 * setTextStyle copies size, color, text, font, stroke, align and shadow from the style into the
 * text view. setTextRect puts both children on the same rect and fades the border out. The text
 * getters read from the style, so setTextStyle has to be called before them or before
 * setTextString.
 */
package app.textoverlay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.Locale;

import text.TextConverter;
import font.FontLoader;

public class TextPieceView extends FrameLayout
{

	SelectionBorderView borderView;
	ShadowTextView textView;
	Context context;
	TextStyle style = null;

	private Typeface typeface = Typeface.DEFAULT;

	public TextPieceView(Context context) {
		super(context);
		this.context = context;
		borderView = new SelectionBorderView(context);
		textView = new ShadowTextView(context);
		// The border view is added last, so it draws above the text.
		addView(textView);
		addView(borderView);
	}
	
	public Bitmap getBitmap(float scale){
		return textView.renderBitmap(scale);
	}

	public int getTextMaxLength() {
		return style.getMaxLength();
	}

	public String getTextString() {
		return style.getText();
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTextRect(Rect rect) {
		textView.setViewRect(rect);
		borderView.setViewRect(rect);
		// The border fades from half alpha to 0 over 1000 ms after a 200 ms delay, and plays once
		// each time the rect is set.
		ObjectAnimator animator =
				ObjectAnimator.ofFloat(borderView, "alpha", new float[] { 0.5f, 0.0f });
		animator.setDuration(1000L);
		animator.setRepeatCount(0);
		animator.setStartDelay(200L);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.start();
	}

	public void setTextString(String text)
	{ style.setText(text);
		textView.setTextString(text);
	}

	public void setTextStyle(TextStyle piece) {
		this.style = piece;
		// The drawn size is the base size times the scale, so 10 × 1.5 gives 15.
		textView.setTextSize(piece.getTextSize()*piece.getScale());
		textView.setTextColor(piece.getColor());
		String locale = piece.getLabel();
		String text = piece.getFontName();
		Locale defaultLocale = Locale.getDefault();

		// Any label other than these three keeps the device default locale.
		switch (locale) {
			case "cn_CN":
				defaultLocale = Locale.CHINA;
				break;
			case "cn_TW":
				defaultLocale = Locale.CHINESE;
				break;
			case "en_US":
				defaultLocale = Locale.US;
				break;
		}

		// The limit is set before the text so setTextString can trim to it.
		textView.setTextMaxLength(piece.getMaxLength());
		String textString = piece.getText();
		// Type 1 builds the text with TextConverter and writes it back into the style. Type 2
		// leaves the view's current text as it is. Every other type shows the style's own text.
		if (piece.getType() == 1) {
			textString = TextConverter.convert(text, defaultLocale);
			piece.setText(textString);
			textView.setTextString(textString);
		}
		else if (piece.getType()!=2){
			textView.setTextString(textString);
		}

		String fontFamily = piece.getFontFamily();
		if (!fontFamily.equals("default")) {
			String fontExtension = piece.getFontExtension();
			String fontLocation = piece.getFontLocation();
			// When the font file is not available, a fetch is started and the view draws with the
			// default typeface. The value getTypeface returns changes only on the loaded branch.
			if (FontLoader.isAvailable( context, fontFamily + fontExtension, fontLocation)) {

				Typeface fontFile = FontLoader.load(context, fontFamily + fontExtension, fontLocation);
				textView.setTypeface(fontFile);
				setTypeface(fontFile);
			} else {
				new FontLoader().fetch(context, fontFamily, null);
				textView.setTypeface(Typeface.DEFAULT);
			}

		} else {
			textView.setTypeface(Typeface.DEFAULT);
		}

		textView.setStrokeWidth(piece.getStrokeWidth());
		textView.setAlign(piece.getAlign());
		textView.setIsShadow(piece.isShadow());
		textView.setShadowRadius(piece.getShadowRadius());
		textView.setShadowOffset(piece.getShadowDx(),piece.getShadowDy());
		textView.setShadowColor(piece.getShadowColor());
	}

	/**
	 * Updates both the value returned by getTypeface and the typeface the text view draws with.
	 */
	public void setTypeface(Typeface typeface)
	{ this.typeface = typeface;
		textView.setTypeface(typeface);
	}
}
