/*
 * Hosts a horizontal list of gradient presets plus an angle seek bar, a rotate button and an apply
 * button, and reports user actions to one OnGradientChangedListener. The presets come from a
 * GradientBgManager whose item list is also handed to FilterThumbAdapter, so clicks and rotations
 * act on the same item objects the list shows. selectedIndex links the list to the rotate button:
 * onItemClick records it and onRotateClick reads it. Nothing is reported until
 * setOnGradientBgChangedListener supplies a listener.
 */
package app.filter.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import imageloader.GradientConfig;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.collage.item.ImageItem;

public class GradientEditorView extends FrameLayout implements AdapterView.OnItemClickListener
{
	private Context context;
	private WBHorizontalListView filterList;
	private FilterThumbAdapter adapter;
	private GradientBgManager store;
	private int selectedIndex = 0;
	private boolean suppressProgress = false; // Flag to prevent callback when programmatically resetting
	private SeekBar angleSeek;
	private OnGradientChangedListener listener;
	private ImageView flipButton;
	private View panel;
	View applyButton;

	public GradientEditorView(final Context context, final AttributeSet set) {
		super(context, set);
		this.context = context;
		((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.view_gradient_editor, this, true);
		this.store = new GradientBgManager(this.getContext());
		this.filterList = (WBHorizontalListView)this.findViewById(ViewIds.gradient_list);
		this.adapter = new FilterThumbAdapter(context, this.store.getItems());
		this.filterList.setAdapter(this.adapter);
		this.filterList.setOnItemClickListener(this);
		(this.applyButton = this.findViewById(ViewIds.btn_apply)).setOnClickListener(v -> onApplyClick(v));
		(this.angleSeek = (SeekBar)this.findViewById(ViewIds.seek_angle)).setMax(360);
		// The bar runs from 0 to 360 with 180 in the middle, so the callback reports progress
		// minus 180: 0 gives -180, 180 gives 0 and 270 gives 90.
		this.angleSeek.setProgress(180);
		this.angleSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
				if (listener != null) {
					// Skip callback if this is a programmatic reset
					if (suppressProgress) {
						// The flag is cleared here and again right after setProgress, because the
						// callback only runs when the progress actually changes; either way it is
						// false once a reset is done.
						suppressProgress = false;
						return;
					}
					final float v = (float)(n - 180);
					listener.onAngleChanged(v);
				}
			}
			
			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
			}
			
			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
			}
		});
		this.flipButton = (ImageView)this.findViewById(ViewIds.btn_rotate);
		this.flipButton.setOnClickListener(v -> onRotateClick(v));
		this.panel = this.findViewById(ViewIds.gradient_panel);
	}
	
	private void onApplyClick(final View view) {
		if (this.listener != null) {
			this.listener.onApplyRequested();
		}
	}
	
	/**
	 * Moves the selected preset's orientation one step around eight directions, TR_BL, TOP_BOTTOM,
	 * TL_BR, LEFT_RIGHT, BL_TR, BOTTOM_TOP, BR_TL, RIGHT_LEFT and back to TR_BL, so eight clicks
	 * return to the start. The new orientation is written into the item itself before the listener
	 * is told. selectedIndex starts at 0, so a click before any selection rotates the first
	 * preset.
	 */
	private void onRotateClick(final View view) {
		if (this.store == null) {
			this.store = new GradientBgManager(this.context);
		}
		final ImageItem item = this.store.getItem(this.selectedIndex);
		if (item == null) {
			return;
		}
		final GradientConfig gradientConfig = (GradientConfig)item;
		GradientDrawable.Orientation orientation = gradientConfig.getOrientation();
		if (orientation == GradientDrawable.Orientation.TR_BL) {
			orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		}
		else if (orientation == GradientDrawable.Orientation.TOP_BOTTOM) {
			orientation = GradientDrawable.Orientation.TL_BR;
		}
		else if (orientation == GradientDrawable.Orientation.TL_BR) {
			orientation = GradientDrawable.Orientation.LEFT_RIGHT;
		}
		else if (orientation == GradientDrawable.Orientation.LEFT_RIGHT) {
			orientation = GradientDrawable.Orientation.BL_TR;
		}
		else if (orientation == GradientDrawable.Orientation.BL_TR) {
			orientation = GradientDrawable.Orientation.BOTTOM_TOP;
		}
		else if (orientation == GradientDrawable.Orientation.BOTTOM_TOP) {
			orientation = GradientDrawable.Orientation.BR_TL;
		}
		else if (orientation == GradientDrawable.Orientation.BR_TL) {
			orientation = GradientDrawable.Orientation.RIGHT_LEFT;
		}
		else if (orientation == GradientDrawable.Orientation.RIGHT_LEFT) {
			orientation = GradientDrawable.Orientation.TR_BL;
		}
		gradientConfig.setOrientation(orientation);
		if (this.listener != null) {
			this.listener.onGradientChanged(item);
		}
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int index, final long id) {
		if (this.adapter == null) {
			return;
		}
		// The index is stored before the null check, so the rotate button follows the clicked
		// position even when no item is found.
		final ImageItem item = this.adapter.getItem(index);
		this.selectedIndex = index;
		if (item == null) {
			return;
		}
		final GradientConfig gradientConfig = (GradientConfig)item;
		// Selecting a preset replaces whatever orientation the rotate button left on it with its
		// end orientation, then shows the editing panel.
		gradientConfig.setOrientation(gradientConfig.getEndOrientation());
		this.panel.setVisibility(View.VISIBLE);
		// The seek bar goes back to its centre only when a listener is set; the flag keeps that
		// reset from being reported as an angle change before onItemSelected runs.
		if (this.listener != null) {
			this.suppressProgress = true; // Prevent callback from setProgress
			this.angleSeek.setProgress(180);
			this.suppressProgress = false;

			this.listener.onItemSelected(item);
		}
	}
	
	public void setOnGradientBgChangedListener(final OnGradientChangedListener listener) {
		this.listener = listener;
	}
	
	public interface OnGradientChangedListener
	{
		void onItemSelected(final ImageItem p0);
		
		void onGradientChanged(final ImageItem p0);
		
		void onApplyRequested();
		
		void onAngleChanged(final float p0);
	}
}
