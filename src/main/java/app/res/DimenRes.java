package app.res;

import com.syneno.collagemaker.lovecard.R;

/** Resource ids, pointing at the generated R. */
public final class DimenRes {
    public static final int footerHeight = R.dimen.footerHeight;
    public static final int toolBarHeight = R.dimen.toolBarHeight;
    public static final int topBarHeight = R.dimen.topBarHeight;
}
