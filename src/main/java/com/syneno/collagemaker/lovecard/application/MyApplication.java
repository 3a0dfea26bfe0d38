/*
 * Sets up process-wide services and keeps a keyed map of open pages. onCreate publishes the
 * singleton, starts statistics only in the main process, and sets up crash reporting so that only
 * the main process uploads. It then loads remote config and builds the shared font list. register,
 * unregister and exitApp share the activities map: pages are added by key, finished and removed
 * one at a time, or all finished before the process exits.
 */
package com.syneno.collagemaker.lovecard.application;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Process;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.zenroro.collage.editor.activity.AppContextHolder;
import com.zenroro.collage.editor.activity.BaseApplication;
import com.zenroro.collage.instatextview.textview.InstaTextView3;
import com.tencent.bugly.crashreport.CrashReport;

import font.FontRepository;
import processinfo.ProcessUtils;
import app.collage.core.RemoteConfigHelper;
import base.PageHandle;
import statistics.StatisticsManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends BaseApplication {
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    public static MyApplication instance;
    /**
     * Holds pages by caller-chosen key until unregister or exitApp, and each value is finished
     * through finishQuietly.
     */
    private final HashMap<String, PageHandle> activities = new HashMap<>();

    /**
     * Skips null and already-destroyed activities, so finishing a page twice or passing an absent
     * map entry does nothing.
     */
    private void finishQuietly(Activity activity) {
        if (activity != null && !activity.isDestroyed()) activity.finish();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    // Reads the name of the process with the given pid from /proc
    private static String readProcessName(int pid) {
        // /proc/<pid>/cmdline holds the process arguments separated by NUL bytes. readLine takes
        // the whole first line, and trim drops the trailing NULs, leaving for example
        // "pkg:remote". Any failure returns null, and so does an empty file, because readLine then
        // yields null.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String readLine = reader.readLine();
            if (!TextUtils.isEmpty(readLine)) {
                readLine = readLine.trim();
            }
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return readLine;
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                return null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    private void initCrashReport() {
        Context applicationContext = getApplicationContext();
        String packageName = applicationContext.getPackageName();
        String readProcessName = readProcessName(Process.myPid());
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(applicationContext);
        // A name that cannot be read counts as the main process. With package "pkg", the process
        // "pkg" uploads crash reports but "pkg:push" does not.
        if (readProcessName == null || readProcessName.equals(packageName)) {
            userStrategy.setUploadProcess(true);
        } else {
            userStrategy.setUploadProcess(false);
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, userStrategy);
    }

    private boolean isMainProcess() {
        String processName = ProcessUtils.getCurrentProcessName();
        // Returns true only for a name that starts with the package name and contains no ':'. So
        // "pkg" passes, while "pkg:push" and an empty or null name fail.
        return !TextUtils.isEmpty(processName) && processName.startsWith(getPackageName()) && !processName.contains(":");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded.
        MultiDex.install(this);
    }

    public void register(String key, PageHandle handle) {
        // The first handle for a key wins. A later register with the same key is ignored rather
        // than replacing the stored page.
        if (this.activities.containsKey(key) == false) this.activities.put(key, handle);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every call overwrites the resources' configuration with a default Configuration. User
        // settings such as font scale are replaced by the defaults before any resource is
        // resolved.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    public void unregister(String key) {
        if (this.activities.containsKey(key)) {
            // The page is finished before its entry is removed, and an unknown key does nothing.
            finishQuietly(this.activities.get(key));
            this.activities.remove(key);
        }
    }

    public void exitApp() {
        for (PageHandle pageHandle : this.activities.values()) {
            finishQuietly(pageHandle);
        }
        this.activities.clear();
        // Ends the process after every registered page has been asked to finish and the map has
        // been emptied.
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance already works for any code run by the initializers below.
        instance = this;
        AppContextHolder.init(this);
        if (isMainProcess()) {
            StatisticsManager.getInstance().init(this);
            StatisticsManager.getInstance().start();
        }
        // Runs in every process, and initCrashReport limits uploading to the main one.
        initCrashReport();
        RemoteConfigHelper.initRemoteConfig(this);
        // Holds seventeen asset fonts followed by the default styles NORMAL, BOLD, BOLD_ITALIC and
        // ITALIC (0, 1, 3, 2). The same list is handed to FontRepository and InstaTextView3, so
        // both see the fonts in this order.
        List<Typeface> tfList = new LinkedList<>();
        tfList.add(Typeface.createFromAsset(getAssets(), "font/Alex_Brush_ROB.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/ALLEGRO.TTF"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/always_forever.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/AmaticSC_Regular.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/BAUHS93.TTF"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/BEBAS.TTF"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/Blackout_Two_AM.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/Brain_Flower.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/Dancing_Script.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/FREESCPT.TTF"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/Helvetica.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/Impact.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/ITC_Avant_Garde_Gothic_LT_Extra_Light.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/Joyful_Juliana.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/KOMIKA.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/Ostrich_Bold.ttf"));
        tfList.add(Typeface.createFromAsset(getAssets(), "font/cbs.ttf"));
        tfList.add(Typeface.defaultFromStyle(0));
        tfList.add(Typeface.defaultFromStyle(1));
        tfList.add(Typeface.defaultFromStyle(3));
        tfList.add(Typeface.defaultFromStyle(2));
        FontRepository.setTfList(tfList);
        InstaTextView3.setTfList(tfList);
    }
}
