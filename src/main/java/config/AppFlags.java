package config;

/**
 * The app's purchase state. purchased is set from the billing service (subscription found or
 * acknowledged); billingPending says the subscription screen was opened on the way to Home.
 */
public final class AppFlags {
    public static boolean purchased = false;
    public static boolean billingPending = false;

    private AppFlags() {
    }
}
