package content;

/**
 * How a frame or border is drawn: NINE from eight pieces (four corners and four tiled edges),
 * IMAGE from one picture scaled over the whole area.
 */
public enum ContentType {
    NINE, IMAGE
}
