/*
 * Builds a horizontally laid out bar of template editing items from an inflated layout, sizes its
 * item container to at least the screen width, and forwards taps to one listener as a
 * BottomBarItem value. Callers mark icons with setItemSelected or clearSelection and can hide
 * items with setUnShowItems, which also recomputes the container's minimum width. The icon fields
 * are looked up once in initViews, so the selection methods only work after construction has
 * inflated the layout.
 */
package com.zenroro.collage.libcollage.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import util.DisplayUtils;
import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Bottom bar with the template editing items.
 */
public class ViewTemplateBottomBar extends LinearLayout {
    /**
     * Stays null until setOnTemplateBottomBarItemClickListener is called; each click handler
     * checks it, so taps before then are ignored.
     */
    OnTemplateBottomBarItemClickListener clickListener;

    private ImageView scaleIcon;
    private ImageView templateIcon;
    private ImageView adjustIcon;
    private ImageView backgroundIcon;
    private ImageView textIcon;
    /**
     * No BottomBarItem constant maps to this icon; only clearSelection changes its state.
     */
    private ImageView borderIcon;
    private ImageView frameIcon;

    public ViewTemplateBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Six constants; the width calculations use values().length minus one, i.e. five.
     */
    public static enum BottomBarItem {
        Template, Adjust, Background, Text, Frame, Scale
    }

    public static interface OnTemplateBottomBarItemClickListener {
        public void onItemClick(BottomBarItem item);
    }

    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the findViewById calls below search the inflated
        // children.
        inflater.inflate(LayoutIds.templateBottomBar, this, true);

        findViewById(ViewIds.templateItem).setOnClickListener((v) -> onTemplateClick(v));
        findViewById(ViewIds.adjustItem).setOnClickListener((v) -> onAdjustClick(v));
        findViewById(ViewIds.backgroundItem).setOnClickListener((v) -> onBackgroundClick(v));
        findViewById(ViewIds.textItem).setOnClickListener((v) -> onTextClick(v));
        findViewById(ViewIds.scaleItem).setOnClickListener((v) -> onScaleClick(v));
        findViewById(ViewIds.frameItem).setOnClickListener((v) -> onFrameClick(v));
        templateIcon = findViewById(ViewIds.templateIcon);
        backgroundIcon = findViewById(ViewIds.backgroundIcon);
        adjustIcon = findViewById(ViewIds.adjustIcon);
        frameIcon = findViewById(ViewIds.frameIcon);
        borderIcon = findViewById(ViewIds.borderIcon);
        scaleIcon = findViewById(ViewIds.scaleIcon);
        textIcon = findViewById(ViewIds.textIcon);

        LinearLayout group = (LinearLayout) findViewById(ViewIds.itemsContainer);

        int screenWidth = DisplayUtils.screenWidthDp(getContext());
        // The division is cast to int before multiplying: a 360 dp screen gives (int)65.45 = 65,
        // times 5 = 325 dp. For any positive width this product stays below screenWidth, so the
        // first branch applies and the container spans the screen in pixels.
        int templateWidth = (int) (screenWidth / 5.5f) * (BottomBarItem.values().length - 1);
        group.setMinimumWidth(screenWidth > templateWidth ? DisplayUtils.screenWidthPx(getContext())
                : DisplayUtils.dpToPx(getContext(), templateWidth));
    }

    public void clearSelection() {
        scaleIcon.setSelected(false);
        templateIcon.setSelected(false);
        adjustIcon.setSelected(false);
        backgroundIcon.setSelected(false);
        textIcon.setSelected(false);
        borderIcon.setSelected(false);
        frameIcon.setSelected(false);
    }

    /**
     * An item with no matching constant, such as null, leaves icon null and changes nothing.
     */
    public void setItemSelected(BottomBarItem item, boolean bSelected){
        View icon = null;

        if (item == BottomBarItem.Template)
            icon = templateIcon;
        else if (item == BottomBarItem.Adjust)
            icon = adjustIcon;
        else if (item == BottomBarItem.Background)
            icon = backgroundIcon;
        else if (item == BottomBarItem.Text)
            icon = textIcon;
        else if (item == BottomBarItem.Frame)
            icon = frameIcon;
        else if (item == BottomBarItem.Scale)
            icon = scaleIcon;

        if (icon != null)
            icon.setSelected(bSelected);
    }

    public void setOnTemplateBottomBarItemClickListener(OnTemplateBottomBarItemClickListener listener) {
        clickListener = listener;
    }

    private void onTemplateClick(View v) {
        if (clickListener != null)
            clickListener.onItemClick(BottomBarItem.Template);
    }

    private void onAdjustClick(View v) {
        if (clickListener != null)
            clickListener.onItemClick(BottomBarItem.Adjust);
    }

    private void onBackgroundClick(View v) {
        if (clickListener != null)
            clickListener.onItemClick(BottomBarItem.Background);
    }

    private void onTextClick(View v) {
        if (clickListener != null)
            clickListener.onItemClick(BottomBarItem.Text);
    }

    private void onScaleClick(View v) {
        if (clickListener != null)
            clickListener.onItemClick(BottomBarItem.Scale);
    }

    private void onFrameClick(View v) {
        if (clickListener != null)
            clickListener.onItemClick(BottomBarItem.Frame);
    }

    /**
     * The width is based on how many items remain: hiding [Frame] gives 6 - 1 - 1 = 4 items, so
     * setItemsMinWidth uses 4 * 56 = 224 dp. Only Frame is actually removed from the container;
     * the other hidden entries just lower that count and stay visible.
     */
    public void setUnShowItems(List<BottomBarItem> unshowItems) {
        setItemsMinWidth(BottomBarItem.values().length - unshowItems.size() - 1);

        for (int i = 0; i < unshowItems.size(); i++) {
            if (unshowItems.get(i) == BottomBarItem.Frame) {
                LinearLayout group = (LinearLayout) findViewById(ViewIds.itemsContainer);
                group.removeView(findViewById(ViewIds.frameItem));
            }
        }
    }

    private void setItemsMinWidth(int itemNums) {
        LinearLayout group = (LinearLayout) findViewById(ViewIds.itemsContainer);
        int screenWidth = DisplayUtils.screenWidthDp(getContext());
        // Each item is counted as 56 dp. With nothing hidden, 5 * 56 = 280 dp, so on a 200 dp
        // screen the container's minimum becomes 280 dp converted to pixels, which is wider than
        // the screen.
        int unShowItemsWidth = itemNums * 56;
        group.setMinimumWidth(screenWidth > unShowItemsWidth ? DisplayUtils.screenWidthPx(getContext())
                : DisplayUtils.dpToPx(getContext(), unShowItemsWidth));
    }
}
