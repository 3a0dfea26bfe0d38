package app.textoverlay;

import app.core.ImageSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a text overlay project: its size, scale, selection, and separate lists of layers, blocks
 * and styles.
 */
public class Project
{
	private ImageSource logLevel = ImageSource.ASSERT;

	private String title = "";

	private int width = 0;
	private int height = 0;
	/**
	 * Scale starts at 1, while width and height start at 0.
	 */
	private int scale = 1;

	/**
	 * Starts at -1, which lies outside every list index.
	 */
	private int selectedIndex  = -1;

	private List<TextLayer> textLayers = new ArrayList<>();
	private List<TextBlock> textBlocks = new ArrayList<>();
	private List<TextStyle> textStyles = new ArrayList<>();

	private String author  = "";
	private String version = "";

	/**
	 * setFrameCount, setDuration, setComment, setPath, setLocked and setSource accept values but
	 * store nothing.
	 */
	public void setFrameCount(int i) {

	}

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

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public String getAuthor()
	{
		return author;
	}

	public String getVersion()
	{
		return version;
	}

	public int getHeight()
	{
		return height;
	}

	/**
	 * The list getters return the live lists, not copies, so callers can add to or remove from the
	 * project's contents.
	 */
	public List<TextBlock> getTextBlocks ()
	{
		return textBlocks;
	}

	public ImageSource getLogLevel()
	{
		return logLevel;
	}

	public int getScale()
	{
		return scale;
	}

	public List<TextLayer> getTextLayers ()
	{
		return textLayers;
	}

	public String getTitle()
	{
		return title;
	}

	public List<TextStyle> getTextStyles ()
	{
		return textStyles;
	}

	public int getWidth()
	{
		return width;
	}

	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public void setDuration(int paramInt)
	{

	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setComment(String description) {

	}

	public void setLogLevel(ImageSource logLevel)
	{
		this.logLevel = logLevel;
	}

	public void setPath(String path) {

	}

	public void setLocked(boolean paramBoolean)
	{

	}

	public void setScale(int scale)
	{
		this.scale = scale;
	}

	public void setSource(String source) {

	}

	public void setTitle(String title)
	{
		this.title = title;
	}


}
