/*
 * Starts the share screen through Robolectric with a file Uri that points at no file. It then
 * checks that the result text shows the failure string and that the preview image holds no
 * drawable.
 */
package com.zenroro.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.StringIds;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SquareShareActivityTest {

    @Test
    public void aMissingFileShowsTheFailure() {
        Context context = RuntimeEnvironment.getApplication();
        // The Uri goes in as a plain string under the "uri" extra, the same key the collage editor
        // uses when it opens this screen.
        Intent intent = new Intent(context, SquareShareActivity.class).putExtra("uri", "file:///nowhere/IMG_1.png");
        SquareShareActivity activity = Robolectric.buildActivity(SquareShareActivity.class, intent).setup().get();
        assertEquals(context.getString(StringIds.resultFailed),
                ((TextView) activity.findViewById(ViewIds.resultText)).getText().toString());
        assertNull(((ImageView) activity.findViewById(ViewIds.previewImage)).getDrawable());
    }
}
