/*
 * Produces the library version string as space-separated name/version pairs. The identity set
 * injected by the container is formatted once in the constructor and cached. Identities from the
 * HeartBeatController singleton are re-read and formatted on every getVersionInfo call.
 */
package app.component;

import java.util.Iterator;
import java.util.Set;

import z4.Component;
import z4.ComponentContainer;
import z4.Dependency;

public class LibraryVersionComponent implements LibraryInfo {

    private final String libraryInfo;
    private final HeartBeatController heartBeatInfo;

    LibraryVersionComponent(Set<LibraryIdentity> identities, HeartBeatController heartBeatInfo) {
        this.libraryInfo = formatIdentities(identities);
        this.heartBeatInfo = heartBeatInfo;
    }

    public static Component<LibraryInfo> getComponents() {
        return Component.builder(LibraryInfo.class)
                .add(Dependency.setOf(LibraryIdentity.class))
                .factory(c -> create(c))
                .build();
    }

    private static LibraryInfo create(ComponentContainer componentContainer) {
        return new LibraryVersionComponent(
                componentContainer.setOf(LibraryIdentity.class),
                HeartBeatController.getInstance());
    }

    /**
     * Writes each identity as name, slash, version, with a space only between entries, in the
     * set's iteration order; two identities a 1 and b 2 give "a/1 b/2", and an empty set gives an
     * empty string.
     */
    private static String formatIdentities(Set<LibraryIdentity> identities) {
        StringBuilder builder = new StringBuilder();

        Iterator<LibraryIdentity> iterator = identities.iterator();
        while (iterator.hasNext()) {
            LibraryIdentity libraryIdentity = iterator.next();
            builder.append(libraryIdentity.getName());
            builder.append('/');
            builder.append(libraryIdentity.getVersion());

            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    @Override
    public String getVersionInfo() {
        // With no heartbeat identities the cached string is returned unchanged; otherwise the
        // heartbeat pairs follow it after a single space.
        if (heartBeatInfo.getIdentities().isEmpty()) {
            return libraryInfo;
        } else {
            return libraryInfo + " " + formatIdentities(heartBeatInfo.getIdentities());
        }
    }
}
