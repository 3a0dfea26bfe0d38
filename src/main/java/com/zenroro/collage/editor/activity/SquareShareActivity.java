/*
 * onCreate inflates the layout and calls loadImage, which turns the path from the intent into a
 * file, then into a content or file Uri. On success it decodes the image into the preview and
 * full-screen views and binds every button; a missing or empty path only shows the failure text
 * and icon. The Uri and the bitmap live in fields that the share handlers and onDestroy read. The
 * ad view is looked up only on success, so otherwise loadAd does nothing. onDestroy releases the
 * ad, stops the timer and recycles the bitmap.
 */
package com.zenroro.collage.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenroro.collage.ui.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import util.ToastUtil;

import share.FirstAppSharer;
import share.SecondAppSharer;
import share.ThirdAppSharer;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringIds;

import config.AppFlags;

/**
 * Shows the outcome for the image path passed in the "uri" extra, wires the share buttons when the
 * file exists, and, unless AppFlags.purchased, calls loadAd on a timer.
 */
public class SquareShareActivity extends BaseActivity {

    /**
     * Decoded image shown by both the preview and the full-screen view; onDestroy recycles it, so
     * nothing may draw it after that.
     */
    private Bitmap bitmap;
    /**
     * Set only when the image file exists; every share handler passes it on as is.
     */
    private Uri imageUri;
    private ImageView previewView;
    private Timer adTimer;
    private AdView adView;

    /**
     * Returns RESULT_OK with an empty intent to whichever activity started this one.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void goHome() {
        Intent intent = new Intent();
        // The target activity is named by a string, so renaming that class is not caught at
        // compile time.
        intent.setClassName(this, "com.syneno.collagemaker.lovecard.activity.HomeActivity");
        startActivity(intent);
        finish();
    }

    private static void showLayout(FrameLayout layout, View view) {
        layout.setVisibility(View.VISIBLE);
    }

    private static void hideLayout(FrameLayout layout, View view) {
        layout.setVisibility(View.GONE);
    }

    private void onCloseClick(View view) { finishWithResult(); }
    private void onHomeClick(View view) { goHome(); }
    /**
     * Any exception thrown while sharing becomes a toast instead of crashing the screen.
     */
    private void shareWithFirstApp(View view) {
        try {
            FirstAppSharer.share(this, imageUri);
        } catch (Exception exception) {
            ToastUtil.show(this, "Sharing failed, please try again later");
        }
    }

    private void shareWithSecondApp(View view) {
        try {
            SecondAppSharer.share(this, imageUri);
        } catch (Exception exception) {
            ToastUtil.show(this, "Sharing failed, please try again later");
        }
    }

    private void shareWithThirdApp(View view) {
        try {
            ThirdAppSharer.share(this, imageUri);
        } catch (Exception exception) {
            ToastUtil.show(this, "Sharing failed, please try again later");
        }
    }

    private void shareWithChooser(View view) {
        // A generic send with the image as EXTRA_STREAM and an empty subject and text; the chooser
        // lists apps that accept image/jpg.
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("image/jpg");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, "");
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(share, "Share To"));
    }

    private void loadAd() {
        // adView is assigned only when loadImage found the file, so on the failure path every
        // timer tick returns here.
        if (adView == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // Every callback is empty, and the listener is replaced on each call, because loadAd runs
        // on every timer tick.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        adView.loadAd(adRequest);
    }

    public void loadImage() {
        String uriStr = getIntent().getStringExtra("uri");
        if (!TextUtils.isEmpty(uriStr)) {
            File imageFile;
            if (uriStr.startsWith("file://")) {
                imageFile = new File(Uri.decode(uriStr.replace("file://", "")));
            } else {
                imageFile = new File(uriStr);
            }
            if (imageFile.exists()) {
                // From API 24 on, file URIs have to be exposed through the FileProvider
                if (Build.VERSION.SDK_INT >= 24) {
                    // The authority is the package name plus .fileprovider; getUriForFile throws
                    // IllegalArgumentException when the file lies outside the provider's
                    // configured paths.
                    imageUri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".fileprovider", imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }
                ((TextView) findViewById(ViewIds.resultText)).setText(getResources().getText(StringIds.resultSuccess));
                ((ImageView) findViewById(ViewIds.resultIcon)).setImageResource(DrawableIds.successIcon);
                // The decode MediaStore.Images.Media.getBitmap does: open, decode, close.
                try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                    // decodeStream returns null for data it cannot decode, and an IOException also
                    // leaves bitmap null; both views then show no image.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
                previewView = (ImageView) findViewById(ViewIds.previewImage);
                previewView.setImageBitmap(bitmap);
                FrameLayout previewLayout = (FrameLayout) findViewById(ViewIds.fullPreviewLayout);
                ((ImageView) findViewById(ViewIds.fullPreviewImage)).setImageBitmap(bitmap);
                // Tapping the small preview opens the full-screen layout, and tapping that layout
                // hides it again.
                previewView.setOnClickListener(view -> showLayout(previewLayout, view));
                previewLayout.setOnClickListener(view -> hideLayout(previewLayout, view));
                findViewById(ViewIds.backButton).setOnClickListener(this::onCloseClick);
                findViewById(ViewIds.homeButton).setOnClickListener(this::onHomeClick);
                findViewById(ViewIds.shareFirstButton).setOnClickListener(this::shareWithFirstApp);
                findViewById(ViewIds.shareSecondButton).setOnClickListener(this::shareWithSecondApp);
                findViewById(ViewIds.shareThirdButton).setOnClickListener(this::shareWithThirdApp);
                findViewById(ViewIds.shareMoreButton).setOnClickListener(this::shareWithChooser);
                adView = (AdView) findViewById(ViewIds.adView);
                // Skips the failure display below.
                return;
            }
            ((TextView) findViewById(ViewIds.resultText)).setText(getResources().getText(StringIds.resultFailed));
            ((ImageView) findViewById(ViewIds.resultIcon)).setImageResource(DrawableIds.failIcon);
            return;
        }
        ((TextView) findViewById(ViewIds.resultText)).setText(getResources().getText(StringIds.resultFailed));
        ((ImageView) findViewById(ViewIds.resultIcon)).setImageResource(DrawableIds.failIcon);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling, so the caller still receives
        // RESULT_OK.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySquareShare);
        // Runs after setContentView because every findViewById in loadImage needs the inflated
        // layout.
        loadImage();
        if (!AppFlags.purchased) {
            // Reloads the banner after one second and then every 20 seconds
            Timer timer = new Timer();
            // Kept in a field so onDestroy can cancel it.
            adTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the timer's background thread, while the ad view may
                    // only be touched on the UI thread, so the call is posted there.
                    runOnUiThread(()->loadAd());
                }
            }, 1000L, 20000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            // The ad view is detached from its parent before destroy, so the layout no longer
            // holds it.
            ViewGroup parent = (ViewGroup) this.adView.getParent();
            if (parent != null) {
                parent.removeView(this.adView);
            }
            adView.destroy();
            adView = null;
        }
        // Cancelling stops further ticks from posting loadAd after the activity is gone.
        Timer timer = this.adTimer;
        if (timer != null) {
            timer.cancel();
            this.adTimer = null;
        }
        if (previewView != null) {
            // Detaching the bitmap before recycling it keeps the preview from drawing a recycled
            // bitmap.
            previewView.setImageBitmap(null);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

}
