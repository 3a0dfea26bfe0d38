/*
 * Exercises HomeActivity under Robolectric: it opens the activity with chosen permissions granted
 * and reads the screens it starts. Tests set static AppFlags values, and
 * BillingActivityTest.resetState runs before and after each test so each one starts from the same
 * shared state. Helpers open the activity and drain the main looper, skip permission-request
 * intents to find the next real screen, and advance the looper clock for timed work. The cases
 * cover the trial and VIP headers, the buttons and tiles that start other screens, the edit and
 * media permission flows, drawer rows, template unlocking, flinging past the strip's end and the
 * back-key warning.
 */
package com.syneno.collagemaker.lovecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.collagemaker.lovecard.R;
import com.zenroro.collage.pip.activity.BillingActivity;
import com.zenroro.collage.pip.activity.BillingActivityTest;
import com.zenroro.collage.pip.activity.LibraryActivity;
import com.zenroro.collage.pip.activity.ThemeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.collage.core.SharedPrefsHelper;
import app.res.ViewIds;
import app.textoverlay.AppInfo;
import config.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * These are granted to most tests. Without them HomeActivity requests exactly these on start,
     * as the denied-permission test shows.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    @Before
    public void setUp() throws Exception {
        BillingActivityTest.resetState();
    }

    @After
    public void tearDown() throws Exception {
        BillingActivityTest.resetState();
    }

    private static HomeActivity open(String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants are made before setup so permission checks made during creation already see them.
        shadowOf(app).grantPermissions(granted);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the tasks posted during creation so views and adapters are filled before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The next screen started, passing over the system's permission dialogs. */
    private static Intent next(HomeActivity home) {
        Intent intent;
        do {
            // Permission requests show up as started activities with the REQUEST_PERMISSIONS
            // action. They are skipped here so callers see the screen the app itself opened; null
            // means nothing else was started.
            intent = shadowOf(home).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms, running every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void trialHeaderAndFilledStripsThenVipHeader() {
        HomeActivity home = open(MEDIA);
        assertEquals("Love Collage ( Trial )", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_update).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_vip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_call).getVisibility());
        // The frame strip holds four tiles.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rlv_frame)).getAdapter().getItemCount());
        // The remote-config default "home_templates" lists 10 templates.
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.rlv_template)).getAdapter().getItemCount());
        assertEquals("1.0", ((TextView) home.findViewById(R.id.tv_version_code)).getText().toString());
        // A trial user gets a banner ad view.
        assertNotNull(home.findViewById(R.id.adView));

        // The flag is read when an activity is created, so a fresh instance is opened to see the
        // VIP layout.
        AppFlags.purchased = true;
        HomeActivity vip = open(MEDIA);
        assertEquals("Love Collage ( VIP )", ((TextView) vip.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.rl_vip).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.rl_call).getVisibility());
        assertEquals("no banner ad view for VIP", null, vip.findViewById(R.id.adView));
        vip.findViewById(R.id.rl_call).performClick();
        // The call row opens a store page, identified by its data URI.
        assertEquals("https://play.google.com/store/apps/details?id=com.callflash.color.phone.callscreen.ledflash",
                next(vip).getDataString());
        vip.findViewById(R.id.rl_vip).performClick();
        // The VIP row is hidden for VIP users, and clicking it starts nothing.
        assertEquals(null, next(vip));
    }

    @Test
    public void buttonsAndFrameTilesOpenTheirScreens() {
        HomeActivity home = open(MEDIA);
        home.findViewById(R.id.rl_college).performClick();
        Intent intent = next(home);
        assertEquals(SinglePhotoSelectorCollage.class.getName(), intent.getComponent().getClassName());
        // The collage button and frame tiles open the same selector and are told apart by
        // collage_flag. Frame tiles also pass their adapter position.
        assertEquals("layout", intent.getStringExtra("collage_flag"));

        RecyclerView frames = home.findViewById(R.id.rlv_frame);
        frames.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.icon).performClick();
        intent = next(home);
        assertEquals("frame", intent.getStringExtra("collage_flag"));
        assertEquals(2, intent.getIntExtra("collage_frame_pos", -1));

        home.findViewById(R.id.tv_more).performClick();
        assertEquals(LibraryActivity.class.getName(), next(home).getComponent().getClassName());

        // With billingPending set, the banner must open billing and leave the flag false.
        AppFlags.billingPending = true;
        home.findViewById(R.id.fl_banner).performClick();
        assertEquals(BillingActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(AppFlags.billingPending);
    }

    @Test
    public void editAsksForStorageAndCameraThenOpensTheEditor() {
        HomeActivity home = open(MEDIA);
        home.findViewById(R.id.rl_edit).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Edit uses request code 1 and asks for images plus camera even though media is already
        // granted. Nothing starts until the result arrives.
        assertEquals(1, request.requestCode);
        assertEquals(List.of(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA), List.of(request.requestedPermissions));
        assertEquals(null, next(home));

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Feeding back both grants with the same code lets the editor start.
        home.onRequestPermissionsResult(1, request.requestedPermissions, granted);
        Intent intent = next(home);
        assertEquals(SinglePhotoSelectorEditor.class.getName(), intent.getComponent().getClassName());
        assertEquals("Edit", intent.getStringExtra("source"));
    }

    @Test
    public void deniedMediaPermissionOnlyShowsAToast() {
        HomeActivity home = open();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(List.of(MEDIA), List.of(request.requestedPermissions));
        // Denying both media permissions yields only a toast and no new screen.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission application failed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(home));
    }

    @Test
    public void drawerRowsStartTheirIntents() {
        HomeActivity home = open(MEDIA);
        DrawerLayout drawer = home.findViewById(R.id.dl_drawer);
        home.findViewById(R.id.fl_settings).performClick();
        // The drawer opens by scroll steps. Sixty 16 ms frames (960 ms), each followed by
        // computeScroll, let it settle fully open.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        RecyclerView rows = home.findViewById(R.id.rlv_drawer);
        // The expected values show that rows 0 and 3 start share choosers, compared by the wrapped
        // intent's action, while rows 1 and 2 open URLs, compared by data string.
        String[] expected = {Intent.ACTION_SEND, "https://privacy.example/docs/policy/",
                "https://play.google.com/store/apps/details?id=com.syneno.collagemaker.lovecard", Intent.ACTION_SEND};
        for (int i = 0; i < 4; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent intent = next(home);
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(expected[i], intent.getAction());
            } else {
                assertEquals(expected[i], intent.getDataString());
            }
        }
    }

    @Test
    public void templateTilesUnlockAfterTheWaitAndVipTilesLeadToBilling() {
        HomeActivity home = open(MEDIA);
        RecyclerView strip = home.findViewById(R.id.rlv_template);
        View free = strip.findViewHolderForAdapterPosition(0).itemView;
        free.findViewById(ViewIds.icon).performClick();
        // A first tap on the free tile shows its loading view and starts no screen.
        assertEquals(View.VISIBLE, free.findViewById(ViewIds.loadingView).getVisibility());
        assertEquals(null, next(home));
        // After 3000 ms the template name is stored under its own key and appended to libraryList.
        idle(3000);
        assertEquals("A15", SharedPrefsHelper.getString2(home, "A15"));
        assertEquals(List.of("A15"), SharedPrefsHelper.getList(home, "libraryList"));

        // A second tap on the now-stored tile opens ThemeActivity carrying that template's
        // AppInfo.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.icon).performClick();
        Intent intent = next(home);
        assertEquals(ThemeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("A15", ((AppInfo) intent.getSerializableExtra("data")).getName());

        AppFlags.billingPending = true;
        // The tile at position 1 leads to billing, and billingPending ends up false.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.icon).performClick();
        assertEquals(BillingActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(AppFlags.billingPending);
    }

    @Test
    public void flingingPastTheEndOfTheTemplatesOpensTheLibrary() {
        HomeActivity home = open(MEDIA);
        RecyclerView strip = home.findViewById(R.id.rlv_template);
        // A very large scroll only reaches the end. The library opens only on a fling made there.
        strip.scrollBy(100000, 0);
        assertEquals(null, next(home));
        strip.fling(5000, 0);
        assertEquals(LibraryActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void firstBackOnlyWarns() {
        HomeActivity home = open(MEDIA);
        // One back press shows the exit hint and leaves the activity running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Tap again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
