package res;

import com.syneno.collagemaker.lovecard.R;

/** Resource ids, pointing at the generated R. */
public final class AppLayouts {
    public static final int collageItem = R.layout.collage_item;
}
