/*
 * Home screen of the app: it lays out a frame carousel, a template carousel and entry tiles, and
 * sends each tap to a picker, editor, library, billing screen or drawer action after a storage or
 * media permission check. onCreate requests the permission set held in pPermissions and creates
 * the StorageHelper. onRequestPermissionsResult forwards system results to that helper, which
 * calls back with a tab id for the edit path. onResume switches the header between trial and VIP
 * state using AppFlags.purchased. In trial state a Timer reloads the banner ad every 20 seconds
 * until onStop, or a later onResume in the purchased state, cancels it.
 */
package com.syneno.collagemaker.lovecard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.zenroro.collage.pip.TemplateInfo;
import com.zenroro.collage.pip.TemplatesInfo;
import com.zenroro.collage.pip.activity.BillingActivity;
import com.zenroro.collage.pip.activity.LibraryActivity;
import com.zenroro.collage.pip.activity.ThemeActivity;
import com.syneno.collagemaker.lovecard.R;
import com.syneno.collagemaker.lovecard.application.MyApplication;

import app.collage.core.AnalyticsHelper;
import app.collage.core.EventNames;
import app.collage.core.RemoteConfigHelper;
import app.collage.core.SharedPrefsHelper;
import app.textoverlay.AppInfo;
import app.template2.TemplateCatalog;
import app.ui.list.LibraryAdapter;

import base.PageHandle;

import adapter.DrawerAdapter;
import adapter.FrameAdapter;

import permission.PermissionUtils;
import permission.StorageHelper;

import util.AppUtils;
import util.SpacingDecoration;

import util.JsonUtils;
import util.ToastUtil;

import util.DisplayUtils;

