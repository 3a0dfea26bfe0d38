/*
 * Holds two int constants, first and last; last exceeds first by 89.
 */
package app.ids;

/** Resource id constants. */
public final class ResIdsDelta {

    public static final int first = 2131755267;
    public static final int last = 2131755356;

}
