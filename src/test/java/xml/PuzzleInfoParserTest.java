/*
 * Tests PuzzleInfoParser, which turns puzzle XML into a Project. Root attributes give size, cell
 * count, background color and image, and blur. Each cell becomes a text layer, each deco a text
 * block, and each text element a text style. The second test parses every catalog template's
 * PuzzleInfo.xml from assets and checks it against the catalog entry.
 */
package xml;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.template2.TemplateCatalog;
import app.textoverlay.AppInfo;
import app.textoverlay.Project;
import app.textoverlay.TextLayer;
import app.textoverlay.TextStyle;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PuzzleInfoParserTest {

    @Test
    public void fillsProjectCellsDecorationsAndText() throws Exception {
        // Rects read as left,top,width,height: "10,20,300,400" gives left 10 and height 400, and
        // "0,0,50,60" gives height 60.
        String xml = "<puzzle width=\"600\" height=\"800\" count=\"2\" color=\"#FF112233\" background=\"bg.png\" blur=\"1\">"
                + "<cell rect=\"10,20,300,400\" image=\"0,0,50,60\" bgrect=\"1,2,3,4\" bg=\"c.png\" mask=\"oval:\" mask2=\"rect:\" filter=\"3\"/>"
                + "<cell rect=\"310,20,280,400\"/>"
                + "<deco rect=\"0,0,600,40\" bg=\"d.png\" mask=\"round:8\"/>"
                + "<text rect=\"0,700,600,80\" text=\"Hi\" type=\"1\" font=\"yyyy\" label=\"en_US\" size=\"40\" color=\"#FF00FF00\" align=\"center\" shadow=\"#80000000\" max=\"9\"/>"
                + "</puzzle>";
        Project p = PuzzleInfoParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertEquals(600, p.getWidth());
        assertEquals(800, p.getHeight());
        assertEquals(2, p.getCellCount());
        assertEquals(0xFF112233, p.getBackgroundColor());
        assertEquals("bg.png", p.getBackgroundImage());
        assertEquals("1", p.getBlur());
        assertEquals(2, p.getTextLayers().size());
        // The first cell's bounds list holds rect, then image; bgrect "1,2,3,4" goes to getBounds,
        // so its height is 4.
        TextLayer cell = p.getTextLayers().get(0);
        assertEquals(10, cell.getBoundsList().get(0).left);
        assertEquals(400, cell.getBoundsList().get(0).height);
        assertEquals(60, cell.getBoundsList().get(1).height);
        assertEquals(4, cell.getBounds().height);
        assertEquals("c.png", cell.getBackground());
        assertEquals("oval:", cell.getMask());
        assertEquals("rect:", cell.getMask2());
        assertEquals(3, cell.getFilter());
        // The second cell has no image attribute, so its list holds only its rect, and an absent
        // mask reads as "".
        assertEquals(1, p.getTextLayers().get(1).getBoundsList().size());
        assertEquals("", p.getTextLayers().get(1).getMask());
        assertEquals("d.png", p.getTextBlocks().get(0).getBackground());
        assertEquals("round:8", p.getTextBlocks().get(0).getMask());
        TextStyle text = p.getTextStyles().get(0);
        assertEquals(700, text.getBounds().get(0).top);
        assertEquals(1, text.getType());
        assertEquals("yyyy", text.getFontName());
        assertEquals(Paint.Align.CENTER, text.getAlign());
        // "#FF00FF00" is opaque pure green, equal to Color.GREEN.
        assertEquals(Color.GREEN, text.getColor());
        assertEquals(9, text.getMaxLength());
        // Any shadow attribute present, here "#80000000", makes isShadow true.
        assertEquals(true, text.isShadow());
    }

    @Test
    public void everyCatalogTemplateHasOneCellPerPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (AppInfo info : TemplateCatalog.getInstance().getAllTemplates()) {
            try (InputStream in = app.getAssets().open(info.getPath() + "PuzzleInfo.xml")) {
                Project p = PuzzleInfoParser.parse(in);
                // A template's version code must equal both its cell count and its number of text
                // layers; the name labels a failure.
                assertEquals(info.getName(), info.getVersionCode(), p.getCellCount());
                assertEquals(info.getName(), info.getVersionCode(), p.getTextLayers().size());
            }
            // Opened and closed only so a missing icon fails the test with an IOException.
            app.getAssets().open(info.getPath() + "icon.png").close();
        }
    }
}
