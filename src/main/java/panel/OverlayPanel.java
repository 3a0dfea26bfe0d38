package panel;

/**
 * A panel laid over the collage editor. The editor only releases it when its panels close.
 */
public class OverlayPanel {

    public void dispose() {
    }
}
