/*
 * Holds two int constants, first and last; last exceeds first by one.
 */
package app.ids;

/** Resource id constants. */
public final class ResIdsBeta {

    public static final int first = 2131100193;
    public static final int last = 2131100194;

}
