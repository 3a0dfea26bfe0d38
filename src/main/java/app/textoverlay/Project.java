/*
 * Mutable project model: size, cell count, background color, background image and blur strings, an
 * ImageSource and a folder, plus three lists that grow through the add methods. Getters return the
 * live lists, so a caller that edits a returned list changes the project directly.
 */
package app.textoverlay;

import app.core.ImageSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a text overlay project: its size, cell count, background, and separate lists of layers,
 * blocks and styles.
 */
public class Project
{
	/**
	 * Starts as ImageSource.ASSERT until setImageSource replaces it.
	 */
	private ImageSource imageSource = ImageSource.ASSERT;

	private String folder = "";

	private int width = 0;
	private int height = 0;
	/**
	 * The cell count starts at 1, while width and height start at 0.
	 */
	private int cellCount = 1;

	/**
	 * Starts at -1, which is opaque white.
	 */
	private int backgroundColor  = -1;

	/**
	 * Each list starts empty and grows only through addTextLayer, addTextBlock and addTextStyle,
	 * or when a caller edits a list a getter returned. Nothing in this class removes or reorders
	 * entries.
	 */
	private List<TextLayer> textLayers = new ArrayList<>();
	private List<TextBlock> textBlocks = new ArrayList<>();
	private List<TextStyle> textStyles = new ArrayList<>();

	/**
	 * Like folder, the background image and blur start as empty strings rather than null.
	 */
	private String backgroundImage  = "";
	private String blur = "";

	public void setFrameCount(int i) {

	}

	/**
	 * Width and height start at 0 and accept any int without range checks.
	 */
	public void setWidth(int width){
		this.width = width;
	}

	public void addTextBlock(TextBlock textBlock) {
		textBlocks.add(textBlock);
	}

	public void addTextLayer(TextLayer textLayer) {
		textLayers.add(textLayer);
	}

	public void addTextStyle(TextStyle textStyle) {
		textStyles.add(textStyle);
	}

	public int getBackgroundColor()
	{
		return backgroundColor;
	}

	public String getBackgroundImage()
	{
		return backgroundImage;
	}

	public String getBlur()
	{
		return blur;
	}

	public int getHeight()
	{
		return height;
	}

	public List<TextBlock> getTextBlocks ()
	{
		return textBlocks;
	}

	public ImageSource getImageSource()
	{
		return imageSource;
	}

	public int getCellCount()
	{
		return cellCount;
	}

	public List<TextLayer> getTextLayers ()
	{
		return textLayers;
	}

	public String getFolder()
	{
		return folder;
	}

	public List<TextStyle> getTextStyles ()
	{
		return textStyles;
	}

	public int getWidth()
	{
		return width;
	}

	public void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundImage(String backgroundImage)
	{
		this.backgroundImage = backgroundImage;
	}

	public void setBlur(String blur)
	{
		this.blur = blur;
	}

	public void setDuration(int duration)
	{

	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setComment(String description) {

	}

	public void setImageSource(ImageSource imageSource)
	{
		this.imageSource = imageSource;
	}

	public void setPath(String path) {

	}

	public void setLocked(boolean locked)
	{

	}

	/**
	 * Stored as given; no check keeps it at 1 or above.
	 */
	public void setCellCount(int cellCount)
	{
		this.cellCount = cellCount;
	}

	public void setSource(String source) {

	}

	public void setFolder(String folder)
	{
		this.folder = folder;
	}


}
