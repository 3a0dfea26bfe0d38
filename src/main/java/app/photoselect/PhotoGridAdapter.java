/*
 * Feeds a GridView of photos, one PhotoItemView per cell, sized by setItemSize and showing a check
 * mark when the item's path is in selectedPaths. Every view the grid creates is recorded, so
 * pauseViews and resumeViews can reach cells that are off screen. When a grid view is set, each
 * cell's image gets a tag built from "GridViewImageView" plus the path, and the cell receives the
 * grid view as well.
 */
package app.photoselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.ids.IdRes;
import app.ids.ResIdsGamma;

import media.PhotoItem;

import widget.PhotoItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter 
{
	private ImageView checkMark;
	private List<PhotoItem> items;
	private final Context context;
	/**
	 * Used as a set in which each view maps to itself, so a reused view is recorded only once.
	 */
	private HashMap<PhotoItemView, PhotoItemView> viewMap = new HashMap<PhotoItemView, PhotoItemView>();
	private GridView gridView = null;
	private int itemHeight = 0;
	private int itemWidth = 0;
	private List<String> selectedPaths = new ArrayList<String>();
	
	public PhotoGridAdapter(Context context)
	{
		super();
		this.context = context;
	}
	
	public void addSelectedPath(String path)
	{
		this.selectedPaths.add(path);
	}

	/**
	 * Resets every recorded view but resumes only the first one the map's iterator yields, and
	 * HashMap iteration order is unspecified.
	 */
	public void resumeViews() 
	{
		boolean played = false;
		Iterator<PhotoItemView> it = this.viewMap.keySet().iterator();
		while(it.hasNext()) {
			PhotoItemView v = it.next();
			v.reset();
			if(!played) {
				v.resume();
			}
            played = true;
		}
	}
	
	public void pauseViews()
	{
		// Mirrors resumeViews: every view is reset and only the first in iteration order is
		// paused.
		boolean paused = false;
		Iterator<PhotoItemView> it = this.viewMap.keySet().iterator();
		while(it.hasNext()) {
			PhotoItemView v = it.next();
			v.reset();
			if(!paused) {
				v.pause();
			}
			paused = true;
		}
	}
	
	public void removeSelectedPath(String path)
	{
		if(this.selectedPaths.contains(path)) {
			this.selectedPaths.remove(path);
			this.checkMark.setVisibility(View.INVISIBLE);
		}
		// Rebinds the cells even when the path was not selected, so check marks follow
		// selectedPaths.
		this.notifyDataSetChanged();
	}
	
	public void setGridView(GridView gridView)
	{
		this.gridView = gridView;
	}
	
	public void setItems(List<PhotoItem> items)
	{
		this.items = items;
	}
	
	public void setItemSize(int width, int height)
	{
		this.itemWidth = width;
		this.itemHeight = height;
	}
	
	@Override
	public int getCount() 
	{
		if (this.items == null) {
			return 0;
		} else {
			return this.items.size();
		}
	}

	@Override
	public Object getItem(int position) 
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public int getItemViewType(int position) 
	{
		return 0;
	}
	
	@Override
	public int getViewTypeCount() 
	{
		return 2;
	}
	
	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItem item = this.items.get(position);

		if (convertView == null) {
			// Cells are created in code as PhotoItemView instances rather than inflated, and later
			// reused as they come back from the grid.
			convertView = new PhotoItemView(this.context);
		}

		PhotoItemView view = ((PhotoItemView) convertView);
		if (this.viewMap.get(view) == null) {
			this.viewMap.put(view, view);
		}

		if (this.gridView != null) {
			view.findViewById(IdRes.photoImage)
					.setTag("GridViewImageView" + item.getPath());
			view.setGridView(this.gridView);
		}
		view.setPhoto(item, this.itemWidth, this.itemHeight);

		// checkMark keeps the mark of the cell bound most recently, and that is the view
		// removeSelectedPath hides.
		this.checkMark = (ImageView) view.findViewById(IdRes.photoCheckMark);
		if (this.selectedPaths.contains(item.getPath())) {
			this.checkMark.setVisibility(View.VISIBLE);
		} else {
			this.checkMark.setVisibility(View.INVISIBLE);
		}

		ImageView thumbnailView = (ImageView) view.findViewById(IdRes.photoImage);
		// Only the first cell can show the placeholder, and only when its item is a camera entry;
		// it is set after setPhoto, so it is the last image given to the view.
		if (position == 0) {
			if (thumbnailView != null && item.isCamera()) {
				thumbnailView.setImageResource(ResIdsGamma.placeholder);
			}
		}
		
		return convertView;
	}
}
