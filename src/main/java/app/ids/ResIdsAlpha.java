/*
 * Holds two int constants, first and last; last exceeds first by 17.
 */
package app.ids;

/** Resource id constants. */
public final class ResIdsAlpha {

    public static final int first = 2130771980;

    public static final int last = 2130771997;

}
