package ids;

import com.syneno.collagemaker.lovecard.R;

/** Resource ids, pointing at the generated R. */
public final class StringRes {
    public static final int allPhotos = R.string.all_photos;
    public static final int countFormat = R.string.count_format;
}
