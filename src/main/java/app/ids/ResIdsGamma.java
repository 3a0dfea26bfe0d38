/*
 * Holds int constants first and last, 146 apart, plus placeholder copied from a generated R
 * drawable id.
 */
package app.ids;

/** Resource id constants. */
public final class ResIdsGamma {
    public static final int placeholder = com.syneno.collagemaker.lovecard.R.drawable.fixed_icon;

    public static final int first = 2131231094;
    public static final int last = 2131231240;

}
