package ids;

import com.syneno.collagemaker.lovecard.R;

/** Resource ids, pointing at the generated R. */
public final class AnimRes {
    public static final int listIn = R.anim.list_in;
    public static final int listOut = R.anim.list_out;
}
