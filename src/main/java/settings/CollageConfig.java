package settings;

/**
 * Settings of the collage editor. While hintState is -1, the text editor is dismissed when the
 * soft keyboard appears.
 */
public class CollageConfig {
    public static int hintState = 0;
}
