// Stand-in for the usage statistics SDK (the service can't be had here): it records nothing.
package statistics;

import android.app.Application;

public class StatisticsManager {
    private static final StatisticsManager instance = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return instance;
    }

    public void init(Application application) {
    }

    public void start() {
    }
}
