package app.ids;

/** Resource id constants. */
public final class ResIdsGamma {

    /**
     * Lower bound paired with last; last minus first here is 146.
     */
    public static final int first = 2131231094;
    public static final int last = 2131231240;

}
