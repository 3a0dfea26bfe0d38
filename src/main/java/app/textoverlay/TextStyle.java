/*
 * Mutable set of text-styling fields with defaults: white text of size 10, left-aligned, default
 * family, .ttf extension, Assets location, shadow off and no length limit. Setters store values
 * without validation, and setShadowOffset sets both offsets together.
 */
package app.textoverlay;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for one text piece. TextPieceView.setTextStyle reads all of them.
 */
public class TextStyle
{
		/**
		 * Selects how TextPieceView sets the text: 1 converts it, 2 keeps the view's current text,
		 * and any other value shows text directly.
		 */
		private int type = 0;
		private String text = "";
		private String fontName = "";

		/**
		 * Chooses the locale in TextPieceView: cn_CN, cn_TW and en_US are recognised, and any
		 * other value keeps the device default.
		 */
		private String label = "";
		private Paint.Align align = Paint.Align.LEFT;
		private int strokeWidth = 0;
		/**
		 * The value default makes TextPieceView skip font loading. Any other value is joined with
		 * fontExtension and looked up at fontLocation, so Serif plus .ttf gives Serif.ttf.
		 */
		private String fontFamily = "default";
		private String fontExtension = ".ttf";
		private String fontLocation = "Assets";
		private float textSize = 10;
		/**
		 * Multiplies textSize when applied, so the drawn size is textSize × scale.
		 */
		private float scale = 1;
		private int color = 0xffffffff;

		private boolean shadow = false;
		private float shadowDx = 0.0f;
		private float shadowDy = 0.0f;
		/**
		 * Shadow color starts fully transparent, so turning shadow on draws nothing visible until
		 * a color is set.
		 */
		private int shadowColor = 0x00000000;
		private float shadowRadius = 1.0f;
		/**
		 * -1 means no limit; ShadowTextView trims only when the value is 0 or more.
		 */
		private int maxLength = -1;

		/**
		 * Extra bounds appended by addBounds; getBounds returns this live list.
		 */
		private List<Bounds> bounds = new ArrayList<>();

		public void setTextSize(float size) {
			textSize = size;
		}

		public void setFontName(String fontName) {
			this.fontName = fontName;
		}

		public void setShadow(boolean shadow) {
			this.shadow = shadow;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setMaxLength(int length) {
		this.maxLength = length;
	}

		public void setShadowColor(int color) {
		shadowColor = color;
	}

		public void setShadowOffset(float dx,float dy) {
		shadowDx = dx;
		shadowDy = dy;
	}

		public void setShadowRadius(float shadowRadius) {
			this.shadowRadius = shadowRadius;
		}

		public void setText(String text) {
		this.text = text;
	}

		public void setType(int type) {
		this.type = type;
	}

		public void setScale(float scale) {
		this.scale = scale;
	}

		public void setFontExtension(String extension) {
		this.fontExtension = extension;
	}

		public void addBounds(Bounds bounds) {
		this.bounds.add(bounds);
	}

		public Paint.Align getAlign() {
			return align;
		}

		public int getStrokeWidth() {
			return strokeWidth;
		}

		public int getColor() {
			return color;
		}

		public String getFontFamily() {
			return fontFamily;
		}

		public String getFontLocation() {
			return fontLocation;
		}

		public float getTextSize() {
			return textSize;
		}

		public String getFontName() {
			return fontName;
		}

		public List<Bounds> getBounds() { return bounds; }

		public boolean isShadow() {
			return shadow;
		}

		public String getLabel() {
			return label;
		}

		public int getMaxLength() {
		return maxLength;
	}


		public int getShadowColor() {
			return shadowColor;
		}

		public float getShadowDx() {
			return shadowDx;
		}

		public float getShadowDy() {
			return shadowDy;
		}

		public float getShadowRadius() {
			return shadowRadius;
		}

		public String getText() {
		return text;
	}

		public int getType() {
		return type;
	}

		public float getScale() {
			return scale;
		}

		public String getFontExtension() {
			return fontExtension;
		}


		public void setAlign(Paint.Align align) {
			this.align = align;
		}

		public void setStrokeWidth(int width) {
			strokeWidth = width;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public void setBold(boolean bold) {
		}

		public void setFontFamily(String family) {
			fontFamily = family;
		}

		public void setFontLocation(String location) {
			fontLocation = location;
		}


	}
