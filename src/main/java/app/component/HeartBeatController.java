/*
 * Holds a process-wide, insertion-ordered set of LibraryIdentity values behind an eagerly created
 * singleton.
 */
package app.component;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Library identities reported after start-up; LibraryVersionComponent appends them. */
public final class HeartBeatController {
    private static final HeartBeatController instance = new HeartBeatController();
    /**
     * The synchronized wrapper makes single add or contains calls thread-safe. Iterating the set
     * returned by getIdentities still needs a synchronized block on it, and LinkedHashSet keeps
     * insertion order.
     */
    private final Set<LibraryIdentity> identities = Collections.synchronizedSet(new LinkedHashSet<>());

    public static HeartBeatController getInstance() {
        return instance;
    }

    public Set<LibraryIdentity> getIdentities() {
        return identities;
    }
}
