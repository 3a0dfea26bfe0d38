/*
 * A square grid cell that shows one photo thumbnail with a count badge and a remove button. bind
 * clears the old bitmap and asks the shared ImageLoader for the thumbnail, showing any bitmap
 * returned at once. A bitmap delivered later through the callback goes to whichever grid image
 * view carries the matching path tag, so a recycled cell is not given another photo's image. The
 * count field mirrors the badge number: setSelectBgVisible and incrementCount set it, and a remove
 * click lowers it before notifying the BadgeClickListener.
 */
package photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import loader.ImageLoadCallback;
import loader.ImageLoader;
import media.PhotoItem;

public class PhotoItemView extends FrameLayout {
    private FrameLayout badgeLayout;
    private TextView countText;
    private ImageView imageView;
    private Bitmap bitmap;
    private GridView gridView = null;
    private ImageView removeButton;
    private BadgeClickListener badgeListener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures from the incoming specs, then passes the measured width as an exact spec for
        // both dimensions. Children are therefore laid out in a square the size of the column
        // width.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        
        int childWidthSize = getMeasuredWidth();
        //高度和宽度一样
        int childHeightSize = getMeasuredHeight();
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The current badge number; zero or below hides the badge.
     */
    int count = 0;

    public PhotoItemView(Context context) {
        super(context);
 
        initViews();
    }



	private void initViews() {
        // Inflates the layout into this frame. The lookups that follow expect the layout to
        // contain these ids, since removeButton is used immediately.
        ViewGroup root = (ViewGroup) inflate(getContext(), LayoutIds.photoItem, this);
      
        imageView = (ImageView) findViewById(ViewIds.photoImage);
        badgeLayout = (FrameLayout) findViewById(ViewIds.badgeLayout);
		removeButton = (ImageView)findViewById(ViewIds.removeButton);
		countText = (TextView)findViewById(ViewIds.countText);
		removeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click lowers the count by one: 2 becomes 1 and the badge shows 1, while 1
				// becomes 0 and the badge hides. At 0 nothing happens, so the listener fires only
				// when a count was actually removed.
				if (count > 0) {
					count--;
					setSelectBgVisible(count==0 ?0:count);
					if (badgeListener!=null){
						badgeListener.onBadgeClick();		
					}
				} 
			}
		});
    }
    
    /**
     * Detaches the bitmap from the image view before recycling it, so the view never draws a
     * recycled bitmap.
     */
    public void clearImage(){
    	imageView.setImageBitmap(null);
        if(bitmap != null&&!bitmap.isRecycled()){
        	bitmap.recycle();
        }
        bitmap= null;
    }
    /**
     * Cancels through the shared loader singleton with no argument naming this cell.
     */
    public void cancelLoad(){
    	ImageLoader.getInstance().cancelLoading();
    }
    public void hideBadge() {
        setSelectBgVisible(0);
    }
    
   
    /**
     * A null item leaves the current image in place. Otherwise the old image is cleared first, so
     * a reused cell shows nothing until the new thumbnail arrives.
     */
    public void bind(PhotoItem info,int width,int height) {
        if (info != null) {
            clearImage();
            Bitmap bitmap = ImageLoader.getInstance().loadBitmap(getContext(), info, width, height, new ImageLoadCallback() {
				
				@Override
				public void onLoaded(Bitmap spbitmap, String filFath) {
					ImageView simageView = null;
					// With a grid set, the target is found by path tag. A cell rebound to another
					// photo no longer matches, so the late result is dropped, as is a null or
					// recycled bitmap.
					if(gridView!=null){
						simageView = (ImageView) gridView.findViewWithTag("GridViewImageView"+filFath);
						if(spbitmap==null||spbitmap.isRecycled()||simageView==null){
							if(spbitmap!=null)
								spbitmap.isRecycled(); 
							return;
						}
						
					}else{
						simageView = imageView;	
					}
					
					simageView.setImageBitmap(spbitmap);
				}
			});
            if (bitmap!=null&&!bitmap.isRecycled()) {
            	imageView.setImageBitmap(bitmap);
            }
        }
    }

	/**
	 * Capped at 9: a call at 9 leaves the badge unchanged.
	 */
	public void incrementCount(){
    	if(count==9)return;
    	count++;
    	if (count > 0) {
			badgeLayout.setVisibility(View.VISIBLE);
			countText.setText(count+"");
    	}
		
    	

    }
    public void setGridView(GridView view){
    	gridView = view;
    }

    /**
     * Changes only whether the remove button responds to clicks, not whether it is visible.
     */
    public void setIsCanRemover(boolean isCanRemover) {
    	removeButton.setClickable(isCanRemover);
	}

	public void setOnPhotoGradviewItemListener(BadgeClickListener l) {
		this.badgeListener = l;
	}

    /**
     * Sets count directly, so later remove clicks count down from this value.
     */
    public void setSelectBgVisible(int count) {
        this.count = count;
        if (count > 0) {
            badgeLayout.setVisibility(VISIBLE);
            countText.setText(count + "");
        } else {
            badgeLayout.setVisibility(INVISIBLE);
        }
    }
    public interface BadgeClickListener {
    	void onBadgeClick();
    }
    
}
