/*
 * Checks TemplateFactory and MagazineParser. The first test walks photo counts 1 to 9, expects a
 * fixed number of layouts for each count, and for every layout checks its image count, that its
 * thumbnail loads, and that a background under template/ decodes. The second test parses inline
 * XML for cells, line and edge ids, mask, spacing and padding, and confirms that a template with
 * no background keeps the title already set.
 */
package app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import app.assets.BitmapUtils;
import app.collage.CollageTemplate;
import app.magazine.Magazine;
import app.magazine.MagazineParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateFactoryTest {

    @Test
    public void everyLayoutHasOneCellPerPhotoAndAThumbnail() {
        Context context = RuntimeEnvironment.getApplication();
        // Indexed by photo count with slot 0 unused, so three photos expect 14 layouts and five to
        // nine photos expect 10 each.
        int[] expected = {0, 15, 15, 14, 15, 10, 10, 10, 10, 10};
        for (int count = 1; count <= 9; count++) {
            // A single photo uses the four-argument constructor with 300 and 400; every other
            // count passes only the count.
            TemplateFactory factory = count == 1 ? new TemplateFactory(context, 1, 300, 400)
                    : new TemplateFactory(context, count);
            assertEquals(expected[count], factory.getCount());
            for (int i = 0; i < factory.getCount(); i++) {
                Magazine magazine = factory.getTemplate(i);
                // The layout name is used as the assertion message so a failure points at the
                // layout.
                String name = magazine.getName();
                assertEquals(name, count, magazine.getImageCount());
                magazine.setContext(context);
                assertNotNull(name, magazine.loadBitmap());
                // The title holds the background attribute, as the parser test shows, so only
                // asset backgrounds under template/ are decoded.
                String background = magazine.getTitle();
                if (background.startsWith("template/")) {
                    assertNotNull(name, BitmapUtils.decodeAssetStream(context.getResources(), background));
                }
            }
        }
    }

    @Test
    public void parserReadsCellsIdsMaskAndOptionalAttributes() throws Exception {
        // Points are separated by spaces; a third and fourth number on a point are read as line id
        // and edge id, as in 1530,3060,1,2.
        String xml = "<template name=\"sd\" background=\"bg.png\" spacing=\"7\" padding=\"20\">\n"
                + "<page>0,0 1530,0,1 1530,3060,1,2 0,3060</page>\n"
                + "<page mask=\"template/mask/mask_circle.png\">1530,0 3060,0 3060,3060 1530,3060</page>\n"
                + "</template>";
        Magazine magazine = MagazineParser.parse(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new Magazine());
        assertEquals("sd", magazine.getName());
        assertEquals("bg.png", magazine.getTitle());
        // Each page is one photo cell, so two pages give an image count of 2.
        assertEquals(2, magazine.getImageCount());
        CollageTemplate left = magazine.getPages().get(0);
        // Index 2 is the third point, the one that carries the ids 1 and 2.
        assertEquals(1, left.getControlPoints().get(2).getLineId());
        assertEquals(2, left.getControlPoints().get(2).getEdgeId());
        // Padding and spacing come from the template element and are checked on the page.
        assertEquals(20, left.getPadding());
        assertEquals(7, left.getSpacing());
        assertNull(left.getImagePath());
        assertEquals("template/mask/mask_circle.png", magazine.getPages().get(1).getImagePath());

        // The title is set before parsing; with no background attribute it stays "kept", and one
        // three-point page still counts as one image.
        Magazine plain = new Magazine();
        plain.setTitle("kept");
        MagazineParser.parse(new ByteArrayInputStream("<template><page>0,0 10,0 10,10</page></template>"
                .getBytes(StandardCharsets.UTF_8)), plain);
        assertEquals("kept", plain.getTitle());
        assertEquals(1, plain.getImageCount());
    }
}
