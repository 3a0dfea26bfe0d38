/*
 * Walks the XML once with a pull parser. Attributes of the template element are copied onto the
 * given Magazine as they appear, and each page element becomes a CollageTemplate built from its
 * parsed corner points. A page takes padding and spacing at the moment it is read, so the template
 * element must come before its pages for those values to apply. The collected pages replace the
 * Magazine's page list at the end, and the same Magazine is returned.
 */
package app.magazine;

import android.graphics.Point;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.collage.CollagePoint;
import app.collage.CollageTemplate;

/**
 * Reads a TemplateInfo.xml into a Magazine. The format:
 * <pre>
 * &lt;template name="..." background="template/2/16/background.png" spacing="10" padding="10"&gt;
 *     &lt;page&gt;0,0 1530,0,1 1530,3060,1 0,3060&lt;/page&gt;
 *     &lt;page mask="template/mask/mask_circle.png"&gt;...&lt;/page&gt;
 * &lt;/template&gt;
 * </pre>
 * Every attribute is optional; a missing one keeps the Magazine's value. Each page is one photo
 * cell: its corners in the 3060-unit template space, each "x,y" optionally followed by
 * ",lineId,edgeId,groupId". Pages get the Magazine's padding and spacing.
 */
public class MagazineParser {

    public static Magazine parse(InputStream stream, Magazine magazine) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect the encoding from the stream itself.
        parser.setInput(stream, null);
        List<CollageTemplate> pages = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only start tags matter here. Text and end tags are skipped, and unknown element
            // names fall through both branches.
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("template")) {
                String value = parser.getAttributeValue(null, "name");
                if (value != null) {
                    magazine.setName(value);
                }
                value = parser.getAttributeValue(null, "background");
                if (value != null) {
                    // The background attribute is stored through setTitle.
                    magazine.setTitle(value);
                }
                value = parser.getAttributeValue(null, "spacing");
                if (value != null) {
                    // A non-integer value such as "10.5" throws NumberFormatException out of
                    // parse.
                    magazine.setSpacing(Integer.parseInt(value));
                }
                value = parser.getAttributeValue(null, "padding");
                if (value != null) {
                    magazine.setPadding(Integer.parseInt(value));
                }
            } else if (parser.getName().equals("page")) {
                String mask = parser.getAttributeValue(null, "mask");
                // nextText consumes the page's text and leaves the parser on its end tag, so the
                // loop's next() continues after the page. A page with child elements makes
                // nextText throw XmlPullParserException.
                List<CollagePoint> points = parsePoints(parser.nextText());
                if (mask == null) {
                    // Every page gets the fixed 10 as its second argument, plus the Magazine's
                    // padding and spacing as they stand now.
                    pages.add(new CollageTemplate(points, 10, magazine.getPadding(), magazine.getSpacing()));
                } else {
                    // Masked pages also receive the mask path and the Magazine's context.
                    pages.add(new CollageTemplate(points, 10, magazine.getPadding(), magazine.getSpacing(),
                            mask, magazine.getContext()));
                }
            }
        }
        magazine.setPages(pages);
        return magazine;
    }

    private static List<CollagePoint> parsePoints(String text) {
        List<CollagePoint> points = new ArrayList<>();
        // Trimming and splitting on whitespace runs turns "0,0 1530,0,1" into two tokens. Empty
        // page text leaves one empty token, and parsing it throws NumberFormatException.
        for (String token : text.trim().split("\\s+")) {
            String[] v = token.split(",");
            CollagePoint point = new CollagePoint();
            // The token "1530,3060,1" gives the point (1530,3060) and lineId 1, with no edge or
            // group id. A token with a single number, such as "5", throws
            // ArrayIndexOutOfBoundsException on v[1].
            point.setPoint(new Point(Integer.parseInt(v[0]), Integer.parseInt(v[1])));
            if (v.length > 2) {
                point.setLineId(Integer.parseInt(v[2]));
            }
            if (v.length > 3) {
                point.setEdgeId(Integer.parseInt(v[3]));
            }
            // Numbers beyond the fifth in a token are ignored.
            if (v.length > 4) {
                point.setGroupId(Integer.parseInt(v[4]));
            }
            points.add(point);
        }
        return points;
    }
}
