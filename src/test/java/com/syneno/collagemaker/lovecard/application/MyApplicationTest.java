/*
 * Checks the application object under Robolectric. At start it must be the singleton, load 21
 * typefaces shared by the same list object with InstaTextView3, and serve built-in remote config
 * defaults, with unknown keys reading as an empty string. It must report a font scale of 1.0 even
 * when its base resources get a larger one. Unregistering an activity's toString key must finish
 * that activity. Each onCreate call must map the ActivityManager memory class to a memory level
 * and image sizes.
 */
package com.syneno.collagemaker.lovecard.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import com.syneno.collagemaker.lovecard.activity.HomeActivity;
import com.zenroro.collage.editor.activity.BaseApplication;
import com.zenroro.collage.instatextview.textview.InstaTextView3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.collage.core.RemoteConfigHelper;
import font.FontRepository;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startLoadsFontsAndRemoteDefaultsAndIgnoresFontScale() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        // 21 is the typeface count the font repository must hold, and the text view must be handed
        // that very list, not a copy.
        assertEquals(21, FontRepository.getTfList().size());
        assertSame(FontRepository.getTfList(), InstaTextView3.getTfList());
        // The built-in default for library_templates is JSON whose first template is named A15;
        // only its opening is checked.
        assertTrue(RemoteConfigHelper.getRemoteString("library_templates").startsWith("{\"templates\":[{\"name\":\"A15\""));
        assertEquals("", RemoteConfigHelper.getRemoteString("no_such_key"));

        Configuration large = new Configuration(app.getResources().getConfiguration());
        large.fontScale = 1.5f;
        // The larger scale is set on the base context's resources only; the application's own
        // configuration must still read 1.0.
        app.getBaseContext().getResources().updateConfiguration(large, null);
        assertEquals(1.0f, app.getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void pagesRegisterAndUnregisteringFinishesThem() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(home.isFinishing());
        // The key passed is the activity's toString value; unregistering under it must finish the
        // running Home page.
        MyApplication.getInstance().unregister(home.toString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void imageSizeFollowsTheMemoryClass() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // onCreate runs again after each change so the level and sizes are recomputed: class 32
        // gives ML_LOW and 800 for high quality, class 64 gives 960 for medium.
        shadowOf(manager).setMemoryClass(32);
        app.onCreate();
        assertEquals(BaseApplication.MemoryLevel.ML_LOW, BaseApplication.getMemoryLevel());
        assertEquals(800, BaseApplication.getImageSize(BaseApplication.ImageQuality.IQ_HIGH));
        shadowOf(manager).setMemoryClass(64);
        app.onCreate();
        assertEquals(960, BaseApplication.getImageSize(BaseApplication.ImageQuality.IQ_MEDIUM));
    }
}
