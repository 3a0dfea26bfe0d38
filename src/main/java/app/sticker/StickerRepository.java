/*
 * Builds the ordered list of sticker groups and serves it through BgImageManager, holding one
 * lazily created instance. The constructor adds three built-in asset groups, then groups from the
 * config string saved in preferences, then groups from the bundled native_sticker_json.json asset.
 * Each parsed group is inserted at its "position" index, so later groups shift earlier ones. Saved
 * groups are new when their name is absent from the previous run's config copy, and bundled groups
 * are new when no per-name tag is stored. Lock checks can start one config load when a downloader
 * is present.
 */
package app.sticker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.util.PrefsHelper;

import config.ConfigLoader;
import config.ConfigNames;

import app.collage.item.ImageItem;

import app.collage.manager.BgImageManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerRepository implements BgImageManager {
    private Context context;
    private List<ImageItem> stickers;
    /**
     * Once created, the instance keeps the Context it was first built with; later calls to
     * getInstance ignore their argument.
     */
    private static StickerRepository instance;
    /**
     * Set only when a non-null loader is passed; checkLock does nothing while it is null.
     */
    private ConfigLoader downloader;
    /**
     * Cleared by the first lock check that starts a config load, so each construction starts at
     * most one load.
     */
    private boolean lockCheckEnabled = true;

    private StickerRepository(Context context, ConfigLoader downloader) {
        this.stickers = new ArrayList<ImageItem>();
        this.context = context;
        if (downloader != null) {
            this.downloader = downloader;
        }

        // The built-in groups take indices 0 to 2 before any parsed group is inserted, so parsed
        // "position" values count them.
        stickers.add(createDefaultSticker("Face U",
                "sticker/group/popular.png",
                "sticker/group/popular.png"));

        stickers.add(createDefaultSticker("emoji",
                "sticker/group/emoji_one.png",
                "sticker/group/emoji_one_select.png"));

        stickers.add(createDefaultSticker("heart",
                "sticker/group/emoji_two.png",
                "sticker/group/emoji_two_select.png"));
        // 加载旧版本配置
        String oldConfig = PrefsHelper.getString(context, "config", "stickerconfigold");
        JSONArray oldStickers = null;
        if (oldConfig != null) {
            try {
                JSONObject jsonObject = new JSONObject(oldConfig);
                oldStickers = jsonObject.getJSONArray("stickers_data");
            } catch (Exception e) {
            }
        }

        // 加载本地数据
        String configStr = PrefsHelper.getString(context, ConfigNames.configName, ConfigNames.stickerConfigName);

        if (configStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(configStr);
                // Each entry needs "icon", "name", "image", "stickers", "position" and
                // "sticker_number", or getString/getInt throws; the catch then ends the loop and
                // keeps the groups already added. The "image" value is read and dropped, but the
                // key must still be present.
                JSONArray jsonArray = jsonObject.getJSONArray("stickers_data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String icon = jsonObject.getString("icon");
                    String name = jsonObject.getString("name");
                    jsonObject.getString("image");
                    String stickers = jsonObject.getString("stickers");
                    // With only the three defaults present, position 1 puts a group between the
                    // first and second default; a position above the current size throws
                    // IndexOutOfBoundsException, which ends the loop the same way.
                    int position = jsonObject.getInt("position");
                    int sticker_number = jsonObject.getInt("sticker_number");
                    int isLock = 0;
                    // Optional and 0 by default; only the value 1 marks the group locked.
                    if (jsonObject.has("isLock")) {
                        isLock = jsonObject.getInt("isLock");
                    }
                    if (lockCheckEnabled == true) {
                        checkLock(isLock == 1, name);
                    }
                    if (oldStickers != null) {
                        String oldName = null;
                        // When no name matches, the loop ends with oldName holding the last
                        // entry's name, hence the second equals test below; an empty old array
                        // leaves it null.
                        for (int j = 0; j < oldStickers.length(); j++) {
                            oldName = oldStickers.getJSONObject(j).getString("name");
                            if (name.equals(oldName)) {
                                break;
                            }
                        }
                        if (oldName != null && name.equals(oldName)) { // 原来有
                            this.stickers.add(position, createSticker(name, icon, icon, stickers, position, sticker_number, isLock, false, false));
                            Log.e("initsticker", "1");
                        } else { // 原来没有
                            this.stickers.add(position, createSticker(name, icon, icon, stickers, position, sticker_number, isLock, true, false));
                            Log.e("initsticker", "2");
                        }
                    } else {// 新安装的没有老数据
                        this.stickers.add(position, createSticker(name, icon, icon, stickers, position, sticker_number, isLock, true, false));
                        Log.e("initsticker", "3");
                    }
                }
                // The current config becomes the old copy only after every entry has parsed, so
                // groups flagged new now are not new on the next run; a failure part way leaves
                // the old copy as it was.
                PrefsHelper.putString(context, "config", "stickerconfigold", configStr);
            } catch (Exception e) {
                Log.e("initsticker fail", e.toString());
            }
        }
        String json = readAssetJson(context);
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("stickers_data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String icon = jsonObject.getString("icon");
                    String name = jsonObject.getString("name");
                    jsonObject.getString("image");
                    String stickers = jsonObject.getString("stickers");
                    int position = jsonObject.getInt("position");
                    int sticker_number = jsonObject.getInt("sticker_number");
                    int version = jsonObject.getInt("version");
                    int isLock = 0;
                    if (jsonObject.has("isLock")) {
                        isLock = jsonObject.getInt("isLock");
                    }
                    if (lockCheckEnabled == true) {
                        checkLock(isLock == 1, name);
                    }
                    // 是本包的版本并且不能再是old数据中
                    if (version >= getVersionCode(context) && PrefsHelper.getString(context, "sticker_native_newtag", name) == null) {
                        this.stickers.add(position, createSticker(name, icon, icon, stickers, position, sticker_number, isLock, true, true));
                        PrefsHelper.putString(context, "sticker_native_newtag", name, name);
                    } else {
                        this.stickers.add(position, createSticker(name, icon, icon, stickers, position, sticker_number, isLock, false, true));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /**
     * Reads the whole asset in 4096-byte chunks and returns what was read, never null, even after
     * an IOException. Text that does not parse makes the caller's catch skip the bundled groups.
     */
    private static String readAssetJson(Context context) {
        BufferedInputStream bis = null;
        ByteArrayOutputStream asciistream = new ByteArrayOutputStream();
        try {
            bis = new BufferedInputStream(context.getAssets().open("native_sticker_json.json"));
            byte[] buf = new byte[4096];
            int len;

            while ((len = bis.read(buf)) > 0) {
                asciistream.write(buf, 0, len);
            }
        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
        } finally {
            closeQuietly(bis);
        }
        return asciistream.toString();
    }

    /**
     * Returns null, after printing the stack trace, when the package lookup throws.
     */
    private static PackageInfo getPackageInfoOrNull(Context context) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return packageInfo;
    }

    public static StickerRepository getInstance(Context context) {
        if (instance == null) {
            instance = new StickerRepository(context, null);
        }
        return instance;
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfoOrNull(context);
        return packageInfo.versionCode;
    }

    /**
     * Starts a config load only when a downloader exists, the group is locked and no value keyed
     * by its name is stored under ConfigNames.configName; it then turns off further checks.
     */
    private void checkLock(boolean isLock, String groupName) {
        if (downloader != null) {
            if (PrefsHelper.getString(context, ConfigNames.configName, groupName) == null && isLock) {
                lockCheckEnabled = false;
                downloader.loadConfig(context);
                downloader.setListener(new ConfigLoader.Listener() {
                });
            }
        }
    }

    /**
     * Returns null only for an empty list; a position outside 0..size-1 on a non-empty list throws
     * from List.get.
     */
    @Override
    public ImageItem getItem(int position) {
        if (stickers != null && stickers.size() > 0) {
            return stickers.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (stickers != null) {
            return stickers.size();
        }
        return 0;
    }

    /**
     * Built-in groups use the ASSERT source type, with the second argument as asset path and the
     * third as the selected icon path.
     */
    protected ImageItem createDefaultSticker(String file, String sticker, String icon) {
        StickerGroupItem item = new StickerGroupItem();
        item.setContext(context);
        item.setFileName(file);
        item.setAssetPath(sticker);
        item.setSourceType(ImageItem.SourceType.ASSERT);
        item.setSelectIconPath(icon);
        return item;
    }

    /**
     * Parsed groups use the ONLINE source type, and isLock counts as locked only when it equals 1.
     * The stored position is the JSON value, which can differ from the final list index once later
     * groups are inserted before it.
     */
    protected ImageItem createSticker(String file, String sticker, String icon, String stickers, int position, int sticker_number, int isLock, boolean isNew, boolean native_sticker) {
        StickerGroupItem item = new StickerGroupItem();
        item.setContext(context);
        item.setFileName(file);
        item.setSourceType(ImageItem.SourceType.ONLINE);
        item.setNativeSticker(native_sticker);
        item.setAssetPath(sticker);
        item.setSelectIconPath(icon);
        item.setStickers(stickers);
        item.setStickerNumber(sticker_number);
        item.setPosition(position);
        item.setLocked(isLock == 1);
        item.setNew(isNew);
        return item;
    }

}
