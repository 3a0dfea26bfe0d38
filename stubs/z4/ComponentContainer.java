// Stand-in for Firebase's ComponentContainer: gives a factory the components it depends on.
package z4;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> Set<T> setOf(Class<T> type);
}
