/*
 * Checks how MaskPath turns shape strings into a Path placed inside a target rectangle. The path
 * is filled into a Region clipped to 2000×2000, and single points are tested against it.
 */
package gesture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskPathTest {

    /** The pixels the mask keeps. */
    private static Region region(MaskPath mask, Rect rect) {
        Region kept = new Region();
        // The clip region bounds the fill; every rectangle used here lies inside 2000×2000.
        kept.setPath(mask.toPath(rect), new Region(0, 0, 2000, 2000));
        return kept;
    }

    @Test
    public void shapesAreScaledAndPlacedAtTheCell() {
        MaskPath oval = new MaskPath("oval:", 200, 100);
        oval.setScale(0.5f, 0.5f);
        // The oval is tested in a 100×50 cell at (300,400). Its centre (350,425) is inside; a
        // point near the cell's corner falls outside the curve; and (150,75), outside the cell,
        // stays empty.
        Region r = region(oval, new Rect(300, 400, 400, 450));
        assertTrue(r.contains(350, 425));
        assertFalse(r.contains(302, 402));
        assertFalse(r.contains(150, 75));

        MaskPath diamond = new MaskPath("poly:50,0 100,50 50,100 0,50", 100, 100);
        Region d = region(diamond, new Rect(0, 0, 100, 100));
        assertTrue(d.contains(50, 50));
        assertFalse(d.contains(5, 5));
    }

    @Test
    public void secondShapeIsStretchedFromImageUnitsAndAdded() {
        // The second rect is in 10×10 image units and is stretched by 100/10 onto the cell, so
        // 5,5,10,10 covers 50 to 100 on each axis. The first rect covers only 0 to 10, so (30,30)
        // falls in neither.
        MaskPath mask = new MaskPath("rect:0,0,10,10", "rect:5,5,10,10", 100, 100, 10, 10);
        Region r = region(mask, new Rect(0, 0, 100, 100));
        assertTrue(r.contains(5, 5));
        assertTrue(r.contains(95, 95));
        assertFalse(r.contains(30, 30));
    }
}
