package xml;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import app.textoverlay.Bounds;
import app.textoverlay.Project;
import app.textoverlay.TextBlock;
import app.textoverlay.TextLayer;
import app.textoverlay.TextStyle;

/**
 * Reads a template's PuzzleInfo.xml. Rects are "left,top,width,height" in template units; image
 * names are relative to the template's folder; shapes are gesture.MaskPath descriptions.
 * <pre>
 * &lt;puzzle width="600" height="800" count="2" color="#FFF3E0" background="bg.png" blur="1"&gt;
 *   &lt;cell rect=".." image=".." bgrect=".." bg="cell.png" mask="oval:" mask2="" filter="0"/&gt;
 *   &lt;deco rect=".." bg="frame.png" mask="round:20"/&gt;
 *   &lt;text rect=".." text="Love" type="0" font="" label="en_US" family="default" size="40"
 *         color="#FFFFFF" align="center" stroke="0" shadow="#80000000" max="-1"/&gt;
 * &lt;/puzzle&gt;
 * </pre>
 * puzzle: count = number of photo cells, color = background colour, background = background image,
 * blur = non-empty for a blurred copy of the first photo as background when there is no image.
 * cell (one per photo, in order): rect = the cell, image = the bounds mask2 is drawn in, bgrect =
 * where bg is drawn relative to the cell, bg = image under the photo, mask = mask image or shape,
 * mask2 = second shape, filter = GpuFilterType ordinal. deco: bg = image, mask = image or shape drawn
 * over bg where bg is opaque. text: a text piece (type 1 = font is a date pattern shown in the label's locale).
 */
public final class PuzzleInfoParser {

    private PuzzleInfoParser() {
    }

    public static Project parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        Project project = new Project();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "puzzle":
                    project.setWidth(toInt(parser, "width", 0));
                    project.setHeight(toInt(parser, "height", 0));
                    project.setCellCount(toInt(parser, "count", 1));
                    project.setBackgroundColor(Color.parseColor(text(parser, "color", "#FFFFFFFF")));
                    project.setBackgroundImage(text(parser, "background", ""));
                    project.setBlur(text(parser, "blur", ""));
                    break;
                case "cell":
                    TextLayer layer = new TextLayer();
                    layer.addBounds(toBounds(text(parser, "rect", "")));
                    if (parser.getAttributeValue(null, "image") != null) {
                        layer.addBounds(toBounds(text(parser, "image", "")));
                    }
                    layer.setBounds(toBounds(text(parser, "bgrect", "")));
                    layer.setBackground(text(parser, "bg", ""));
                    layer.setMask(text(parser, "mask", ""));
                    layer.setMask2(text(parser, "mask2", ""));
                    layer.setFilter(toInt(parser, "filter", 0));
                    project.addTextLayer(layer);
                    break;
                case "deco":
                    TextBlock block = new TextBlock();
                    block.addBox(toBounds(text(parser, "rect", "")));
                    block.setBackground(text(parser, "bg", ""));
                    block.setMask(text(parser, "mask", ""));
                    project.addTextBlock(block);
                    break;
                case "text":
                    TextStyle style = new TextStyle();
                    style.addBounds(toBounds(text(parser, "rect", "")));
                    style.setText(text(parser, "text", ""));
                    style.setType(toInt(parser, "type", 0));
                    style.setFontName(text(parser, "font", ""));
                    style.setLabel(text(parser, "label", ""));
                    style.setFontFamily(text(parser, "family", "default"));
                    style.setTextSize(Float.parseFloat(text(parser, "size", "10")));
                    style.setColor(Color.parseColor(text(parser, "color", "#FFFFFFFF")));
                    style.setAlign(Paint.Align.valueOf(text(parser, "align", "left").toUpperCase(Locale.ROOT)));
                    style.setStrokeWidth(toInt(parser, "stroke", 0));
                    String shadow = text(parser, "shadow", "");
                    if (!shadow.isEmpty()) {
                        style.setShadow(true);
                        style.setShadowColor(Color.parseColor(shadow));
                    }
                    style.setMaxLength(toInt(parser, "max", -1));
                    project.addTextStyle(style);
                    break;
                default:
                    break;
            }
        }
        return project;
    }

    private static String text(XmlPullParser parser, String name, String fallback) {
        String value = parser.getAttributeValue(null, name);
        return value != null ? value : fallback;
    }

    private static int toInt(XmlPullParser parser, String name, int fallback) {
        String value = parser.getAttributeValue(null, name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
    }

    private static Bounds toBounds(String value) {
        String[] parts = value.split(",");
        if (parts.length < 4) {
            return new Bounds();
        }
        return new Bounds(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
    }
}
