/*
 * Lets the user pick photos from device albums or the camera, and reports the choice to a
 * listener. On construction it inflates its layout, scans media into albums, fills a folder list,
 * and hosts a PhotoPickerFragment that shows the chosen album. The selection lives in three
 * index-aligned lists (paths, uris, bitmaps), where a null entry marks a free slot. setPhotosCount
 * sizes these lists, taps fill or free slots, and addPhoto decodes one bitmap into the first free
 * bitmap slot before notifyListener hands the lists on. A camera capture only completes once the
 * host forwards onActivityResult here, which broadcasts the file and rescans the albums.
 */
package app.toolbar;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zenroro.collage.pip.activity.ThemeActivity;
import com.zenroro.collage.ui.BaseActivity;

import media.AlbumData;
import media.LegacyMediaLoader;
import media.MediaCache;
import media.MediaLoader;
import media.MediaScanner;
import media.PhotoItem;

import app.photoselect.FolderListAdapter;

import app.res.LayoutIds;
import app.res.ViewIds;

import util.DisplayUtils;

import photopicker.PhotoItemView;
import photopicker.PhotoPickerFragment;
import photopicker.PickerSettings;
import photopicker.UriBitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The constructor's context is cast to FragmentActivity at init, BaseActivity while decoding,
 * ThemeActivity on the permission path and Activity when launching the camera, so the host must
 * satisfy every cast on the paths it uses.
 */
public class PhotoSelectView extends FrameLayout {

    private Context context;
    private ListView listView;
    private FolderListAdapter adapter;
    LinearLayout albumBar;
    TextView albumTitle;
    ImageView arrowView;
    FrameLayout overlay;
    private PhotoPickerFragment photoFragment;
    private FragmentActivity host;
    private PhotoSelectListener listener;
    /**
     * Position in bitmaps of the most recently decoded photo; it is -1 when nothing was just
     * added, or after a removal or clear.
     */
    private int currentIndex = -1;
    /**
     * Selected file paths by slot, kept index-aligned with uris and bitmaps; a null entry is a
     * free slot that fillFirstEmptySlot can reuse.
     */
    private final List<String> paths = new ArrayList<>();
    ArrayList<Uri> uris = new ArrayList<>();
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Selection limit set by setPhotosCount; a value of 1 switches taps from adding to replacing
     * slot 0.
     */
    private int maxCount = 1;
    /**
     * Folder list position of the album on show; a scan overwrites it with the Camera folder's
     * position when one exists.
     */
    private int selectedAlbum = 0;
    /**
     * When this is 1, the grid fragment is created through newInstanceWithMode with false; any
     * other value uses newInstance.
     */
    int mode = 0;
    private View selectedView = null;
    private String limitText;
    private String fileName;
    private Uri outputUri;
    File photoFile;

    enum ScanType {INIT_SCAN, CAREMA_SCAN}

    /**
     * Public DCIM/Camera directory where openCamera creates the capture file.
     */
    private final String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";

    private String uri;
    private ArrayList<String> list;
    /**
     * True while addPhoto's decode runs; it blocks grid taps and further addPhoto calls until a
     * callback clears it.
     */
    boolean loading = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * delayed rescan posted from onActivityResult's worker thread runs there.
     */
    Handler handler = new Handler();

    public PhotoSelectView(Context context) {
        super(context);
        // Paired with MediaCache.release in release().
        MediaCache.acquire();
        init();
    }

    private void initViews(ListView listView) {
        albumTitle = findViewById(ViewIds.albumTitle);
        albumBar = findViewById(ViewIds.albumBar);
        arrowView = findViewById(ViewIds.albumArrow);
        overlay = findViewById(ViewIds.overlay);
        overlay.setVisibility(VISIBLE);

        // Adding listener to the albums option list
        listView.setOnItemClickListener(this::onAlbumItemClick);
        // Tapping the album bar switches between the photo grid and the folder list.
        albumBar.setOnClickListener(this::toggleAlbumList);
    }

