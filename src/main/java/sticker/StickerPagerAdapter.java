package sticker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the grid views supplied by setGridViews, and each page's view is also its key.
 */
class StickerPagerAdapter extends PagerAdapter {

	
	private final List<GridView> gridViews = new ArrayList<>();
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return gridViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: every page is rebuilt on a data change
		return -2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the grid and returns that same view, which isViewFromObject compares by identity.
		container.addView(gridViews.get(position));
		return gridViews.get(position);
	}
	
	void setGridViews(List<GridView> gridViewList) {
		// Copies the list, so clearing the caller's own list does not empty the pager.
		if (gridViews.size() > 0) {
			gridViews.clear();
		}
		gridViews.addAll(gridViewList);
		notifyDataSetChanged();
	}
}
