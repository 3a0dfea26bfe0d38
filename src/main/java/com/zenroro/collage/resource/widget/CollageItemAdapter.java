/*
 * Binds an array of ImageItem entries to inflated collage item views, each with a bordered image,
 * a progress bar, badge and corner icons, an overlay and a label. getView either rebinds a
 * recycled view through its ViewHolder or inflates and sizes a new one from the dp sizes and style
 * flags set on the adapter, then loads the item's color or bitmap into it. Rebinding recycles the
 * bitmap a holder owns unless it is the shared defaultBitmap, and recycleBitmaps frees them all at
 * once. Selection follows the public selectedPosition, and each bound view is kept by position in
 * viewCache so a handler message can reach it later.
 */
package com.zenroro.collage.resource.widget;

import res.AppIds;
import res.AppLayouts;

import android.content.Context;
import android.graphics.Bitmap;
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

import app.assets.BitmapDecoder;
import app.collage.item.BackgroundItem;
import app.collage.item.BitmapCallback;
import app.collage.item.ColorItem;
import app.collage.item.ImageItem;

import com.zenroro.collage.libcollage.view.BorderImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.DisplayUtils;

public class CollageItemAdapter
  extends ArrayAdapter<ImageItem>
{
  /**
   * Holder inflated for selectedPosition; in highlightText mode, rebinding recolors this holder's
   * label rather than the rebound view's own label.
   */
  ViewHolder selectedHolder;
  /**
   * Bitmap loaded synchronously for the latest filtered item; rebinding and the load callback skip
   * recycling it, and recycleBitmaps recycles it without clearing the field.
   */
  private Bitmap defaultBitmap;
  /**
   * The border width and the fade duration below are passed to BorderImageView for the selected
   * image only.
   */
  float borderWidth = 5.0F;
  private float fadeDuration = 500.0F;
  /**
   * Each holder created by inflation is appended here once and never removed, so recycleBitmaps
   * can reach every image.
   */
  private List<ViewHolder> holders = new ArrayList();
  private LayoutInflater inflater;
  /**
   * Item height and image size are in dp and are converted with DisplayUtils.dip2px when a view is
   * inflated.
   */
  private int itemHeight = 60;
  /**
   * Passed with borderAlpha to setOverlay of the selected image; recycleBitmaps recycles and
   * clears it.
   */
  private Bitmap placeholderBitmap = null;
  private int imageHeight = 52;
  private int imageWidth = 52;
  /**
   * When true, selection is shown by recoloring the label instead of drawing a border.
   */
  private boolean highlightText = false;
  private boolean animateBorder = false;
  private boolean filletEnabled = false;
  private boolean customScaleType = false;
  private boolean useScaleType = false;
  private boolean borderAlpha = false;
  /**
   * When true, inflation widens each item until the screen width divided by the item width ends in
   * a fraction between 0.4 and 0.6.
   */
  private boolean snapWidth = false;
  private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
  private ImageView.ScaleType fillScaleType = ImageView.ScaleType.FIT_CENTER;
  private int borderColor = Color.rgb(0, 235, 232);
  /**
   * Badge background width in dp, applied only when positive; textHeight follows the same rule.
   */
  private int badgeWidth = -1;
  /**
   * Zero leaves the layout's label background untouched at inflation, but deselection in highlight
   * mode applies the value as given.
   */
  private int textBackground = 0;
  private int textColor = Color.BLACK;
  private int textHeight = -1;
  private int selectedTextBackground = Color.GRAY;
  private int selectedTextColor = Color.WHITE;
  /**
   * Passed to TextView.setTextSize, which reads it in scaled pixels.
   */
  private int textSize = 11;
  private int textWidth = 52;
  /**
   * Item width in dp that replaces the computed width when positive.
   */
  private int itemWidthOverride = 0;
  /**
   * Bound view per list position, overwritten on each bind; the constructor's handler looks views
   * up here.
   */
  HashMap<Integer, View> viewCache = new HashMap<>();
  /**
   * Position drawn as selected; -1 matches no position, so nothing is highlighted.
   */
  public int selectedPosition = -1;
  private int textBottomMargin = 0;
  /**
   * Bottom margin in dp given to the image and its frame at inflation when item.getSelected() is
   * true.
   */
  private int bottomMargin = 6;
  private Context context;
  
  public CollageItemAdapter(Context context, ImageItem[] items)
  {
    // Each row is inflated from AppLayouts.collageItem, the same layout getView inflates.
    super(context, AppLayouts.collageItem, items);
    // Restores the download icons of a cached item view when its download failed
    new Handler()
    {
      @Override
      public void handleMessage(Message message)
      {
        // Only message.what equal to 1 is handled; message.obj must print as an integer position
        // used as the viewCache key, or parseInt throws.
        int what = message.what;
        if ((what != 0) && (what == 1))
        {
          View view = CollageItemAdapter.this.viewCache.get(Integer.parseInt(message.obj.toString()));
          if (view != null)
          {
            ViewHolder holder = (ViewHolder)view.getTag();
            // The progress bar hides and the download icons return.
            holder.progress.setVisibility(View.INVISIBLE);
            holder.cornerIcon.setVisibility(View.VISIBLE);
            holder.badge.setVisibility(View.VISIBLE);
            Toast.makeText(CollageItemAdapter.this.context, "Download failed!", Toast.LENGTH_SHORT).show();
          }
        }
      }
    };
    // The inflater is fetched once from the adapter's context and reused for every inflation in
    // getView.
    this.inflater = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.context = context;
    String packageName = context.getApplicationInfo().packageName;
  }
  
  // Crops the bitmap to a square of at most 90 pixels and masks it into a circle with a white ring
  private Bitmap roundBitmap(Bitmap bitmap)
  {
    if ((bitmap == null) || (bitmap.isRecycled())) {
      return null;
    }
    int size;
    if (bitmap.getWidth() > bitmap.getHeight()) {
      size = bitmap.getHeight();
    } else {
      size = bitmap.getWidth();
    }
    if (size > 90) {
      size = 90;
    }
    // Once a crop exists the caller's bitmap is recycled, so callers must only use the returned
    // bitmap; if cropping returns null the source is drawn as is.
    Bitmap cropped = BitmapDecoder.cropCenter(bitmap, size, size);
    if (cropped != null)
    {
      if (!bitmap.isRecycled()) {
        bitmap.recycle();
      }
      bitmap = cropped;
    }
    try
    {
      if ((bitmap.getWidth() > 0) && (bitmap.getHeight() > 0))
      {
        // ARGB_8888 keeps the pixels outside the disc transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas;
        try
        {
          canvas = new Canvas(output);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          if ((output != null) && (!output.isRecycled())) {
            output.recycle();
          }
          // If no canvas can wrap the new bitmap, a mutable copy of the source is drawn on
          // instead.
          output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
          canvas = new Canvas(output);
        }
        Rect rect = new Rect(0, 0, size, size);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 255, 255, 255);
        // The disc's color matters only as a mask: with SRC_IN, the bitmap drawn next keeps its
        // pixels only where the disc was painted, inset 10 pixels from each edge.
        paint.setColor(-12434878);
        canvas.drawArc(new RectF(10.0F, 10.0F, bitmap.getWidth() - 10, bitmap.getHeight() - 10), 0.0F, 360.0F, true, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // rect uses the capped size, so after a successful crop it covers the whole bitmap.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(3.0F);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        // The ring takes half the width as its center and radius, so it is sized for a square
        // bitmap and sits 5 pixels inside the edge with a 3 pixel stroke.
        float radius = bitmap.getWidth() / 2.0F;
        canvas.drawCircle(radius, radius, radius - 5.0F, strokePaint);
        return output;
      }
      return null;
    }
    catch (Exception e)
    {
      // Any failure yields null, and callers then keep the unrounded bitmap.
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * A zero-length animation with fill-after holds the view at the given alpha at once, without
   * changing the view's own alpha property.
   */
  private void fadeView(View view, float alpha)
  {
    AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
    animation.setDuration(0L);
    animation.setFillAfter(true);
    view.startAnimation(animation);
  }
  
  /**
   * Frees every bitmap the adapter owns; holders stay registered, so later binds reuse the same
   * views.
   */
  public void recycleBitmaps()
  {
    Bitmap defaultBitmap = this.defaultBitmap;
    if ((defaultBitmap != null) && (!defaultBitmap.isRecycled())) {
      this.defaultBitmap.recycle();
    }
    for (int i = 0; i < this.holders.size(); i++)
    {
      ViewHolder holder = this.holders.get(i);
      // The image is cleared first so it never draws the bitmap recycled next.
      holder.image.setImageBitmap(null);
      Bitmap bitmap = holder.bitmap;
      if ((bitmap != null) && (!bitmap.isRecycled())) {
        holder.bitmap.recycle();
      }
      holder.bitmap = null;
    }
    Bitmap placeholderBitmap = this.placeholderBitmap;
    if (placeholderBitmap != null)
    {
      if (!placeholderBitmap.isRecycled()) {
        this.placeholderBitmap.recycle();
      }
      this.placeholderBitmap = null;
    }
  }
  
  /**
   * Sizes are in dp and are read only when getView inflates, so views already created keep their
   * old size.
   */
  public void setImageSize(int imageWidth, int imageHeight)
  {
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
  }
  
  /**
   * Same as setImageSize, plus the item height, with the same inflation-only effect.
   */
  public void setItemSize(int itemHeight, int imageWidth, int imageHeight)
  {
    this.itemHeight = itemHeight;
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
  }
  
  /**
   * Returns the bound view; if setup throws, it returns the inflated view, possibly untagged, or
   * convertView.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ImageItem item;
    boolean installed;
    boolean marked;
    View itemView;
    ViewHolder holder;
    try
    {
      item = getItem(position);
      item.setContext(this.context);
      // installed is false only for a BackgroundItem whose file is not loaded yet; it drives the
      // badge, corner icon and progress bar.
      if ((item instanceof BackgroundItem) && (!((BackgroundItem)item).isFileLoaded(getContext()))) {
        installed = false;
      } else {
        installed = true;
      }
      // marked is true only for a BackgroundItem with a badge, and shows the overlay icon.
      if ((item instanceof BackgroundItem) && (((BackgroundItem)item).hasBadge())) {
        marked = true;
      } else {
        marked = false;
      }
      if (convertView != null)
      {
        holder = (ViewHolder)convertView.getTag();
        holder.image.setTag(item);
        // A recycled view only has its selection styling, old bitmap and icon visibility reset;
        // its sizes from inflation stay.
        if (this.selectedPosition == position)
        {
          BorderImageView image = holder.image;
          if (!this.highlightText)
          {
            image.setBorderColor(this.borderColor);
            holder.image.setShowBorder(true);
            holder.image.setBorderWidth(this.borderWidth);
            holder.image.setOverlay(this.borderAlpha, this.placeholderBitmap);
            if (this.animateBorder) {
              holder.image.setBorderAnimation(this.animateBorder, this.fadeDuration);
            }
          }
          else if ((this.selectedHolder != null) && (this.selectedHolder.label != null))
          {
            // In highlight mode the label of selectedHolder, not of this holder, gets the selected
            // colors.
            this.selectedHolder.label.setTextColor(this.selectedTextColor);
            this.selectedHolder.label.setBackgroundColor(this.selectedTextBackground);
          }
        }
        else if (!this.highlightText)
        {
          holder.image.setShowBorder(false);
        }
        else if ((this.selectedHolder != null) && (this.selectedHolder.label != null))
        {
          // Any non-selected rebind in highlight mode resets selectedHolder's label to the normal
          // colors.
          this.selectedHolder.label.setTextColor(this.textColor);
          this.selectedHolder.label.setBackgroundColor(this.textBackground);
        }
        // The image is cleared before its bitmap is recycled so it never draws a recycled bitmap;
        // defaultBitmap is spared because it is shared.
        holder.image.setImageBitmap(null);
        Bitmap oldBitmap = holder.bitmap;
        if ((oldBitmap != this.defaultBitmap) && (oldBitmap != null) && (!oldBitmap.isRecycled())) {
          holder.bitmap.recycle();
        }
        holder.bitmap = null;
        ImageView badge = holder.badge;
        ProgressBar progress = holder.progress;
        // An installed item hides all download indicators; an uninstalled one shows the badge and
        // corner icon and leaves the progress bar as it was.
        if (badge != null)
        {
          if (installed)
          {
            badge.setVisibility(View.INVISIBLE);
            holder.cornerIcon.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.INVISIBLE);
          }
          else
          {
            badge.setVisibility(View.VISIBLE);
            holder.cornerIcon.setVisibility(View.VISIBLE);
          }
        }
        if (marked) {
          holder.overlay.setVisibility(View.VISIBLE);
        } else {
          holder.overlay.setVisibility(View.INVISIBLE);
        }
        itemView = convertView;
      }
      else
      {
        // New view: it is sized from the adapter's dp fields and a fresh holder is built for it.
        itemView = this.inflater.inflate(AppLayouts.collageItem, parent, false);
        try
        {
          BorderImageView image = (BorderImageView)itemView.findViewById(AppIds.image);
          if (this.filletEnabled) {
            image.setFilletState(this.filletEnabled);
          }
          if (this.useScaleType) {
            image.setScaleType(this.scaleType);
          }
          ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
          if (itemParams != null)
          {
            itemParams.height = DisplayUtils.dip2px(getContext(), this.itemHeight);
            // The item is at least the image width plus 8 dp wide, then itemWidthOverride replaces
            // that when positive.
            if (DisplayUtils.dip2px(getContext(), this.imageWidth + 8) > itemParams.width) {
              itemParams.width = DisplayUtils.dip2px(getContext(), this.imageWidth + 8);
            }
            if (this.itemWidthOverride > 0) {
              itemParams.width = DisplayUtils.dip2px(getContext(), this.itemWidthOverride);
            }
            if (this.snapWidth)
            {
              // Widen the item until the screen shows a half item at its edge
              float screenWidth = DisplayUtils.getScreenWidth(this.context);
              int width = itemParams.width;
              // Example: on a 1080 px screen starting at width 190, ratios 5.68, 5.65 and 5.63
              // fail, and 193 gives 5.596 with fraction 0.596, so the width becomes 193.
              for (;;)
              {
                float ratio = screenWidth / width;
                double fraction = ratio - (int)ratio;
                if ((fraction > 0.4D) && (fraction < 0.6D))
                {
                  itemParams.width = width;
                  break;
                }
                width++;
              }
            }
          }
          // The image and its frame get the same dp size.
          FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams)image.getLayoutParams();
          if (imageParams != null)
          {
            imageParams.width = DisplayUtils.dip2px(getContext(), this.imageWidth);
            imageParams.height = DisplayUtils.dip2px(getContext(), this.imageHeight);
          }
          if (this.customScaleType) {
            image.setScaleType(this.fillScaleType);
          }
          FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)((FrameLayout)itemView.findViewById(AppIds.imageFrame)).getLayoutParams();
          if (frameParams != null)
          {
            frameParams.width = DisplayUtils.dip2px(getContext(), this.imageWidth);
            frameParams.height = DisplayUtils.dip2px(getContext(), this.imageHeight);
          }
          // When item.getSelected() is true, the image and frame are raised by bottomMargin dp
          // and, further down, the label is shown.
          if (item.getSelected())
          {
            imageParams.bottomMargin = DisplayUtils.dip2px(getContext(), this.bottomMargin);
            frameParams.bottomMargin = DisplayUtils.dip2px(getContext(), this.bottomMargin);
          }
          ProgressBar progress = (ProgressBar)itemView.findViewById(AppIds.progress);
          ImageView badge = (ImageView)itemView.findViewById(AppIds.badge);
          ImageView cornerIcon = (ImageView)itemView.findViewById(AppIds.cornerIcon);
          ImageView badgeBackground = (ImageView)itemView.findViewById(AppIds.badgeBackground);
          ImageView overlay = (ImageView)itemView.findViewById(AppIds.overlay);
          TextView label = (TextView)itemView.findViewById(AppIds.label);
          if (label != null)
          {
            label.setTextColor(this.textColor);
            if (this.textBackground != 0) {
              label.setBackgroundColor(this.textBackground);
            }
            label.setWidth(DisplayUtils.dip2px(getContext(), this.textWidth));
            label.setTextSize(this.textSize);
            if (this.textHeight > 0) {
              label.setHeight(DisplayUtils.dip2px(getContext(), this.textHeight));
            }
            if (item.getSelected()) {
              label.setVisibility(View.VISIBLE);
            } else {
              label.setVisibility(View.INVISIBLE);
            }
            if (this.textBottomMargin != 0)
            {
              FrameLayout.LayoutParams labelParams = (FrameLayout.LayoutParams)label.getLayoutParams();
              labelParams.bottomMargin = DisplayUtils.dip2px(getContext(), this.textBottomMargin);
              label.setLayoutParams(labelParams);
            }
          }
          if (this.badgeWidth > 0)
          {
            FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams)badgeBackground.getLayoutParams();
            badgeParams.width = DisplayUtils.dip2px(getContext(), this.badgeWidth);
            badgeBackground.setLayoutParams(badgeParams);
          }
          // The image tag records its current item; the load callback compares it to drop results
          // for a view since rebound to another item.
          image.setTag(item);
          holder = new ViewHolder();
          holder.image = image;
          holder.progress = progress;
          holder.badge = badge;
          holder.cornerIcon = cornerIcon;
          holder.overlay = overlay;
          holder.label = label;
          // The holder inflated for the selected position becomes selectedHolder and gets the same
          // border or label styling as in the rebind branch.
          if (this.selectedPosition == position)
          {
            this.selectedHolder = holder;
            if (!this.highlightText)
            {
              image.setBorderColor(this.borderColor);
              holder.image.setShowBorder(true);
              holder.image.setBorderWidth(this.borderWidth);
              holder.image.setOverlay(this.borderAlpha, this.placeholderBitmap);
              if (this.animateBorder) {
                holder.image.setBorderAnimation(this.animateBorder, this.fadeDuration);
              }
              holder.image.invalidate();
            }
            else if (label != null)
            {
              label.setTextColor(this.selectedTextColor);
              this.selectedHolder.label.setBackgroundColor(this.selectedTextBackground);
            }
          }
          // Inflation also sets the icon alphas: 0 when installed, else 0.5 for the badge and 0.2
          // for the corner icon.
          if (installed)
          {
            badge.setVisibility(View.INVISIBLE);
            holder.cornerIcon.setVisibility(View.INVISIBLE);
            fadeView(badge, 0.0F);
            fadeView(cornerIcon, 0.0F);
          }
          else
          {
            badge.setVisibility(View.VISIBLE);
            holder.cornerIcon.setVisibility(View.VISIBLE);
            fadeView(badge, 0.5F);
            fadeView(cornerIcon, 0.2F);
          }
          if (marked) {
            holder.overlay.setVisibility(View.VISIBLE);
          } else {
            holder.overlay.setVisibility(View.INVISIBLE);
          }
          // The holder is tagged and registered only after all setup succeeds; if setup throws,
          // the view is returned untagged.
          itemView.setTag(holder);
          this.holders.add(holder);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          return itemView;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return convertView;
    }
    try
    {
      // A ColorItem shows a background color and owns no bitmap; every other item loads one.
      if ((item instanceof ColorItem))
      {
        holder.image.setBackgroundColor(((ColorItem)item).getColor());
        holder.bitmap = null;
        if (holder.label != null) {
          if (item.getSelected())
          {
            // A non-zero getIndex value is used as the label's text color.
            if (item.getIndex() != 0) {
              holder.label.setTextColor(item.getIndex());
            }
            holder.label.setText(item.getLabel());
          }
          else
          {
            holder.label.setText("");
          }
        }
      }
      else
      {
        Bitmap oldBitmap = holder.bitmap;
        // loadBitmap is called synchronously; its result is either shown directly or, for filtered
        // items, kept as defaultBitmap while loadImage delivers the bitmap that is shown.
        Bitmap bitmap = item.loadBitmap();
        if ((oldBitmap != this.defaultBitmap) && (oldBitmap != null) && (!oldBitmap.isRecycled()))
        {
          holder.image.setImageBitmap(null);
          oldBitmap.recycle();
        }
        if (holder.label != null) {
          if (item.getSelected())
          {
            if (item.getIndex() != 0) {
              holder.label.setTextColor(item.getIndex());
            }
            holder.label.setText(item.getLabel());
          }
          else
          {
            holder.label.setText("");
          }
        }
        if (item.getFiltered())
        {
          // The synchronously loaded bitmap of a filtered item is not set on the image; the image
          // stays empty until the callback runs.
          this.defaultBitmap = bitmap;
          final ViewHolder target = holder;
          final ImageItem loadingItem = item;
          item.loadImage(new BitmapCallback()
          {
            @Override
            public void onBitmapReady(Bitmap loaded)
            {
              // A null result, or a view whose tag now names another item, is ignored so a late
              // load never lands in a rebound view.
              if ((loaded == null) || (target.image.getTag() != loadingItem)) {
                return;
              }
              // If rounding succeeds, the rounded copy replaces loaded and loaded is recycled.
              if (loadingItem.isVisible())
              {
                Bitmap rounded = CollageItemAdapter.this.roundBitmap(loaded);
                if ((rounded != null) && (!rounded.isRecycled()))
                {
                  if (!loaded.isRecycled()) {
                    loaded.recycle();
                  }
                  loaded = rounded;
                }
              }
              // The previous holder bitmap is recycled only after the image shows the new one, and
              // never when it is defaultBitmap or the same object.
              Bitmap previous = target.bitmap;
              target.image.setImageBitmap(loaded);
              if ((previous != CollageItemAdapter.this.defaultBitmap) && (previous != null) && (previous != loaded) && (!previous.isRecycled())) {
                previous.recycle();
              }
              target.bitmap = loaded;
            }
          });
        }
        else
        {
          // Visible items are shown rounded; if rounding returns null, the loaded bitmap is shown
          // as is.
          if (item.isVisible())
          {
            Bitmap rounded = roundBitmap(bitmap);
            if ((rounded != null) && (!rounded.isRecycled()))
            {
              if ((bitmap != null) && (!bitmap.isRecycled())) {
                bitmap.recycle();
              }
              bitmap = rounded;
            }
          }
          holder.image.setImageBitmap(bitmap);
          holder.bitmap = bitmap;
        }
      }
      float alpha;
      ImageView cornerIcon;
      // The icon alphas are applied again on every bind, so recycled views get them too.
      if (installed)
      {
        alpha = 0.0F;
        fadeView(holder.badge, 0.0F);
        cornerIcon = holder.cornerIcon;
      }
      else
      {
        fadeView(holder.badge, 0.5F);
        cornerIcon = holder.cornerIcon;
        alpha = 0.2F;
      }
      fadeView(cornerIcon, alpha);
      // Keyed by position, so a view bound later to another position is stored under a second key
      // as well.
      this.viewCache.put(Integer.valueOf(position), itemView);
      return itemView;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return itemView;
  }
  
  /**
   * Applied at inflation after any setScaleType, so it wins when both are set.
   */
  public void setFillScaleType(ImageView.ScaleType type)
  {
    this.customScaleType = true;
    this.fillScaleType = type;
  }
  
  public void setTextBackground(int color)
  {
    this.textBackground = color;
  }
  
  /**
   * Label height in dp; zero or below keeps the layout's height.
   */
  public void setTextHeight(int height)
  {
    this.textHeight = height;
  }
  
  public void setBottomMargin(int margin)
  {
    // Read only at inflation, for items whose getSelected() is true.
    this.bottomMargin = margin;
  }
  
  /**
   * Label width in dp, applied at inflation.
   */
  public void setTextWidth(int width)
  {
    this.textWidth = width;
  }
  
  /**
   * Applied to images inflated after the call.
   */
  public void setScaleType(ImageView.ScaleType type)
  {
    this.useScaleType = true;
    this.scaleType = type;
  }
  
  public void setTextSize(int size)
  {
    this.textSize = size;
  }
  
  /**
   * Color of the selected image's border, read on every bind of the selected position.
   */
  public void setStrokeColor(int color)
  {
    this.borderColor = color;
  }
  
  /**
   * Views of one inflated item plus the bitmap it currently shows, which rebinding recycles unless
   * it is defaultBitmap.
   */
  private static class ViewHolder
  {
    public Bitmap bitmap;
    public BorderImageView image;
    public ImageView cornerIcon;
    public ImageView badge;
    public ImageView overlay;
    public TextView label;
    public ProgressBar progress;
  }
}