    private void onScanFinished(ScanType type, AlbumData albumData) {
        onAlbumsLoaded(albumData, type);
    }

    /**
     * Used on the MediaLoader path: the singleton is released after each delivery, which is why
     * startScan calls MediaLoader.init again before every scan.
     */
    private void onScanFinishedAndStop(ScanType type, AlbumData albumData) {
        onAlbumsLoaded(albumData, type);
        MediaLoader.release();
    }

    private void onCloseClick(View v) {
        if (listener != null) {
            listener.close();
        }
    }

    private void onCameraClick(View v) {
        // On API 23 and later without camera permission, the permission is requested through the
        // host with code 13 and the camera is not opened by this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                this.getContext().checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
            ((ThemeActivity) this.context).requestPermissions(new String[]{Manifest.permission.CAMERA}, 13);
        } else {
            openCamera();
        }
    }

    private void onConfirmClick(View v) {
        // The check uses list size, which also counts null slots left by setPhotosCount.
        if (uris.size() == 0) {
            return;
        }

        // Remove highlight around the selection.
        clearSelection();
    }

    private void onAlbumItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Remembering the position lets clearSelection and setPhotosCount rebind the same album
        // later.
        selectedAlbum = position;
        showAlbumPhotos(position);
    }

    /**
     * The transaction is begun before the null check, so with no fragment yet it is dropped
     * uncommitted. A visible grid is hidden, the list is shown and the arrow is turned 180
     * degrees; a hidden grid reverses all three.
     */
    private void toggleAlbumList(View v) {
        FragmentTransaction t = host.getSupportFragmentManager().beginTransaction();

        if (photoFragment == null) return;
        if (!photoFragment.isHidden()) {
            t.hide(photoFragment);
            t.commit();
            listView.setVisibility(VISIBLE);
            arrowView.setRotation(180f);
        } else {
            t.show(photoFragment);
            t.commit();
            listView.setVisibility(GONE);
            arrowView.setRotation(0f);
        }
    }

    /**
     * Decodes a single uri through UriBitmapLoader, then places the bitmap and notifies the
     * listener. While loading is set, the call returns without decoding.
     */
    private void addPhoto(Uri data, String cropImageUri) {
        // This local list shadows the field, so the field is reached as this.uris inside the
        // method and its callback.
        List<Uri> uris = new ArrayList<>();
        uris.add(data);

        // Only one decode runs at a time; the grid ignores taps until it ends.
        if (!loading) {
            loading = true;
            // The decode size follows the slot count, including null slots. For example, with 3
            // slots and PickerSettings.enabled false, getImageSize gives 700; with it true, 500.
            int size = getImageSize(PickerSettings.layoutMode, this.uris.size());

            UriBitmapLoader.load(this.context, uris, size, new UriBitmapLoader.LoadCallback() {
                @Override
                public void onStart() {
                    ((BaseActivity) context).showLoading();
                }

                @Override
                public void onLoaded(List<Bitmap> list) {
                    // A null or empty result frees the uri and path slot that holds this uri,
                    // undoing the tap; bitmaps is left as it was.
                    if (list == null || list.size() == 0) {
                        // A photo that can't be decoded gives its slot back.
                        int slot = PhotoSelectView.this.uris.indexOf(data);
                        if (slot != -1) {
                            PhotoSelectView.this.uris.set(slot, null);
                            paths.set(slot, null);
                        }
                        loading = false;
                        ((BaseActivity) context).hideLoading();
                        return;
                    }

                    try {
                        // The bitmap takes the first null bitmap slot, or is appended, and
                        // currentIndex records where it landed.
                        fillFirstEmptySlot(bitmaps, list.get(0));
                        currentIndex = bitmaps.indexOf(list.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bitmaps == null || bitmaps.size() < 1) {
                        Toast.makeText(context, "Image is not exist!", Toast.LENGTH_LONG).show();
                    } else {
                        // Stores the item's uri string, which getUri returns.
                        setUri(cropImageUri);
                        notifyListener();
                        loading = false;
                        ((BaseActivity) context).hideLoading();
                    }
                }

                @Override
                public void onError() {
                    loading = false;
                    ((BaseActivity) context).hideLoading();
                }
            });
        }
    }

    /**
     * The first call creates the fragment, wires its listener and adds it to the photo container.
     * Later calls recycle its adapter, rebind it to the new album's photos and show it. Both paths
     * then mark the current paths as selected, set the title and hide the folder list.
     */
    private void showAlbumPhotos(int index) {
        if (adapter == null) return;

        // The folder adapter's item is the album's photo list, cast unchecked.
        List<PhotoItem> photos = (List<PhotoItem>) adapter.getItem(index);

        FragmentTransaction t;
        if (photoFragment == null) {
            // Thumbnails are half the screen width; for example, a 1080-pixel screen gives 540.
            photoFragment = (mode == 1) ?
                    PhotoPickerFragment.newInstanceWithMode(DisplayUtils.getScreenWidth(context) / 2, false) :
                    PhotoPickerFragment.newInstance(DisplayUtils.getScreenWidth(context) / 2);
            photoFragment.setContext(context);

            photoFragment.setItemListener(new PhotoPickerFragment.PickerListener() {
                @Override
                public void onItemSelected(PhotoItem photo, PhotoItemView photoView) {
                    onPhotoDeselected(photo, photoView);
                }

                @Override
                public void onItemClicked(PhotoItem photo, View view) {
                    // A tap made while a photo is still decoding is ignored, so no slot is left
                    // without its bitmap.
                    if (loading) return;
                    selectedView = view;

                    // In single mode, re-tapping the chosen photo only shows the limit text.
                    // Otherwise slot 0 is replaced: the old grid mark is removed, and the old
                    // bitmap is recycled and nulled, so addPhoto's fillFirstEmptySlot puts the new
                    // bitmap back at index 0.
                    if (maxCount == 1) {
                        if (uris.contains(photo.getUri())) {
                            Toast.makeText(context, limitText, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // After setPhotosCount(1), uris already holds one null slot, so its size
                        // is 1 and even the first pick takes this replace branch.
                        if (uris.size() == maxCount) {
                            photoFragment.removeSelection(paths.get(0));
                            uris.set(0, photo.getUri());
                            paths.set(0, photo.getPath());

                            Bitmap bitmap = bitmaps.get(0);
                            bitmaps.set(0, null);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        } else {
                            uris.add(photo.getUri());
                            paths.add(photo.getPath());
                        }

                        addPhoto(photo.getUri(), photo.getUriString());

                        photoFragment.onAdapterSelect(photo, view);
                    } else {
                        // Multi mode counts non-null paths rather than list size, because padded
                        // nulls are free slots. For example, with maxCount 3 and paths [a, null,
                        // c], 2 are counted, and the tap fills index 1.
                        if (photo == null) return;
                        int selectedCount = 0;
                        for (int i = 0; i < paths.size(); i++) {
                            if (paths.get(i) != null) selectedCount += 1;
                        }
                        if (selectedCount >= maxCount) {
                            Toast.makeText(context, limitText, Toast.LENGTH_LONG).show();
                            return;
                        }

                        selectPhoto(photo, view);

                        photoFragment.onAdapterSelect(photo, view);
                    }
                }
            });

            photoFragment.bindPhotos(photos, false);
            t = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            t.add(ViewIds.photoContainer, photoFragment);
        } else {
            photoFragment.recycleAdapter();
            photoFragment.setContext(context);
            photoFragment.bindPhotos(photos, true);
            t = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            t.show(photoFragment);
        }

        t.commit();

        // Marks run after the commit, on the fragment that now holds this album.
        photoFragment.setSelection(this.paths);
        String name = adapter.getFolderName(index);
        albumTitle.setText(name);

        listView.setVisibility(INVISIBLE);
        arrowView.setRotation(0);
    }

    /**
     * Frees slot i in bitmaps by recycling and nulling it rather than removing it, so the three
     * lists stay aligned. It then clears the current index and view, and notifies.
     */
    private void removePhoto(int i) {
        Bitmap b = bitmaps.get(i);
        bitmaps.set(i, null);
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }

        currentIndex = -1;
        selectedView = null;
        notifyListener();
    }

    /**
     * With no folders, only the empty view is shown. Otherwise the Camera folder, matched by its
     * first item's exact bucket name, becomes selectedAlbum, and the folder adapter is rebuilt.
     * Each folder is read through get(0), so each is taken to hold at least one item.
     */
    private void onAlbumsLoaded(AlbumData album, ScanType select) {
        if (album != null) {
            List<List<PhotoItem>> data = album.getFolders();
            if (data == null || data.size() == 0) {
                View noMediaText = findViewById(ViewIds.emptyView);
                noMediaText.setVisibility(View.VISIBLE);
            } else {
                // Look for the camera folder and remember its position
                PhotoItem camera = null;
                int i = 0;
                for (List<PhotoItem> list : data) {
                    if (list.get(0).getBucketName() != null && list.get(0).getBucketName().equals("Camera")) {
                        camera = list.get(0);
                        selectedAlbum = i;
                        break;
                    }
                    i++;
                }

                // After a camera rescan, the first item of the Camera folder is selected as the
                // new shot. Single mode clears the grid's mark when the grid already exists; a
                // gallery that was empty before the shot has none yet.
                if (select == ScanType.CAREMA_SCAN && camera != null) {
                    selectedView = null;

                    if (maxCount == 1) {
                        if (uris.size() == maxCount) {
                            // The fragment may not exist yet when the gallery was empty before the
                            // shot, hence the null check before removing its mark.
                            if (photoFragment != null) photoFragment.removeSelection(paths.get(0));
                            uris.set(0, camera.getUri());
                            paths.set(0, camera.getPath());

                            Bitmap bitmap = bitmaps.get(0);
                            bitmaps.set(0, null);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        } else {
                            uris.add(camera.getUri());
                            paths.add(camera.getPath());
                        }
                        addPhoto(camera.getUri(), camera.getUriString());
                    } else {
                        // Same counting rule as a multi-mode tap. When there is room, the shot
                        // goes into the first free slot with no view attached.
                        int selectedCount = 0;
                        for (int j = 0; j < paths.size(); j++) {
                            if (paths.get(j) != null) selectedCount += 1;
                        }
                        if (selectedCount >= maxCount) {
                            Toast.makeText(context, limitText, Toast.LENGTH_LONG).show();
                        } else {
                            selectPhoto(camera, null);
                        }
                    }
                }

                // Thumbnails of the old adapter are cleared before each scan installs a fresh
                // adapter.
                if (adapter != null) {
                    adapter.clearThumbnails();
                }
                adapter = null;
                adapter = new FolderListAdapter(context);
                if (listView != null) {
                    adapter.setListView(listView);
                }

                adapter.setDataSource(album, data);
                listView.setAdapter(adapter);

                // Shows the Camera album when found, otherwise the album chosen before the scan.
                showAlbumPhotos(selectedAlbum);
            }
        }
    }

    private void onPhotoDeselected(PhotoItem photo, View view) {
        // Path and uri are looked up separately. The bitmap is released and the listener notified
        // only when the uri is found, at the uri's index.
        int i = paths.indexOf(photo.getPath());
        if (i != -1) {
            paths.set(i, null);
        }

        i = uris.indexOf(photo.getUri());
        if (i != -1) {
            uris.set(i, null);
            removePhoto(i);
        }
    }

    /**
     * Reuses the first null entry, otherwise appends, so freed slots are refilled in place. For
     * example, [x, null, y] plus z gives [x, z, y], and [x, y] plus z gives [x, y, z].
     */
    private <V> void fillFirstEmptySlot(List<V> data, V item) {
        boolean isSet = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == null) {
                data.set(i, item);
                isSet = true;
                break;
            }
        }
        if (!isSet) data.add(item);
    }

    private void notifyListener() {
        if (listener != null) {
            // The listener gets this view's own lists, so later changes here show through them.
            listener.onSelectionChanged(uris, bitmaps, selectedView, currentIndex);
        }
    }

    /**
     * API 10 and below use LegacyMediaLoader and report through onScanFinished. Newer versions
     * initialise the MediaLoader singleton for this scan, and onScanFinishedAndStop releases it.
     */
    private void startScan(ScanType type) {
        if (Build.VERSION.SDK_INT <= 10) {
            MediaScanner scanner = new MediaScanner();
            LegacyMediaLoader loader = new LegacyMediaLoader(context, scanner);
            loader.setListener(albums -> onScanFinished(type, albums));
            loader.load();

        } else {
            MediaScanner scanner = new MediaScanner();
            MediaLoader.init(context, scanner);
            MediaLoader loader = MediaLoader.getInstance();
            loader.setListener(albums -> onScanFinishedAndStop(type, albums));
            loader.load();

        }
    }

    /**
     * The lists are emptied outright, dropping the padded slots, so picks after this append new
     * entries.
     */
    private void clearSelection() {
        paths.clear();
        uris.clear();
        currentIndex = -1;
        selectedView = null;
        // The bitmaps are recycled and the list is cleared, the fragment is rebound with the
        // now-empty selection, then the listener is told.
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            this.bitmaps.clear();

            // Rebinding needs both the folder adapter and the fragment; the grid then shows no
            // marks.
            if (adapter != null && photoFragment != null) {
                List<PhotoItem> photos = (List<PhotoItem>) adapter.getItem(selectedAlbum);
                photoFragment.recycleAdapter();
                photoFragment.setContext(context);
                photoFragment.bindPhotos(photos, true);
                photoFragment.setSelection(this.paths);
            }
        }
        notifyListener();
    }

    /**
     * The layout must be inflated before any findViewById; the scan is then started and listeners
     * are attached.
     */
    private void init() {
        context = getContext();
        host = (FragmentActivity) context;
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.photoSelectLayout, this, true);

        listView = findViewById(ViewIds.albumList);
        findViewById(ViewIds.closeButton).setOnClickListener(this::onCloseClick);
        // Start to load images on public storage into this in start of the app
        startScan(ScanType.INIT_SCAN);

        initViews(listView);

        bindClicks();
    }

    private void bindClicks() {
        // Bind camera and confirm buttons
        ((ImageView) findViewById(ViewIds.cameraButton)).setOnClickListener(this::onCameraClick);
        ((ImageView) findViewById(ViewIds.confirmButton)).setOnClickListener(this::onConfirmClick);
    }

    /**
     * Only RESULT_OK proceeds, and photoFile must already have been set by openCamera. The
     * broadcast is sent from a new thread, and the rescan is posted 600 ms later through handler
     * onto its looper.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The capture file is broadcast for media scanning before the folders are
                        // rescanned. The request code is not checked.
                        Uri uri = Uri.fromFile(new File(photoFile.getAbsolutePath()));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        getContext().sendBroadcast(intent);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startScan(ScanType.CAREMA_SCAN);
                            }
                        }, 600);


                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs mounted external storage and creates the Camera directory if it is missing. The file
     * is named "IMG" plus the current milliseconds plus ".jpg". On API 24 and later the output uri
     * comes from FileProvider with the package name plus "fileprovider" as authority; earlier
     * versions use a file uri. The result reaches the host activity, which has to call this view's
     * onActivityResult.
     */
    public void openCamera() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File path = new File(cameraDir);
                if (!path.exists()) {
                    path.mkdirs();
                }
                // 利用系统自带的相机应用:采集图像
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileName = "IMG" + System.currentTimeMillis() + ".jpg";
                // 按照指定的路径创建文件
                photoFile = new File(path, fileName);
                // 指定系统相机拍摄的照片文件被保存到sd卡的指定位置
                // 下面的判断是为了配合7.0对于共享文件的修改
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputUri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + "fileprovider", photoFile);
                } else {
                    outputUri = Uri.fromFile(photoFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                ((Activity) this.context).startActivityForResult(intent, 65285);
            } catch (ActivityNotFoundException anf) {
                // Raised when no activity handles the capture intent.
                Toast.makeText(this.context, "no file", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.context, "no SdCard", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Swaps paths and uris only; bitmaps keeps its order. Out-of-range positions throw inside the
     * try and are printed.
     */
    public void swapPhotos(int fromPosition, int toPosition) {
        try {
            Collections.swap(paths, fromPosition, toPosition);
            Collections.swap(uris, fromPosition, toPosition);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public ArrayList getList() {
        return list;
    }

    public String getUri() {
        return uri;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    public interface PhotoSelectListener {
        void onSelectionChanged(List<Uri> uris, List<Bitmap> bitmaps, View view, int index);

        void close();
    }

    public void setOnPhotoSelectViewClickListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Trims or pads the lists to count entries, judged by paths' size. For example, with 2 paths
     * and a count of 4, two null slots are added to each list; trimming removes from the end.
     */
    public void setPhotosCount(int count) {
        if (paths.size() > count) {
            while (paths.size() > count) {
                paths.remove(paths.size() - 1);
                uris.remove(uris.size() - 1);
                // Trimmed bitmaps are recycled as they are removed.
                Bitmap bitmap = bitmaps.remove(bitmaps.size() - 1);

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else {
            int s = count - paths.size();
            for (int i = 0; i < s; i++) {
                paths.add(null);
                uris.add(null);
                bitmaps.add(null);
            }
        }

        maxCount = count;
        String t = "Up to 9 pictures";
        String[] str = t.split("9");
        // Splitting "Up to 9 pictures" on "9" gives "Up to " and " pictures", so a count of 4
        // yields "Up to 4 pictures".
        limitText = str.length >= 2 ? str[0] + count + str[1] : "Up to " + count + " pictures";

        // Rebinds the grid so marks match the resized lists; it does nothing while the folder
        // adapter is still null before the first scan.
        showAlbumPhotos(selectedAlbum);

        currentIndex = -1;
        selectedView = null;
        notifyListener();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Fills the first free path and uri slots, then starts the decode that fills the bitmap slot.
     */
    public void selectPhoto(PhotoItem item, View view) {
        fillFirstEmptySlot(paths, item.getPath());
        fillFirstEmptySlot(uris, item.getUri());
        addPhoto(item.getUri(), item.getUriString());
    }

    /**
     * Pairs the constructor's MediaCache.acquire and drops the adapter and fragment, so a later
     * showAlbumPhotos would build a new fragment.
     */
    public void release() {
        MediaCache.release();
        if (adapter != null) {
            adapter.clearThumbnails();
        }
        adapter = null;
        if (photoFragment != null) {
            photoFragment.recycleAdapter();
        }
        photoFragment = null;
    }

    /**
     * Picks a decode edge length from the slot count, larger when PickerSettings.enabled is false.
     * For example, 4 slots give 600 when it is false and 400 when it is true; counts outside 1 to
     * 9 give 612.
     */
    public int getImageSize(int mode, int count) {
        int size;
        boolean juge = !PickerSettings.enabled;
        switch (count) {
            case 1:
                size = juge ? 960 : 800;
                break;
            case 2:
                size = juge ? 800 : 600;
                break;
            case 3:
                size = juge ? 700 : 500;
                break;
            case 4:
                size = juge ? 600 : 400;
                break;
            case 5:
                size = juge ? 520 : 340;
                break;
            case 6:
                size = juge ? 460 : 300;
                break;
            case 7:
                size = juge ? 450 : 300;
                break;
            case 8:
                size = juge ? 430 : 280;
                break;
            case 9:
                size = juge ? 400 : 260;
                break;
            default:
                size = 612;
                break;
        }

        return size;
    }
}