import config.AppFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends PageHandle implements View.OnClickListener {

    private AdView adView;
    /**
     * Drives repeated ad loads while not purchased; it is set to null when onStop or the purchased
     * branch of onResume cancels it.
     */
    private Timer trialTimer;
    /**
     * Rewritten on every scroll of the template list and read when the scroll state changes, to
     * decide whether to open the library.
     */
    private boolean templateAtStart = false;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 means the first
     * press always shows it.
     */
    private long lastBackPressTime = 0;
    private DrawerLayout drawerLayout;
    private ImageView nameIcon;
    private TextView nameTv;
    private TextView buyNowTv;
    private TextView msgTv;
    private RelativeLayout vipLayout;
    private RelativeLayout dailyHitsLayout;
    private ScrollView scrollView;
    /**
     * Media permissions chosen by API level in initStorageHelper and used by the collage, frame
     * and library paths, so the field must be set before any click handler runs.
     */
    private String[] pPermissions;
    /**
     * Helper for the edit path only; it is created in initStorageHelper and receives results from
     * onRequestPermissionsResult.
     */
    private StorageHelper pStoragePermissions;

    // region 模版
    private void openTemplate(int position, AppInfo list_) {
        // ThemeActivity receives the chosen template under the "data" extra; the position is not
        // passed on.
        Intent intent = new Intent(this, ThemeActivity.class);
        intent.putExtra("data", list_);
        startActivity(intent);
    }

    private void openLibrary() {
        Intent intent = new Intent(this, LibraryActivity.class);
        startActivity(intent);
        // First-use pattern: the flag is read with a default of true, the event is logged, then
        // false is stored so later calls skip the event.
        if (SharedPrefsHelper.getBoolean2(this, EventNames.isFirstClickTemplate, true)) {
            AnalyticsHelper.getInstance().logEvent(this, EventNames.firstClickTemplate, null);
            SharedPrefsHelper.putBoolean(this, EventNames.isFirstClickTemplate, false);
        }
    }

    private void openLibraryWithPermission() {
        // When permissions are missing, the library opens only from the granted callback; a denial
        // shows a toast and nothing opens.
        if (!PermissionUtils.hasPermissions(this, pPermissions)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    openLibrary();
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    ToastUtil.show(HomeActivity.this, "Permission application failed");
                }
            }, pPermissions, false, null);
        } else {
            openLibrary();
        }
    }

    // endregion 模版

    // region Edit picture

    private void checkPermissions(String[] permissions_) {
        // Tab id 1 is the value onStoragePermissionResult checks, so the helper's later callback
        // for this request opens the photo editor.
        pStoragePermissions.setPermissions(permissions_, 1);
        if (pStoragePermissions.isGranted()) {
            openPhotoEdit();
        } else {
            // In this branch the editor opens later, through the listener set in
            // initStorageHelper, once onRequestPermissionsResult passes the system's answer to the
            // helper.
            pStoragePermissions.requestPermissions();
        }
    }

    private void requestEditPermissions() {
        // This list follows the API level and adds CAMERA, unlike the collage, frame and
        // library paths, which use pPermissions.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"}
                : new String[] { "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        checkPermissions(permissions);
    }

    // endregion Edit picture

    // region Drawer E-mail - Privacy - Rate - Share - Set

    private void sendFeedbackEmail() {
        // Builds a send intent with a fixed recipient, subject and body, and lets the user pick
        // the handling app through a chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");

        String[] tos={"feedback@mail.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, tos);

        String title = "Title";
        intent.putExtra(Intent.EXTRA_SUBJECT, title);

        String content = "Content";
        intent.putExtra(Intent.EXTRA_TEXT, content);

        startActivity(Intent.createChooser(intent, "Please select feedback mode："));
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Opens the policy page in whatever app handles ACTION_VIEW for this web URI.
        intent.setData(Uri.parse("https://privacy.example/docs/policy/"));
        startActivity(intent);
    }

    private void rateApp() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syneno.collagemaker.lovecard"));
        startActivity(i);
    }

    private void shareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "You can’t believe that : This is a powerful Love Collage with beauty makeup sticker popular filters editor tools. Download it and enjoy now:\n https://play.google.com/store/apps/details?id=com.syneno.collagemaker.lovecard");
        startActivity(Intent.createChooser(sendIntent, "Share To:"));
    }

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.dl_drawer);
        TextView version_code = findViewById(R.id.tv_version_code);
        version_code.setText(AppUtils.getVersionName(this));
        RecyclerView mRlvDrawer = findViewById(R.id.rlv_drawer);
        mRlvDrawer.setLayoutManager(new LinearLayoutManager(this));
        // The icons, titles and notes lists are parallel, with index 0 share, 1 privacy, 2 rate
        // and 3 feedback, matching the cases in onDrawerItemClick; reordering one list means
        // reordering all three and the switch.
        ArrayList<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.ic_shareapp);
        icons.add(R.drawable.ic_privacypolicy);
        icons.add(R.drawable.ic_rateus);
        icons.add(R.drawable.ic_feedback);
        ArrayList<Integer> titles = new ArrayList<>();
        titles.add(R.string.collage_drawer_share);
        titles.add(R.string.collage_drawer_privacy);
        titles.add(R.string.collage_drawer_rate);
        titles.add(R.string.collage_drawer_feed);
        ArrayList<Integer> notes = new ArrayList<>();
        notes.add(R.string.collage_drawer_share_);
        notes.add(R.string.collage_drawer_privacy_);
        notes.add(R.string.collage_drawer_rate_);
        notes.add(R.string.collage_drawer_feed_);
        DrawerAdapter drawerAdapter = new DrawerAdapter(icons, titles, notes, this);
        mRlvDrawer.setAdapter(drawerAdapter);
        // A click reports the row position, which onDrawerItemClick maps to an action.
        drawerAdapter.setOnItemClickListener(position -> onDrawerItemClick(position));
    }

    // endregion Drawer E-mail - Privacy - Rate - Share - Set

    // region Collage

    private void initStorageHelper() {
        // On API 33 and above the granular media permissions replace the legacy storage pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pPermissions = new String[] {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        } else {
            pPermissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
        }
        // Asks on entry; the granted callback is empty because each feature checks again before it
        // opens.
        if (!PermissionUtils.hasPermissions(this, pPermissions)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {

                }

                @Override
                public void permissionDenied(String[] permissions) {
                    ToastUtil.show(HomeActivity.this, "Permission application failed");
                }
            }, pPermissions, false, null);
        }
        // Created after pPermissions is set; onRequestPermissionsResult relies on this field being
        // non-null.
        pStoragePermissions = new StorageHelper(this);
        pStoragePermissions.setResultListener( tabId -> {
            onStoragePermissionResult(tabId);
        });
    }

    private void onDrawerItemClick(int index) {
        switch (index) {
            case 0:
                shareApp();
                break;
            case 1:
                openPrivacyPolicy();
                break;
            case 2:
                rateApp();
                break;
            case 3:
                sendFeedbackEmail();
                break;
            // Positions beyond 3 do nothing.
            default:
                break;
        }
    }

    private void onStoragePermissionResult(int tabId) {
        // Only tab id 1, the edit request from checkPermissions, has an action; other ids are
        // ignored.
        if (tabId == 1) {
            openPhotoEdit();
        }
    }

    private void startCollage(String name, int position) {
        Intent intent = new Intent(this, SinglePhotoSelectorCollage.class);
        intent.putExtra("collage_flag", name);
        // Only the "frame" flag carries a frame position; the "layout" path sends none, so the
        // picker falls back to its default of 0.
        if (name.equals("frame")) {
            intent.putExtra("collage_frame_pos", position);
        }
        startActivity(intent);
        if (SharedPrefsHelper.getBoolean2(this, EventNames.isFirstClickCollage, true)) {
            AnalyticsHelper.getInstance().logEvent(this, EventNames.firstClickCollage, null);
            SharedPrefsHelper.putBoolean(this, EventNames.isFirstClickCollage, false);
        }
    }

    private void startFrameCollage(int position) {
        // Same permission gate as the collage and library paths: the frame collage opens at once
        // when permissions are granted, otherwise only from the granted callback.
        if (!PermissionUtils.hasPermissions(this, pPermissions)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    startCollage("frame", position);
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    ToastUtil.show(HomeActivity.this, "Permission application failed");
                }
            }, pPermissions, false, null);
        } else {
            startCollage("frame", position);
        }
    }

    // endregion

    private void loadAd() {
        // Each call builds a new request and replaces the listener, because the trial timer calls
        // this every 20 seconds.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                // Only onAdLoaded changes layout, giving the scroll view a 60 dp bottom margin.
                // The other callbacks do nothing.
                ViewGroup.MarginLayoutParams layoutParams = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.bottomMargin = DisplayUtils.dp2px(HomeActivity.this, 60);
                scrollView.setLayoutParams(layoutParams);
            }

            @Override
            public void onAdOpened() {

            }
        });
        adView.loadAd(adRequest);
    }

    // region Photo Editor
    private void openPhotoEdit() {
        // Tags the request with source "Edit" for the editor picker.
        Intent intent = new Intent(this, SinglePhotoSelectorEditor.class);
        intent.putExtra("source", "Edit");
        startActivity(intent);
    }
    // endregion Photo Editor

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initData() {
        //初始化drawer数据
        setupDrawer();
        // Kept in a field because onAdLoaded later replaces its layout params.
        scrollView = findViewById(R.id.scroll_view);
        scrollView.smoothScrollBy(0, 0);
        // Looked up here; loadAd, the exit path and the purchased path all use this reference.
        adView = findViewById(R.id.adView);

    }

    @Override
    public void bindViews() {
        ImageView left = findViewById(R.id.iv_left);
        left.setImageResource(R.drawable.ic_set);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.app_name);

        nameIcon = findViewById(R.id.iv_icon);
        nameTv = findViewById(R.id.tv_name);
        msgTv = findViewById(R.id.tv_msg);
        buyNowTv = findViewById(R.id.tv_update);
        vipLayout = findViewById(R.id.rl_vip);
        dailyHitsLayout = findViewById(R.id.rl_call);

        //frame

        RecyclerView rlvFrame = findViewById(R.id.rlv_frame);
        rlvFrame.addItemDecoration(new SpacingDecoration(8,8,8,8));
        rlvFrame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The four frame drawables are shown in this order, and the clicked position is passed on
        // as the frame index for the collage.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.frame1);
        list.add(R.drawable.frame2);
        list.add(R.drawable.frame3);
        list.add(R.drawable.frame4);
        FrameAdapter frameAdapter = new FrameAdapter(this, list);
        rlvFrame.setAdapter(frameAdapter);
        frameAdapter.setOnItemClickListener(position -> {
           startFrameCollage(position);
        });

        //Template
        RecyclerView mRlvTemplate = findViewById(R.id.rlv_template);
        mRlvTemplate.addItemDecoration(new SpacingDecoration(8,8,8,8));
        mRlvTemplate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<AppInfo> defaultList = new ArrayList<>();

        List<AppInfo> mMultis = null;
        // Template order comes from the remote "home_templates" JSON when that string is non-empty
        // and valid JSON; otherwise the catalog defaults are used.
        String json = RemoteConfigHelper.getRemoteString("home_templates");
        if (!TextUtils.isEmpty(json) && JsonUtils.isJson(json)) {
            List<TemplateInfo> multis = new Gson().fromJson(json, TemplatesInfo.class)
                    .getTemplates();
            // Sorting uses Comparator.comparingInt, which needs API 24 (N); older devices and a
            // null or empty list fall back to the defaults. Example: indexes 3, 1, 2 are shown as
            // 1, 2, 3.
            if (multis != null && multis.size() != 0
                    && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Collections.sort(multis, Comparator.comparingInt(TemplateInfo::getIndex));
                mMultis = TemplateCatalog.getInstance().convertTemplates(multis);
            } else {
                mMultis = TemplateCatalog.getInstance().getDefaultTemplates();
            }
        } else {
            mMultis = TemplateCatalog.getInstance().getDefaultTemplates();
        }
        defaultList.addAll(mMultis);

        LibraryAdapter multiAdapter = new LibraryAdapter(this, defaultList, true);
        mRlvTemplate.setAdapter(multiAdapter);
        multiAdapter.setOnItemClickListener((position, multi) -> {
            openTemplate(position, multi);
        });

        mRlvTemplate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 2 is RecyclerView.SCROLL_STATE_SETTLING, so a fling that settles while the
                // list can no longer scroll toward its end opens the full library, subject to
                // permissions.
                if (templateAtStart && newState == 2) {
                    openLibraryWithPermission();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // true once the list can no longer scroll toward its end
                templateAtStart = !mRlvTemplate.canScrollHorizontally(0);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void bindListeners() {
        // Every id here must exist in activity_home, because findViewById returns null for a
        // missing id and the loop would then throw.
        int[] ids = new int[]{R.id.rl_edit, R.id.rl_college, R.id.rl_call, R.id.rl_vip, R.id.rl_pip,
                R.id.ll_left, R.id.fl_settings, R.id.tv_update, R.id.fl_banner, R.id.tv_more};
        for (int id : ids) {
            // All tiles share onClick, which switches on the view id.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_college:
                // Collage path: the "layout" flag with position 0, opened directly or from the
                // granted callback.
                if (!PermissionUtils.hasPermissions(this, pPermissions)) {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            startCollage("layout", 0);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            ToastUtil.show(HomeActivity.this, "Permission application failed");
                        }
                    }, pPermissions, false, null);
                } else {
                    startCollage("layout", 0);
                }
                break;
            // rl_pip and tv_more both open the library through the same permission gate.
            case R.id.rl_pip:
            case R.id.tv_more:
                openLibraryWithPermission();
                break;
            case R.id.rl_edit:
                // Editing uses its own permission list, which includes CAMERA, and the
                // StorageHelper path rather than pPermissions.
                requestEditPermissions();
                break;
            case R.id.rl_call:
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Opens an external store page by web URI; the tile is visible only in VIP state,
                // where onResume shows rl_call.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.callflash.color.phone.callscreen.ledflash"));
                startActivity(intent);
                break;
            case R.id.rl_vip:
            case R.id.fl_banner:
            case R.id.tv_update:
                // Purchased users get no billing screen; the return leaves onClick before the
                // break is reached.
                if (AppFlags.purchased)
                    return;
                // Cleared before opening billing from home, unlike the launch path, which sets it
                // to true.
                AppFlags.billingPending = false;
                intent = new Intent(this, BillingActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_settings:
                // The settings tile opens the drawer from the start edge.
                drawerLayout.openDrawer(Gravity.START);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Must run before any click can read pPermissions or a permission result can reach
        // pStoragePermissions.
        initStorageHelper();
        if (SharedPrefsHelper.getBoolean2(this, EventNames.isFirstEnterHome, true)) {
            AnalyticsHelper.getInstance().logEvent(this, EventNames.firstEnterHome, null);
            SharedPrefsHelper.putBoolean(this, EventNames.isFirstEnterHome, false);
        }
        ImageView imageView = findViewById(R.id.iv_banner);
        // Banner height is the screen width divided by 1.285714..., truncated to int; for a 1080
        // px wide screen that is 840 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(this),
                (int) (DisplayUtils.getScreenWidth(this)/1.285714285714286f));
        imageView.setLayoutParams(lp);
        FrameLayout frameLayout = findViewById(R.id.fl_banner);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                lp.height + DisplayUtils.dp2px(this, 10));
        frameLayout.setLayoutParams(llp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double-press exit: a press more than 2000 ms after the last recorded one only shows
            // a toast and restarts the window. Example: presses at 0 and 1500 ms exit, while a
            // second press at 2500 ms shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(HomeActivity.this, "Tap again to exit.");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Before exiting, the ad view is detached from its parent and destroyed.
                if (adView != null) {
                    ViewGroup viewGroup = (ViewGroup) adView.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(adView);
                    }
                    adView.destroy();
                }
                MyApplication.getInstance().exitApp();
            }
            // Back is consumed here in both branches, and super.onKeyDown is not called for it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result to the helper, whose listener may open the editor.
        pStoragePermissions.handleResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Trial state: any previous timer is cancelled first, so only one schedule stays active
        // after repeated resumes.
        if (!AppFlags.purchased) {
            if (trialTimer != null) {
                trialTimer.cancel();
            }
            trialTimer = new Timer();
            // The first run is immediate (delay 0), and later runs come every 20000 ms.
            trialTimer.schedule(new TimerTask() {

                private void loadAdOnUi() {
                    loadAd();
                }

                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so the ad load is posted to
                    // the UI thread, where view calls must happen.
                    runOnUiThread(() -> {
                        loadAdOnUi();
                    });
                }
            }, 0, 20000);

            // These header views are bound in bindViews, which must have run before onResume.
            nameIcon.setImageResource(R.drawable.header_normal);
            nameTv.setText(getResources().getString(R.string.app_name) + " ( Trial )");
            buyNowTv.setVisibility(View.VISIBLE);
            msgTv.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
            dailyHitsLayout.setVisibility(View.GONE);
        } else {
            // VIP state: the timer is stopped and cleared, and the ad view is removed and
            // destroyed, so no more ads load.
            if (trialTimer != null) {
                trialTimer.cancel();
                trialTimer = null;
            }
            if (adView != null) {
                ViewGroup viewGroup = (ViewGroup) adView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(adView);
                }
                adView.destroy();
            }

            nameIcon.setImageResource(R.drawable.header_vip);
            nameTv.setText(getResources().getString(R.string.app_name) + " ( VIP )");
            buyNowTv.setVisibility(View.GONE);
            msgTv.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
            dailyHitsLayout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Ends ad reloads while the screen is not visible; onResume creates a new timer if still
        // in trial state.
        if (trialTimer != null) {
            trialTimer.cancel();
            trialTimer = null;
        }
        super.onStop();
    }
}
