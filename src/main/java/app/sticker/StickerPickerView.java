/*
 * Builds the sticker picker from the sticker_picker layout: a horizontal list of groups and a
 * ViewPager of sticker pages, kept in step in both directions. Tapping a group marks it and turns
 * the pager, and turning the pager marks the group and scrolls the list to centre it. Taps on a
 * sticker inside a page arrive at onItemClick, which hands the chosen item to the registered
 * StickerChooseListener, and the cancel button calls its onCancel. release frees the bitmaps held
 * by both adapters.
 */
package app.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import app.collage.item.ImageItem;

import app.collage.manager.BgImageManager;

import app.res.LayoutIds;
import app.res.ViewIds;

import util.DisplayUtils;

public class StickerPickerView extends FrameLayout implements
        OnItemClickListener {
    private WBHorizontalListView listView;
    private ViewPager viewPager;
    private StickerAdapter adapter;
    private StickerPagerAdapter pagerAdapter;
    private final Context context;

    public interface StickerChooseListener {
        void onStickerChosen(ImageItem sticker);

        void onCancel();
    }

    public StickerPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void onCancelClick(View v) {
        if (listener != null)
            listener.onCancel();
    }

    public void release() {
        if (adapter != null)
            adapter.recycleHolders();

        if (pagerAdapter != null)
            pagerAdapter.release();
    }

    public void initView(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.sticker_picker, this,
                true);


        findViewById(ViewIds.btn_cancel).setOnClickListener(this::onCancelClick);

        listView = findViewById(ViewIds.group_list);
        adapter = new StickerAdapter(context);
        listView.setAdapter(adapter);

        // The handler reads viewPager, which is assigned a few lines later; this works because
        // taps only arrive after initView has returned.
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                adapter.setSelectedPosition(position);
                viewPager.setCurrentItem(position);
            }
        });
        viewPager = findViewById(ViewIds.sticker_pager);
        // ViewPager raises any limit below 1 to 1, so one neighbouring page on each side stays
        // built.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                adapter.setSelectedPosition(position);

                // Treats each group cell as 100 dp wide and puts the cell's centre at the screen's
                // centre. With 300 px cells on a 1080 px screen, position 3 gives 900 + (300 -
                // 1080) / 2 = 510, and 510 + 540 = 1050 is the centre of that cell.
                int x = position * DisplayUtils.dpToPx(StickerPickerView.this.context, 100f)
                        + (DisplayUtils.dpToPx(StickerPickerView.this.context, 100f) - DisplayUtils
                        .getScreenWidth(StickerPickerView.this.context)) / 2;
                listView.scrollToOffset(x);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new StickerPagerAdapter(context);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The page's AdapterView must carry a StickerGroups.GroupTag as its tag, or the cast
        // fails; the tag picks the manager in which position is looked up.
        StickerGroups.GroupTag holder = (StickerGroups.GroupTag) parent.getTag();

        if (listener != null) {
            BgImageManager mgr = StickerGroups.getManager(context, holder);
            listener.onStickerChosen(mgr.getItem(position));
        }

    }

    /**
     * Stays null until setOnStickerChooseListener is called; until then, cancel and sticker taps
     * do nothing.
     */
    private StickerChooseListener listener;

    public void setOnStickerChooseListener(StickerChooseListener listener) {
        this.listener = listener;
    }
}
