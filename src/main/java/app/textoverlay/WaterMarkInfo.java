package app.textoverlay;

/**
 * A watermark: its image and the mask that marks which of its pixels take the watermark colour.
 * Both are asset paths.
 */
public class WaterMarkInfo
{
    private final String imagePath;
    private final String maskPath;

    public WaterMarkInfo(String imagePath, String maskPath)
    {
        this.imagePath = imagePath;
        this.maskPath = maskPath;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public String getMaskPath()
    {
        return maskPath;
    }
}
