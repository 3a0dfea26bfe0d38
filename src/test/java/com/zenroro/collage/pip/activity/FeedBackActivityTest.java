/*
 * Robolectric tests for how FeedBackActivity handles the chosen reason. Next does nothing until an
 * option is selected. Option 2 followed by Next stores IS_FEEDBACK and goes home. Option 5
 * relabels Next so that it sends an email through a chooser, and the activity closes when it
 * resumes after that. Shared static state is reset with BillingActivityTest.resetState around each
 * test.
 */
package com.zenroro.collage.pip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.collage.core.SharedPrefsHelper;
import app.res.ViewIds;
import config.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() throws Exception {
        BillingActivityTest.resetState();
    }

    @After
    public void tearDown() throws Exception {
        BillingActivityTest.resetState();
    }

    @Test
    public void aChosenReasonIsStoredAndLeadsHome() {
        AppFlags.billingPending = true;
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Pressing Next before any option is chosen must leave the activity open.
        activity.findViewById(ViewIds.tvNext).performClick();
        assertFalse("Next without a reason does nothing", activity.isFinishing());

        activity.findViewById(ViewIds.layoutOption2).performClick();
        activity.findViewById(ViewIds.tvNext).performClick();
        assertTrue(SharedPrefsHelper.getBoolean2(activity, "IS_FEEDBACK", false));
        assertTrue(activity.isFinishing());
        assertEquals("com.syneno.collagemaker.lovecard.activity.HomeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherReasonSendsAnEmailAndLeavesOnReturn() {
        // The controller is kept, rather than only the activity, so the test can later drive pause
        // and resume itself.
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity activity = controller.get();
        activity.findViewById(ViewIds.layoutOption5).performClick();
        assertEquals("Send email", ((TextView) activity.findViewById(ViewIds.tvNext)).getText().toString());
        activity.findViewById(ViewIds.tvNext).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A chooser intent carries its target intent in EXTRA_INTENT, so the mail intent is read
        // from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertFalse(activity.isFinishing());

        // Pause then resume stands in for coming back from the mail app. The chooser was already
        // taken off the started-intent queue above, so null shows that nothing new was started on
        // return.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
