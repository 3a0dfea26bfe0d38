/*
 * Fills a two-column list of font samples: row n shows the fonts at indices 2n and 2n+1, and
 * tapping a cell applies that font to a text view and moves the highlight. Indices below the size
 * of the typeface list come straight from that list. For indices past its end, online entries from
 * a font store are either loaded from a cached file or start a background download. A finished
 * download appends its typeface to the list and refreshes the rows, so the list and the row count
 * grow over time. The target view must be set before any tap, and a shared flag keeps downloads to
 * one at a time.
 */
package collage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.collage.instatextview.edit.TextFixedView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.collage.item.ImageItem;
import app.image.FileImageSource;
import app.image.PlaceholderImageSource;
import font.FontRepository;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import store.FontStore;
import store.MirrorFontStore;
import util.PackageUtil;

/**
 * Adapter for the font list
 */

public class FontPickerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Fonts that can be shown directly. Indices into this list are the cell tags and selection
     * indices used throughout, and completed downloads append to it.
     */
    private List<Typeface> typefaces;
    private String sampleText;
    private TextFixedView targetView;
    /**
     * Absolute font index to highlight. It starts at 0, so the first sample is selected until
     * setSelectedIndex is called.
     */
    private int selectedIndex =0;
    /**
     * Only one of the two item lists, and one of the two stores, is filled; the constructor picks
     * by package name, and the other stays null.
     */
    private List<PlaceholderImageSource> mirrorItems;
    private List<FileImageSource> fontItems;


    private FontStore fontStore;
    private MirrorFontStore mirrorStore;



    /**
     * True from a download's onPreExecute until its onPostExecute, both on the UI thread. While it
     * is set, getView starts no further download, even for a different missing font.
     */
    private boolean downloading=false;

    public FontPickerAdapter(Context context) {
        this.context = context;
        this.typefaces = FontRepository.getTfList();
        sampleText = PackageUtil.getSampleText(context.getPackageName());
        // A package name equal to this fixed value uses the mirror store, whose items are only
        // checked on tap. Any other package uses the font store, which also drives online
        // downloads in getView.
        if(context.getPackageName().equals("com.arthome.mirrorart")) {
            mirrorStore = new MirrorFontStore();
            mirrorStore.loadItems(context);
            this.mirrorItems = mirrorStore.getItemList();
        }else {
            fontStore = new FontStore(context);
            fontStore.loadItems(context);
            this.fontItems = fontStore.getItemList();
        }
    }

    /**
     * Must be called before a sample is tapped, because the click listener writes the chosen
     * typeface to this view.
     */
    public void setTargetView(TextFixedView targetView) {
        this.targetView = targetView;
    }


    @Override
    public int getCount() {
        // Two fonts per row, rounded up: 5 typefaces give 5/2+1 = 3 rows, and the last row has an
        // empty right cell.
        return typefaces.size() % 2 == 0 ? typefaces.size() / 2 : typefaces.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows are identified only by position; fonts are reached through the cell tags, not
        // through this method.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView left, right;
        // Recycled rows keep the previous row's text, tag and listener, which is why the steps
        // below overwrite or clear them.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (LinearLayout) vi.inflate(LayoutIds.fontListItem, null);

            left = (TextView) convertView.findViewById(ViewIds.fontLeft);
            right = (TextView) convertView.findViewById(ViewIds.fontRight);

            ViewHolder holder = new ViewHolder();
            holder.leftText = left;
            holder.rightText = right;
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            left = holder.leftText;
            right = holder.rightText;
        }

        // The cell tag holds the absolute font index, which the click listener reads back; row 3,
        // for example, tags 6 and 7.
        if (typefaces.size() > position * 2) {
            left.setText(sampleText);
            left.setTypeface(typefaces.get(position * 2));
            left.setTag(position * 2);
            left.setOnClickListener(new FontClickListener());


        }
        if (typefaces.size() > position * 2 + 1) {
            right.setText(sampleText);
            right.setTypeface(typefaces.get(position * 2 + 1));
            right.setTag(position * 2 + 1);
            right.setOnClickListener(new FontClickListener());
        } else {
            right.setText("");
            right.setTag(null);
            right.setOnClickListener(null);
        }
        // fontItems is null under the mirror store, so this block only runs with the font store.
        // It covers indices at or past the end of the typeface list, where the store may list an
        // online font not yet loaded as a typeface.
        if(this.fontItems!=null){
            if(fontItems.size()>position*2&&typefaces.size()<=position*2) {
                if (fontItems.get(position*2) != null) {
                    FileImageSource item = fontItems.get(position * 2);//判断有没有缓存
                        if(item.getSourceType3()== ImageItem.SourceType.ONLINE) {
                            if (item.hasFile()) {
                                left.setText(sampleText);
                                try {
                                    // The cached file may not parse as a font. On failure the
                                    // cell is cleared and does not react to a tap.
                                    left.setTypeface(Typeface.createFromFile(item.getFilePath()));
                                    left.setTag(position * 2);
                                    left.setOnClickListener(new FontClickListener());
                                } catch (Throwable t) {
                                    left.setText("");
                                    left.setOnClickListener(null);
                                }
                            } else if(!downloading){
                                // Backslashes are stripped from the stored URL. When the download
                                // finishes, the font is appended and the list refreshed, after
                                // which this cell is drawn by the typeface branch above.
                                new FontDownloadTask(context).execute(item.getUrl().replace("\\", ""));
                            }
                        }
                }
            }
            // Same handling for the right cell at 2n+1. With 7 typefaces, for example, row 3's
            // right index 7 is past the list and may come from the store.
            if(fontItems.size()>position*2+1&&typefaces.size()<=position*2+1){
            if(fontItems.get(position*2+1)!=null){
                FileImageSource item = fontItems.get(position * 2 + 1);//判断有没有缓存
                if(item.getSourceType3()== ImageItem.SourceType.ONLINE){
                if (item.hasFile()) {

                    right.setText(sampleText);
                    try {
                        right.setTypeface(Typeface.createFromFile(item.getFilePath()));
                        right.setTag( position * 2+1);
                        right.setOnClickListener(new FontClickListener());
                    } catch (Throwable t) {
                        right.setText("");
                        right.setOnClickListener(null);
                    }
                } else if (!downloading){
                    new FontDownloadTask(context).execute(item.getUrl().replace("\\", ""));
                }
               }
            }
        }
        }


        // Change the selected color...
        if(selectedIndex == position * 2) {
            // selectedIndex is an absolute font index, so it is compared with both cell indices; a
            // row that matches neither shows both cells in the normal colour.
            left.setTextColor(context.getResources().getColor(ColorIds.selected));
            right.setTextColor(context.getResources().getColor(ColorIds.normal));
        } else if(selectedIndex == position * 2 + 1){
            left.setTextColor(context.getResources().getColor(ColorIds.normal));
            right.setTextColor(context.getResources().getColor(ColorIds.selected));
        } else {
            left.setTextColor(context.getResources().getColor(ColorIds.normal));
            right.setTextColor(context.getResources().getColor(ColorIds.normal));
        }
        return convertView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // The refresh redraws the visible rows, clearing the old highlight and showing the new
        // one.
        notifyDataSetChanged();
    }

    /**
     * Caches the two cells of an inflated row so recycled rows skip the view lookups.
     */
    private static class ViewHolder {
        public TextView leftText;
        public TextView rightText;
    }

    private class FontClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the absolute font index that getView stored as the cell tag.
            int indexId = (Integer) v.getTag();
            if(fontStore!=null) {
                if (fontStore.getItem(indexId) == null) return;
                FileImageSource mItem = fontStore.getItem(indexId);
                // Bundled fonts come from the typeface list at the same index, and that index is
                // also recorded on the text drawer. Online fonts load from a file, and any other
                // source type leaves the selection unchanged.
                if (mItem.getSourceType3() == ImageItem.SourceType.ASSERT) {
                    targetView.setTextTypeface(typefaces.get(indexId));
                    targetView.getTextDrawer().setTypefaceIndex(indexId);

                } else if (mItem.getSourceType3() == ImageItem.SourceType.ONLINE) {//如果是线上的
                    // A cached file is applied and selected at once, returning early, so on this
                    // path the text drawer's typeface index is not updated.
                    if (mItem.hasFile()) {
                        targetView.setTextTypeface(Typeface.createFromFile(mItem.getFilePath()));
                        setSelectedIndex(indexId);
                        return;
                    } else {
                        // Falls back to the path the download task writes: the cache dir, a fixed
                        // subfolder and the URL's last segment, so …/fonts/a.ttf becomes
                        // <cache>/picsjoin/a.ttf. Both places must build the same path.
                        File file = new File(context.getCacheDir() + "/picsjoin" + "/" + mItem.getUrl().split("/")[mItem.getUrl().split("/").length - 1]);
                        if (!file.exists()) return;
                        targetView.setTextTypeface(Typeface.createFromFile(file.getAbsolutePath()));
                    }
                } else {
                    return;
                }
            }else{
                // Under the mirror store only bundled fonts are applied; a tap on any other entry
                // is ignored.
                if(mirrorStore.getItem(indexId)==null)return;
                if(mirrorStore.getItem(indexId).getSourceType()== ImageItem.SourceType.ASSERT){
                    targetView.setTextTypeface(typefaces.get(indexId));
                    targetView.getTextDrawer().setTypefaceIndex(indexId);
                }else {
                    return;
                }

            }
            // Reached only after a font was applied, so the highlight follows what the view shows.
            setSelectedIndex(indexId);

        }
    }

    /**
     * Downloads one font URL into the cache on a background thread and hands the file path back on
     * the UI thread. An empty string signals failure.
     */
    class FontDownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Held weakly so a pending download does not keep the context alive; it is dereferenced
         * only to build the destination path.
         */
        WeakReference<Context> contextRef;
        File outputFile;

        FontDownloadTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(String... sUrl) {

            BufferedInputStream in = null;
            FileOutputStream out = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // The 5000 ms limit applies only to connecting; no read timeout is set here.
                connection.setConnectTimeout(5000);
                // 获取下载文件的大小
                int contentLength = connection.getContentLength();
                in = new BufferedInputStream(connection.getInputStream());
                // setup the destination
                final String destinationPath = contextRef.get().getCacheDir() + "/picsjoin" + "/" + sUrl[0].split("/")[sUrl[0].split("/").length - 1];
                // Uses the same file name as the click listener's fallback path. An existing file
                // is overwritten by the stream below.
                outputFile = new File(destinationPath);
                if (!outputFile.exists()) {
                    if (!outputFile.getParentFile().exists()) {
                        // create parent path
                        outputFile.getParentFile().mkdirs();
                    }
                    outputFile.createNewFile();
                }
                // start the downloaded
                out = new FileOutputStream(outputFile);
                // Copies in 4096-byte chunks and publishes the percentage so far: with a
                // 10000-byte body, the first chunk reports 4096*100/10000 = 40.
                byte[] buffer = new byte[4096];
                int count;

                long values = 0;

                while ((count = in.read(buffer)) != -1) {
                    values += count;
                    final Integer progressValue = (int) ((values * 100) / contentLength);
                    publishProgress(progressValue);
                    out.write(buffer, 0, count);
                    out.flush();
                }
                out.flush();
                return outputFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
            } finally {
                // A failed close also deletes the output file.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (outputFile != null && outputFile.exists()) {
                            outputFile.delete();
                        }
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (outputFile != null && outputFile.exists()) {
                            outputFile.delete();
                        }
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A non-empty result is a file path. The typeface is appended only if an equal one
            // isn't already listed, and the refresh can add a row through getCount.
            if (!result.isEmpty()) {
                Typeface tf = Typeface.createFromFile(result);
                if (tf != null && !typefaces.contains(tf)) {
                    typefaces.add(tf);
                    notifyDataSetChanged();
                }
            }
            // Cleared whatever the outcome, so a later getView pass may start another download.
            downloading  = false;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloading  = true;
        }
    }
}
