/*
 * Collects a one-choice feedback reason, then leaves. Tapping one of the first four options stores
 * its label in inputStr and sets the submit button's text to Next; the fifth option sets it to an
 * e-mail action instead. Next logs the chosen label and sets IS_FEEDBACK, which BillingActivity
 * reads to stop opening this screen. The e-mail path sets the same flag and opens a share chooser,
 * and onResume leaves once the user returns. Every exit goes through handleExitDirection.
 */
package com.zenroro.collage.pip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import config.AppFlags;
import com.zenroro.collage.ui.BaseActivity;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.collage.core.AnalyticsHelper;
import app.collage.core.EventNames;
import app.collage.core.SharedPrefsHelper;

public class FeedBackActivity extends BaseActivity {

    private ImageView backBtn;
    private TextView nextTitle;
    private ImageView optionIcon1;
    private ImageView optionIcon2;
    private ImageView optionIcon3;
    private ImageView optionIcon4;
    private ImageView optionIcon5;
    private TextView optionText1;
    private TextView optionText2;
    private TextView optionText3;
    private TextView optionText4;
    /**
     * Holds the label of the last chosen option among the first four, and choosing the fifth does
     * not clear it.
     */
    private String inputStr;
    /**
     * Set only on the e-mail path, so onResume exits once the user returns from the chooser. The
     * Next path resets it.
     */
    private boolean bIntent = false;

    /**
     * Resets all five icons so that only the option chosen next shows as checked.
     */
    private void resetOptionIcons() {
        optionIcon1.setImageResource(DrawableIds.icOptionUnchecked);
        optionIcon2.setImageResource(DrawableIds.icOptionUnchecked);
        optionIcon3.setImageResource(DrawableIds.icOptionUnchecked);
        optionIcon4.setImageResource(DrawableIds.icOptionUnchecked);
        optionIcon5.setImageResource(DrawableIds.icOptionUnchecked);
    }

    private void onBackClick(View view) {
        handleExitDirection();
    }

    private void selectOption1(View view) {
        resetOptionIcons();
        optionIcon1.setImageResource(DrawableIds.icOptionChecked);
        inputStr = optionText1.getText().toString();
        nextTitle.setText(getResources().getString(StringIds.textNext));
        nextTitle.setBackgroundResource(DrawableIds.bgSubmit);
    }

    private void selectOption2(View view) {
        resetOptionIcons();
        optionIcon2.setImageResource(DrawableIds.icOptionChecked);
        inputStr = optionText2.getText().toString();
        nextTitle.setText(getResources().getString(StringIds.textNext));
        nextTitle.setBackgroundResource(DrawableIds.bgSubmit);
    }

    private void selectOption3(View view) {
        resetOptionIcons();
        optionIcon3.setImageResource(DrawableIds.icOptionChecked);
        inputStr = optionText3.getText().toString();
        nextTitle.setText(getResources().getString(StringIds.textNext));
        nextTitle.setBackgroundResource(DrawableIds.bgSubmit);
    }

    private void selectOption4(View view) {
        resetOptionIcons();
        optionIcon4.setImageResource(DrawableIds.icOptionChecked);
        inputStr = optionText4.getText().toString();
        nextTitle.setText(getResources().getString(StringIds.textNext));
        nextTitle.setBackgroundResource(DrawableIds.bgSubmit);
    }

    /**
     * Does not set inputStr. The button's text, not the stored label, decides which submit branch
     * runs.
     */
    private void selectOtherOption(View view) {
        resetOptionIcons();
        optionIcon5.setImageResource(DrawableIds.icOptionChecked);
        nextTitle.setText(getResources().getString(StringIds.textSendEmail));
        nextTitle.setBackgroundResource(DrawableIds.bgSubmit);
    }

    private void onSubmitClick(View view) {
        // The branch is chosen by comparing the button's current text with the Next string, which
        // matches after options one to four but not after the fifth.
        if (nextTitle.getText().toString().equals(getResources().getString(StringIds.textNext))) {
            bIntent = false;
            boolean empty = TextUtils.isEmpty(inputStr);
            // An empty label leaves the screen open and records nothing.
            if (!empty) {
                SharedPrefsHelper.putBoolean(this, "IS_FEEDBACK", true);
                Bundle bundle = new Bundle();
                bundle.putString(EventNames.opinion, this.inputStr);
                AnalyticsHelper.getInstance().logEvent(this, EventNames.billingOpinion, bundle);
                handleExitDirection();
            }
        } else {
            // "Other" option: send feedback by e-mail, leave once the user comes back
            bIntent = true;
            SharedPrefsHelper.putBoolean(this, "IS_FEEDBACK", true);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("plain/text");
            String[] addresses = {"feedback@mail.example"};
            intent.putExtra("android.intent.extra.EMAIL", addresses);
            intent.putExtra("android.intent.extra.SUBJECT", "Title");
            intent.putExtra("android.intent.extra.TEXT", "Content");
            startActivity(Intent.createChooser(intent, "Please select feedback mode："));
        }
    }

    /**
     * Uses the same exit rule as BillingActivity: the home screen is started only when
     * billingPending is set, and this activity always finishes.
     */
    private void handleExitDirection() {
        if (AppFlags.billingPending) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.syneno.collagemaker.lovecard.activity.HomeActivity");
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityFeedback;
    }

    @Override
    public void init() {
        backBtn = (ImageView) findViewById(ViewIds.ivBack);
        nextTitle = (TextView) findViewById(ViewIds.tvNext);
        optionIcon1 = (ImageView) findViewById(ViewIds.ivOption1);
        optionIcon2 = (ImageView) findViewById(ViewIds.ivOption2);
        optionIcon3 = (ImageView) findViewById(ViewIds.ivOption3);
        optionIcon4 = (ImageView) findViewById(ViewIds.ivOption4);
        optionIcon5 = (ImageView) findViewById(ViewIds.ivOption5);
        optionText1 = (TextView) findViewById(ViewIds.tvOption1);
        optionText2 = (TextView) findViewById(ViewIds.tvOption2);
        optionText3 = (TextView) findViewById(ViewIds.tvOption3);
        optionText4 = (TextView) findViewById(ViewIds.tvOption4);
    }

    @Override
    public void bindListeners() {
        backBtn.setOnClickListener(this::onBackClick);
        findViewById(ViewIds.layoutOption1).setOnClickListener(v -> selectOption1(v));
        findViewById(ViewIds.layoutOption2).setOnClickListener(v -> selectOption2(v));
        findViewById(ViewIds.layoutOption3).setOnClickListener(v -> selectOption3(v));
        findViewById(ViewIds.layoutOption4).setOnClickListener(v -> selectOption4(v));
        findViewById(ViewIds.layoutOption5).setOnClickListener(v -> selectOtherOption(v));
        nextTitle.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves directly, without recording any feedback or setting IS_FEEDBACK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExitDirection();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // onResume also runs when the activity first starts, but bIntent is false then, so only a
        // return from the e-mail chooser exits.
        if (bIntent) {
            handleExitDirection();
        }
        super.onResume();
    }
}
