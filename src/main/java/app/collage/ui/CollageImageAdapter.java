/*
 * An ArrayAdapter that builds the rows of a thumbnail strip of collage items, one ImageItem per
 * row. getView either reuses a recycled row through its ViewHolder or inflates and sizes a new
 * one, then marks the selected row with a border, shadow and overlay, or with title colours when
 * text highlighting is on. It loads the item's bitmap, rounding it for visible items, and finally
 * shows an image decoded from the item's asset path. Rows not yet downloaded get a dimmed overlay
 * and a download icon. setSelectedPosition redraws the whole list, while highlightPosition moves
 * the highlight in place using the views remembered per position.
 */
package app.collage.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.collage.libcollage.view.BorderImageView;

import app.assets.BitmapDecoder;
import app.collage.item.BackgroundItem;
import app.collage.item.BitmapCallback;
import app.collage.item.ColorItem;
import app.collage.item.ImageItem;
import app.res.LayoutIds;
import app.res.ViewIds;

import util.DisplayUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps every ViewHolder it creates so that recycleBitmaps can release their bitmaps, and tracks
 * the highlighted row in selectedView and selectedHolder.
 */
public class CollageImageAdapter extends ArrayAdapter<ImageItem>
{
	private final LayoutInflater			inflater;
	private final Context					context;

	/**
	 * Adapter position of the highlighted row; -1 matches no position, so nothing is highlighted
	 * until it is set.
	 */
	public int								selectedPosition	= -1;

	private int								borderColor			= Color.rgb(223, 87, 89);

	/**
	 * Last row view handed out for each position; recycled rows can sit under several positions,
	 * so readers must check the row still shows that position's item.
	 */
	HashMap<Integer, View>					viewsByPosition		= new HashMap<>();

	/**
	 * Image view and holder of the row that currently carries the highlight, used to clear it when
	 * another row is highlighted.
	 */
	BorderImageView							selectedView;
	ViewHolder								selectedHolder;

	/**
	 * Item and image sizes are in dp and are converted with DisplayUtils.dip2px each time a row is
	 * laid out.
	 */
	private int								itemWidth			= 52;
	private int								itemHeight			= 52;

	private int								imageSize			= 60;
	private int								textMargin			= 0;

	/**
	 * Grows by one entry per inflated row and is never trimmed, so recycleBitmaps reaches every
	 * row built so far.
	 */
	private final List<ViewHolder>			holders				= new ArrayList<ViewHolder>();

	private int								textColor			= Color.BLACK;
	/**
	 * A value of 0 leaves a new row's title background as inflated, but reused rows losing the
	 * highlight are set to it directly.
	 */
	private int								textBackgroundColor	= 0;
	private int								selectedTextColor	= 0;
	private int								selectedTextBackgroundColor	= Color.BLUE;
	private int								textWidth			= 52;
	/**
	 * Only a positive value overrides the title height of new rows.
	 */
	private int								textHeight			= -1;
	private int								textSize			= 11;

	private boolean							autoFitWidth		= false;

	/**
	 * When positive, replaces the row width computed from itemWidth.
	 */
	private int								fixedWidth			= 0;
	private ImageView.ScaleType				scaleType			= ImageView.ScaleType.FIT_CENTER;
	private ImageView.ScaleType				selectedScaleType	= scaleType;
	private boolean							useScaleType		= false;
	private boolean							roundedCorners		= false;
	private boolean							useTextHighlight	= false;
	/**
	 * When positive, sets the width in dp of the extra view in new rows.
	 */
	private int								extraWidth			= -1;
	private boolean							cornerRadius		= false;
	private int								cornerPadding		= 0;
	private boolean							showShadow			= false;
	private float							shadowRadius		= 5;
	float									borderWidth			= 0;
	private boolean							useSelectedScaleType = false;
	private int 							selectedMargin 		= 6;
	private boolean							showOverlay 		= false;
	private Bitmap 							overlayBitmap 		= null;

