/*
 * Checks that getVersionInfo joins each identity as name/version with single spaces, in insertion
 * order. It then appends the HeartBeatController's identities, read again on every call.
 */
package app.component;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.LinkedHashSet;
import java.util.Set;

public class LibraryVersionComponentTest {

    @After
    public void tearDown() {
        // The controller is a shared singleton, so the identities this test adds are cleared to
        // keep other tests unaffected.
        HeartBeatController.getInstance().getIdentities().clear();
    }

    @Test
    public void versionStringListsEachIdentityThenTheHeartBeatOnes() {
        Set<LibraryIdentity> identities = new LinkedHashSet<>();
        identities.add(LibraryIdentity.create("fire-core", "20.1.0"));
        identities.add(LibraryIdentity.create("kotlin", VersionProvider.getVersion()));
        LibraryVersionComponent component = new LibraryVersionComponent(identities, HeartBeatController.getInstance());
        // The kotlin entry comes from VersionProvider and must equal KotlinVersion.CURRENT.
        assertEquals("fire-core/20.1.0 kotlin/" + kotlin.KotlinVersion.CURRENT, component.getVersionInfo());

        HeartBeatController.getInstance().getIdentities().add(LibraryIdentity.create("fire-iid", "21.0.1"));
        assertEquals("fire-core/20.1.0 kotlin/" + kotlin.KotlinVersion.CURRENT + " fire-iid/21.0.1",
                component.getVersionInfo());
    }
}
