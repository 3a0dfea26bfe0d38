/*
 * Holds two values copied from a Builder. cacheExpiration stays at 60 because the Builder has no
 * setter for it. minimumFetchInterval defaults to k_2.j.
 */
package remoteconfig;

/**
 * Defines the settings for fetching remote config data.
 */
public class FetchSettings {
    private final long cacheExpiration;
    private final long minimumFetchInterval;

    private FetchSettings(Builder builder) {
        this.cacheExpiration = builder.cacheExpiration;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public long getCacheExpiration() {
        return this.cacheExpiration;
    }

    public long getMinimumFetchInterval() {
        return this.minimumFetchInterval;
    }

    public static class Builder {
        private long cacheExpiration = 60;
        private long minimumFetchInterval = com.google.firebase.remoteconfig.internal.k_2.j;

        public Builder setMinimumFetchInterval(long interval) {
            // Zero is accepted. A negative value such as -5 throws IllegalArgumentException with
            // the value in its message, and the builder keeps its previous interval.
            if (interval >= 0) {
                this.minimumFetchInterval = interval;
                return this;
            }
            StringBuilder stringBuilder = new StringBuilder(101);
            stringBuilder.append("Minimum interval between fetches has to be a non-negative number. ");
            stringBuilder.append(interval);
            stringBuilder.append(" is an invalid argument");
            throw new IllegalArgumentException(stringBuilder.toString());
        }

        public FetchSettings build() {
            return new FetchSettings(this);
        }
    }
}
