package background;

/** How a StyledText's background drawable was set up; StyledText only keeps it. */
public class BackgroundParams {
}