	public CollageImageAdapter(Context context, ImageItem[] objects)
	{
		super(context, LayoutIds.image_item, objects);
		// A message with what 1 carries a row position whose string form is parsed from obj; if
		// that row is known, its progress bar is hidden, the download icon and overlay shown, and
		// a short failure toast appears; what 0 does nothing.
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 0:
						break;

					case 1:
						int position = Integer.parseInt(msg.obj.toString());
						View view = viewsByPosition.get(position);
						if (view != null)
						{
							ViewHolder h = (ViewHolder) view.getTag();
							h.progressBar.setVisibility(View.INVISIBLE);
							h.downloadIcon.setVisibility(View.VISIBLE);
							h.overlayView.setVisibility(View.VISIBLE);

							Toast.makeText(CollageImageAdapter.this.context, "Download failed!", Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		};
		// Inflater for new rows in getView.
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		String packageName = context.getApplicationInfo().packageName;
	}

	/**
	 * Returns a square copy of at most 90 px with a circular mask and a white rim, or null on a
	 * missing, recycled, empty or failing input; when the centre crop succeeds the input bitmap is
	 * recycled, so callers must check isRecycled before releasing it again.
	 */
	private Bitmap roundBitmap(Bitmap bitmap)
	{
		if ((bitmap == null) || (bitmap.isRecycled()))
			return (null);

		// The crop side is the shorter edge capped at 90; a 200x120 bitmap gives width 120, then
		// 90, and a 90x90 centre crop.
		int width = 90;
		if (bitmap.getWidth() > bitmap.getHeight())
			width = bitmap.getHeight();
		else
			width = bitmap.getWidth();
		if (width > 90)
			width = 90;

		Bitmap cropped = BitmapDecoder.cropCenter(bitmap, width, width);
		if (cropped != null)
		{
			if (!bitmap.isRecycled())
				bitmap.recycle();
			bitmap = cropped;
		}

		try
		{
			// A zero-sized bitmap cannot back a new bitmap, so it yields null.
			if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
				return (null);

			Bitmap resImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas;
			try
			{
				// If a canvas cannot be made on the new bitmap, it is dropped and a mutable ARGB
				// copy of the source is drawn on instead.
				canvas = new Canvas(resImage);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (resImage != null && !resImage.isRecycled())
					resImage.recycle();
				resImage = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				canvas = new Canvas(resImage);
			}

			Rect rc = new Rect(0, 0, width, width);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 255, 255, 255);
			paint.setColor(0xff424242);

			// The mask disc is inset 10 px on each side; for 90x90 it covers 10..80, and the rim
			// circle has centre 45 and radius 40.
			RectF arcRect = new RectF(10, 10, bitmap.getWidth() - 10, bitmap.getHeight() - 10);
			canvas.drawArc(arcRect, 0, 360, true, paint);

			// SRC_IN keeps the source pixels only where the grey disc was drawn, so the bitmap is
			// clipped to a circle.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rc, rc, paint);

			Paint paintRim = new Paint();
			paintRim.setAntiAlias(true);
			paintRim.setStrokeWidth(3);
			paintRim.setStyle(Paint.Style.STROKE);
			paintRim.setColor(Color.WHITE);
			float center = (bitmap.getWidth() / 2.f);

			canvas.drawCircle(center, center, center - 5, paintRim);

			return resImage;

		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		return (null);

	}

	/**
	 * A zero-length AlphaAnimation with fillAfter holds the view at the given alpha, for example
	 * 0.5 for the overlay of a row not yet downloaded and 0 to hide it.
	 */
	private void fadeView(View overlayView, float alpha)
	{
		AlphaAnimation alphaAni = new AlphaAnimation(alpha, alpha);
		alphaAni.setDuration(0);
		alphaAni.setFillAfter(true);
		overlayView.startAnimation(alphaAni);

	}

	private class ViewHolder
	{
		public ImageView			selectionMark;
		public BorderImageView		imageView;
		public Bitmap				bitmap;
		public ProgressBar			progressBar;
		public ImageView			overlayView;
		public ImageView			downloadIcon;
		public ImageView			badgeView;
		public TextView				titleView;
	}

	/**
	 * Bitmap loaded for the most recent filtered item; getView never recycles a holder bitmap that
	 * is this same object.
	 */
	private Bitmap	lastBitmap;

	public void recycleBitmaps()
	{
		// releases bitmaps of all list items
		if (lastBitmap != null && !lastBitmap.isRecycled())
			lastBitmap.recycle();
		for (int f = 0; f < holders.size(); f++)
		{
			ViewHolder holder = holders.get(f);
			// The view drops its bitmap before the bitmap is recycled so it never draws a recycled
			// bitmap.
			holder.imageView.setImageBitmap(null);
			if (holder.bitmap != null && !holder.bitmap.isRecycled())
				holder.bitmap.recycle();
			holder.bitmap = null;
		}
		if (overlayBitmap != null)
		{
			if (!overlayBitmap.isRecycled())
				overlayBitmap.recycle();
			overlayBitmap = null;
		}
		
	}

	/**
	 * Takes the row height, image width and image height in dp; only rows inflated afterwards use
	 * them.
	 */
	public void setImageSize(int imageSize, int width, int height)
	{
		this.imageSize = imageSize;
		this.itemWidth = width;
		this.itemHeight = height;
	}

	/**
	 * Rebinds every visible row so the highlight moves with the next getView pass.
	 */
	public void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	/**
	 * Reused rows keep their sizes and only have selection, overlay, badge and bitmap state reset;
	 * new rows are sized and styled from the adapter's fields. Both paths then bind the bitmap or
	 * colour, the fade levels, the asset image and the selection mark.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View rowView = null;
		ViewHolder holder;
		final ImageItem item = getItem(position);
		item.setContext(context);

		// Only a BackgroundItem can be not yet loaded or carry a badge; any other item counts as
		// loaded with no badge.
		boolean file_loaded = true;
		if (item instanceof BackgroundItem &&  !((BackgroundItem) item).isFileLoaded(getContext()))
			file_loaded = false;
		boolean has_badge = false;
		if (item instanceof BackgroundItem &&  ((BackgroundItem) item).hasBadge())
			has_badge = true;

		// The image view's tag is set to the new item so that pending bitmap callbacks for the old
		// item see a mismatch and do nothing.
		if (convertView != null)
		{
			rowView = convertView;
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setTag(item);

			holder.imageView.setCornerState(cornerRadius, cornerPadding);

			// The new item's selected lift and title visibility replace the old item's.
			int bottomMargin = item.getSelected() ? DisplayUtils.dip2px(getContext(), selectedMargin) : 0;
			((FrameLayout.LayoutParams) holder.imageView.getLayoutParams()).bottomMargin = bottomMargin;
			((FrameLayout.LayoutParams) rowView.findViewById(ViewIds.item_frame).getLayoutParams()).bottomMargin = bottomMargin;
			rowView.requestLayout();
			if (holder.titleView != null)
				holder.titleView.setVisibility(item.getSelected() ? View.VISIBLE : View.INVISIBLE);

			// Leaving rows drop the border, or get the plain title colours under text
			// highlighting; the highlighted row takes the selected style and becomes selectedView.
			if (selectedPosition != position)
			{
				if (!useTextHighlight)
					holder.imageView.setShowBorder(false);
				else if (holder.titleView != null)
				{
					holder.titleView.setTextColor(textColor);
					holder.titleView.setBackgroundColor(textBackgroundColor);
				}
			}
			else
			{
				selectedView = holder.imageView;
				selectedHolder = holder;
				if (!useTextHighlight)
				{
					selectedView.setBorderColor(borderColor);
					holder.imageView.setShowBorder(true);
					holder.imageView.setBorderWidth(borderWidth);
					holder.imageView.setOverlay(showOverlay, overlayBitmap);
					holder.imageView.setShadow(showShadow, shadowRadius);
				}
				else if (selectedHolder != null && selectedHolder.titleView != null)
				{
					selectedHolder.titleView.setTextColor(selectedTextColor);
					selectedHolder.titleView.setBackgroundColor(selectedTextBackgroundColor);
				}
			}

			// The old bitmap is detached and recycled unless it is lastBitmap, so the old item's
			// picture cannot show on the new one.
			holder.imageView.setImageBitmap(null);
			if (holder.bitmap != lastBitmap && holder.bitmap != null && !holder.bitmap.isRecycled())
			{
				holder.bitmap.recycle();
			}
				
			holder.bitmap = null;
			// Loaded rows hide the overlay, icon and progress bar; rows still to download show the
			// overlay and icon.
			if (holder.overlayView != null)
			{
				if (file_loaded)
				{
					holder.overlayView.setVisibility(View.INVISIBLE);
					holder.downloadIcon.setVisibility(View.INVISIBLE);
					holder.progressBar.setVisibility(View.INVISIBLE);
				}
				else
				{
					holder.overlayView.setVisibility(View.VISIBLE);
					holder.downloadIcon.setVisibility(View.VISIBLE);
					
				}
							
			}

			if (has_badge)
				holder.badgeView.setVisibility(View.VISIBLE);
			else
				holder.badgeView.setVisibility(View.INVISIBLE);

		}
		else
		{
			// Row height comes from imageSize and row width is at least itemWidth plus 8 dp,
			// unless fixedWidth or autoFitWidth overrides it.
			rowView = inflater.inflate(LayoutIds.image_item, parent, false);

			BorderImageView imageView = (BorderImageView) rowView.findViewById(ViewIds.item_image);


			imageView.setCornerState(cornerRadius, cornerPadding);

			if (roundedCorners)
				imageView.setFilletState(roundedCorners);

			if (useScaleType)
				imageView.setScaleType(scaleType);

			ViewGroup.LayoutParams param = rowView.getLayoutParams();
			if (param != null)
			{
				param.height = DisplayUtils.dip2px(getContext(), imageSize);
				if (DisplayUtils.dip2px(getContext(), itemWidth + 8) > param.width)
					param.width = DisplayUtils.dip2px(getContext(), itemWidth + 8);

				if (fixedWidth > 0)
					param.width = DisplayUtils.dip2px(getContext(), fixedWidth);

				if (autoFitWidth)
				{
					// widen the item until the last one on screen is cut roughly in half
					float screen = DisplayUtils.getScreenWidth(context);
					// Widens pixel by pixel until screen width over item width has a fractional
					// part strictly between 0.4 and 0.6; a 1080 px screen from 100 px gives 10.8,
					// then 10.69, then 10.59 at 102.
					int w = param.width;
					while (true)
					{
						float res = screen / w;
						double remainder = res - (int) res;
						if (remainder <= 0.4 || remainder >= 0.6)
						{
							w++;
						}
						else
						{
							param.width = w;
							break;
						}
					}
				}	

			}

			// The image and its selection frame get the same itemWidth by itemHeight size.
			FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			if (fparams != null)
			{
				fparams.width = DisplayUtils.dip2px(getContext(), itemWidth);
				fparams.height = DisplayUtils.dip2px(getContext(), itemHeight);

			}
			
			if (useSelectedScaleType)
				imageView.setScaleType(selectedScaleType);
			
			FrameLayout selectedFrame = (FrameLayout)rowView.findViewById(ViewIds.item_frame);
			
			FrameLayout.LayoutParams sparams = (FrameLayout.LayoutParams) selectedFrame.getLayoutParams();
			if (sparams != null)
			{
				sparams.width = DisplayUtils.dip2px(getContext(), itemWidth);
				sparams.height = DisplayUtils.dip2px(getContext(), itemHeight);

			}
			
			
			// A selected item is lifted by selectedMargin dp through the bottom margin of both the
			// image and its frame.
			if (item.getSelected())
			{
				fparams.bottomMargin = DisplayUtils.dip2px(getContext(), selectedMargin);
				sparams.bottomMargin = DisplayUtils.dip2px(getContext(), selectedMargin);
			}

			ProgressBar progressBar = (ProgressBar) rowView.findViewById(ViewIds.progress_bar);

			ImageView overlayView = (ImageView) rowView.findViewById(ViewIds.overlay);
			ImageView downloadIcon = (ImageView) rowView.findViewById(ViewIds.download_icon);
			ImageView extraView = (ImageView) rowView.findViewById(ViewIds.extra_view);
			ImageView badgeView = (ImageView) rowView.findViewById(ViewIds.badge);
			
			TextView titleView = (TextView) rowView.findViewById(ViewIds.title);
			ImageView selectionMark = (ImageView) rowView.findViewById(ViewIds.selection_mark);


			if (titleView != null)
			{
				titleView.setTextColor(textColor);
				if (textBackgroundColor != 0)
					titleView.setBackgroundColor(textBackgroundColor);
				titleView.setWidth(DisplayUtils.dip2px(getContext(), textWidth));
				titleView.setTextSize(textSize);
				
				
				// Titles show only for selected items; the text itself is set later in getView.
				if (textHeight > 0)
					titleView.setHeight(DisplayUtils.dip2px(getContext(), textHeight));
				
				if (item.getSelected())
					titleView.setVisibility(View.VISIBLE);
				else
					titleView.setVisibility(View.INVISIBLE);
				
				if (textMargin != 0)
				{
					FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
					titleParams.bottomMargin = DisplayUtils.dip2px(getContext(), textMargin);
					titleView.setLayoutParams(titleParams);
				}

				
			}

			if (extraWidth > 0)
			{
				FrameLayout.LayoutParams eparams = (FrameLayout.LayoutParams) extraView.getLayoutParams();
				eparams.width = DisplayUtils.dip2px(getContext(), extraWidth);
				extraView.setLayoutParams(eparams);
			}
			
			imageView.setTag(item);

			holder = new ViewHolder();
			holder.selectionMark = selectionMark;
			holder.imageView = imageView;
			holder.progressBar = progressBar;
			holder.overlayView = overlayView;
			holder.downloadIcon = downloadIcon;
			holder.badgeView = badgeView;
			holder.titleView = titleView;
		
			// A row created at the highlighted position takes the highlight at once, as border,
			// overlay and shadow or as the selected title colours.
			if (selectedPosition == position)
			{
				selectedView = imageView;
				selectedHolder = holder;
				if (!useTextHighlight)
				{
					selectedView.setBorderColor(borderColor);
					holder.imageView.setShowBorder(true);
					holder.imageView.setBorderWidth(borderWidth);
					holder.imageView.setOverlay(showOverlay, overlayBitmap);
					holder.imageView.setShadow(showShadow, shadowRadius);
					holder.imageView.invalidate();
				}
				else
				{
					if (titleView != null)
					{
						titleView.setTextColor(selectedTextColor);
						selectedHolder.titleView.setBackgroundColor(selectedTextBackgroundColor);
					}
				}
				

			}

			// Loaded rows fade the overlay and icon to 0; others show them at 0.5 and 0.2 alpha.
			if (file_loaded)
			{
				overlayView.setVisibility(View.INVISIBLE);
				holder.downloadIcon.setVisibility(View.INVISIBLE);
				fadeView(overlayView, 0);
				fadeView(downloadIcon, 0);
			}
			else
			{
				overlayView.setVisibility(View.VISIBLE);
				holder.downloadIcon.setVisibility(View.VISIBLE);
				fadeView(overlayView, 0.5f);
				fadeView(downloadIcon, 0.2f);
			}

			if (has_badge)
				holder.badgeView.setVisibility(View.VISIBLE);
			else
				holder.badgeView.setVisibility(View.INVISIBLE);

			rowView.setTag(holder);

			// Registered so that recycleBitmaps can later release this row's bitmap.
			holders.add(holder);
			
		}

		// Colour items have no bitmap: the colour fills the image background.
		if (item instanceof ColorItem)
		{
			ColorItem colorItem = (ColorItem) item;
			holder.imageView.setBackgroundColor(colorItem.getColor());
			holder.bitmap = null;
			if (holder.titleView != null)
			{
				if (item.getSelected())
				{
					// A nonzero item index is used as the title's text colour.
					if (item.getIndex() != 0)
						holder.titleView.setTextColor(item.getIndex());
					holder.titleView.setText(item.getLabel());
				}
				else
					holder.titleView.setText("");
			}
			
		}
		else
		{
			holder.imageView.setBackgroundColor(Color.TRANSPARENT);
			Bitmap bitmap1 = holder.bitmap;

			// The new bitmap is loaded before the holder's previous bitmap is released, and
			// lastBitmap is again spared from recycling.
			final Bitmap bitmap = item.loadBitmap();

			if ((bitmap1 != lastBitmap) && (bitmap1 != null) && (!bitmap1.isRecycled()))
			{
				holder.imageView.setImageBitmap(null);
				bitmap1.recycle();
			}
			if (holder.titleView != null)
			{
				if (item.getSelected())
				{
					if (item.getIndex() != 0)
						holder.titleView.setTextColor(item.getIndex());
					holder.titleView.setText(item.getLabel());
				}
				else
					holder.titleView.setText("");
			}
			
			if (item.getFiltered())
			{
				final ViewHolder targetHolder = holder;
				lastBitmap = bitmap;

				// Filtered items are filled in by a callback; lastBitmap is recorded first so
				// later binds do not recycle that bitmap.
				item.loadImage(new BitmapCallback()
				{
					@Override
					public void onBitmapReady(Bitmap b)
					{
						// The tag check drops a result whose row has since been rebound to another
						// item; visible items are rounded, falling back to the unrounded bitmap if
						// rounding returns null.
						if (b != null && targetHolder.imageView.getTag() == item)
						{
							if (item.isVisible())
							{
								Bitmap round = roundBitmap(b);
								if (round != null && !round.isRecycled())
								{
									if (!b.isRecycled())
										b.recycle();
									b = round;
								}
							}

							targetHolder.imageView.setImageBitmap(b);
							targetHolder.bitmap = b;
						}
					}
				});
			}
			else
			{
				// Unfiltered items are rounded at once when visible, and the rounded copy replaces
				// the loaded bitmap.
				Bitmap blurBitmap = bitmap;
				if (item.isVisible())
				{
						
					Bitmap round = roundBitmap(blurBitmap);
					if (round != null && !round.isRecycled())
					{
						if (blurBitmap != null && !blurBitmap.isRecycled())
							blurBitmap.recycle();
						blurBitmap = round;
					}
				}
					

				holder.bitmap = blurBitmap;
			}
		}

		// Applied to both paths because a reused row may have held a faded state for another item.
		if (file_loaded)
		{
			fadeView(holder.overlayView, 0);
			fadeView(holder.downloadIcon, 0);
		}
		else
		{
			fadeView(holder.overlayView, 0.5f);
			fadeView(holder.downloadIcon, 0.2f);
		}

		item.getAssetPath();


		holder.imageView.setVisibility(View.VISIBLE);
		Bitmap bm = null;
		try
		{
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel with no alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
				
				
			// Any failure to open or decode the asset leaves bm null and is only printed.
			InputStream istr = context.getResources().getAssets().open(item.getAssetPath());
		
			bm = BitmapFactory.decodeStream(istr, null, options);
			istr.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The asset image is set last, so it is what the row shows unless the filtered callback
		// fires later. If the asset cannot be decoded, the bitmap loaded above is shown instead.
		holder.imageView.setImageBitmap(bm != null ? bm : holder.bitmap);
		if (bm != null && bm.isRecycled())
			bm.recycle();

		// Lets highlightPosition find this row later without rebinding the list.
		viewsByPosition.put(position, rowView);

		// The selection mark is shown only on the highlighted position and removed from layout
		// elsewhere.
		if (selectedPosition == position)
			holder.selectionMark.setVisibility(View.VISIBLE);
		else
			holder.selectionMark.setVisibility(View.GONE);

		return rowView;

	}

	/**
	 * Sets selectedPosition and, when the remembered row still shows that position's item, moves
	 * the highlight directly onto it; if not, only selectedPosition changes and the next getView
	 * applies it.
	 */
	public void highlightPosition(int position)
	{

		selectedPosition = position;
		View view = viewsByPosition.get(position);
		// The identity check against getItem(position) rejects a row that has been recycled for
		// another item since it was stored.
		if (view != null && ((ViewHolder) view.getTag()).imageView.getTag() == getItem(position))
		{
			ViewHolder holder = (ViewHolder) view.getTag();

			// The old highlight is cleared only when the highlight moves to a different view.
			if (holder.imageView != selectedView)
			{
				if (selectedView != null)
				{
					if (!useTextHighlight)
					{
						selectedView.setShowBorder(false);
						selectedView.setOverlay(showOverlay, overlayBitmap);
						selectedView.invalidate();
					}
					else if (selectedHolder != null && selectedHolder.titleView != null)
					{
						selectedHolder.titleView.setTextColor(textColor);
						selectedHolder.titleView.setBackgroundColor(textBackgroundColor);
					}
				}

				selectedView = holder.imageView;
				selectedHolder = holder;
			}

			// Border colour and width are set in both modes; the border itself is shown only
			// without text highlighting.
			if (selectedView != null)
			{
				selectedView.setBorderColor(borderColor);
				selectedView.setBorderWidth(borderWidth);
				if (!useTextHighlight)
				{
					selectedView.setShowBorder(true);
					selectedView.setOverlay(showOverlay, overlayBitmap);
					selectedView.setShadow(showShadow, shadowRadius);
					selectedView.invalidate();
				}
				else if (selectedHolder != null && selectedHolder.titleView != null)
				{
					selectedHolder.titleView.setTextColor(selectedTextColor);
					selectedHolder.titleView.setBackgroundColor(selectedTextBackgroundColor);
				}

			}
		}

	}
}
