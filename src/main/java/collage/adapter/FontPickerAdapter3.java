/*
 * Shows fonts two per row as sample text, applies a tapped font to a text view and highlights it.
 * Indices below the size of the typeface list draw from that list. Past its end, the font store's
 * online entries load from a cached file or trigger a download. Each finished download appends a
 * typeface and refreshes the list, which can add rows, and a flag keeps downloads to one at a
 * time. setTargetView must run before the first tap.
 */
package collage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.collage.instatextview.edit.TextFixedView3;
import com.zenroro.collage.instatextview.textview.InstaTextView3;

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
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import store.FontStore;
import util.PackageUtil;

public class FontPickerAdapter3 extends BaseAdapter {
    private Context context;
    /**
     * Fonts shown directly. Its indices serve as cell tags and selection indices, and completed
     * downloads append to it.
     */
    private List<Typeface> typefaces;
    private String sampleText;
    private TextFixedView3 targetView;
    /**
     * Absolute index of the highlighted font; it stays 0 until setSelectedIndex changes it.
     */
    private int selectedIndex =0;
    /**
     * Store entries under the same indices. The store is always created in the constructor, so
     * getView and the click listener use it without null checks.
     */
    private List<FileImageSource> fontItems;
    private FontStore fontStore;

    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the UI thread. While it is true,
     * getView starts no new download for any missing font.
     */
    private boolean downloading=false;

    public FontPickerAdapter3(Context context) {
        this.context = context;
        this.typefaces = InstaTextView3.getTfList();
        sampleText = PackageUtil.getSampleText(context.getPackageName());


            fontStore = new FontStore(context);
            fontStore.loadItems(context);
            this.fontItems = fontStore.getItemList();

    }
    /**
     * Required before the first tap, since the click listener writes the typeface to this view.
     */
    public void setTargetView(TextFixedView3 targetView) {
        this.targetView = targetView;
    }
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws the visible rows so the highlight moves from the old cell to the new one.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Rows needed at two fonts each, rounded up: 6 typefaces give 3 rows and 7 give 4.
        return typefaces.size() % 2 == 0 ? typefaces.size() / 2 : typefaces.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        // The position doubles as item and id; font data is read through the cell tags instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView left, right;
        // New rows are inflated and their two cells cached. Recycled rows reuse the holder, and
        // the steps below overwrite their text, tag and listener.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(LayoutIds.fontListItem, null);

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

        if (typefaces.size() > position * 2) {
            left.setText(sampleText);
            left.setTypeface(typefaces.get(position * 2));
            // The tag stores the absolute font index for the click listener, for example 4 for row
            // 2's left cell.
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

            // Only indices at or past the typeface list's end reach the store here. An online
            // entry with a file is shown from that file; without one, a download starts unless one
            // is already running.
            if(fontItems.size()>position*2&&typefaces.size()<=position*2) {
                if (fontItems.get(position*2) != null) {
                    FileImageSource item = fontItems.get(position * 2);//判断有没有缓存
                    if(item.getSourceType3()== ImageItem.SourceType.ONLINE) {
                        if (item.hasFile()) {
                            left.setText(sampleText);
                            try {
                                // A font file that fails to load clears the cell, which then does
                                // not react to a tap.
                                left.setTypeface(Typeface.createFromFile(item.getFilePath()));
                                left.setTag(position * 2);
                                left.setOnClickListener(new FontClickListener());
                            } catch (Throwable t) {
                                left.setText("");
                                left.setOnClickListener(null);
                            }
                        } else if(!downloading){
                            // The stored URL has its backslashes removed. On completion the font
                            // joins the typeface list, and this cell is then drawn by the first
                            // branch.
                            new FontDownloadTask(context).execute(item.getUrl().replace("\\", ""));
                        }
                    }
                }
            }
            // Right-cell equivalent at 2n+1. With 5 typefaces, for example, row 2's right index 5
            // is past the list.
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



        // Change the selected color...
        if(selectedIndex == position * 2) {
            // Compares the absolute selected index with each cell's index; if neither matches,
            // both cells get the normal colour.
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

    /**
     * Keeps a row's two cells so recycled rows avoid repeated lookups.
     */
    private static class ViewHolder {
        public TextView leftText;
        public TextView rightText;
    }
    /**
     * Fetches one URL into the cache in the background and reports its path on the UI thread, or
     * an empty string on failure.
     */
    class FontDownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * A weak reference, so an unfinished download does not keep the context alive.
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
                // The 5000 ms timeout covers connecting only.
                connection.setConnectTimeout(5000);
                // 获取下载文件的大小
                int contentLength = connection.getContentLength();
                in = new BufferedInputStream(connection.getInputStream());
                // setup the destination
                final String destinationPath = contextRef.get().getCacheDir() + "/picsjoin" + "/" + sUrl[0].split("/")[sUrl[0].split("/").length - 1];
                // The file name is the URL's last path segment under a fixed cache subfolder,
                // matching the path the click listener falls back to. An existing file is
                // overwritten.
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
                // Writes 4096-byte chunks, each followed by a progress percentage: a 20000-byte
                // body reports 20 after the first chunk (4096*100/20000, truncated).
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
                // If closing fails, the output file is removed as well.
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
            // Adds the new typeface unless the list already holds an equal one, then refreshes so
            // getCount and the cells pick it up.
            if (!result.isEmpty()) {
                Typeface tf = Typeface.createFromFile(result);
                if (tf != null && !typefaces.contains(tf)) {
                    typefaces.add(tf);
                    notifyDataSetChanged();
                }
            }
            // Reset regardless of the result, letting a later getView start another download.
            downloading  = false;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloading  = true;
        }
    }
    private class FontClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
           // The tag is the absolute index set in getView; the store entry at that index decides
           // how the font is applied.
           int indexId = (Integer) v.getTag();
                if (fontStore.getItem(indexId) == null) return;
                FileImageSource mItem = fontStore.getItem(indexId);
                // Bundled entries use the typeface at the same index and record that index on the
                // text drawer.
                if(mItem.getSourceType3()== ImageItem.SourceType.ASSERT){
                    targetView.setTextTypeface(typefaces.get(indexId));
                    targetView.getTextDrawer().setTypefaceIndex(indexId);
                } else if(mItem.getSourceType3()== ImageItem.SourceType.ONLINE){//如果是线上的
                    // With a cached file the font is applied and selected at once, returning
                    // before the final setSelectedIndex; the drawer's index is not set on this
                    // path.
                    if(mItem.hasFile()){
                        targetView.setTextTypeface(Typeface.createFromFile(mItem.getFilePath()));
                        setSelectedIndex(indexId);
                        return;
                    }else {
                        // Otherwise looks for the file a download would have written (cache dir,
                        // fixed subfolder, URL's last segment, so …/b.otf becomes
                        // <cache>/picsjoin/b.otf). If it is absent, the tap does nothing.
                        File file = new File(context.getCacheDir()+"/picsjoin"+ "/"+mItem.getUrl().split("/")[mItem.getUrl().split("/").length-1]);
                        if(!file.exists())return;
                        targetView.setTextTypeface(Typeface.createFromFile(file.getAbsolutePath()));
                    }
                }else {
                    // Other source types are ignored and the selection stays as it was.
                    return;
                }
            // Only reached after a font was applied to the view.
            setSelectedIndex(indexId);
        }


    }
}
