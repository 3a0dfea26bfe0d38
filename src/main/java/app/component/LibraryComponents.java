package app.component;

import android.content.Context;

import z4.Component;
import z4.ComponentContainer;
import z4.Dependency;

public class LibraryComponents {

    /**
     * Get the library version identity component.
     */
    public static Component<?> createIdentityComponent(String identity, String version) {
        return Component.i(LibraryIdentity.create(identity, version), LibraryIdentity.class);
    }

    /**
     * Get the library identity component whose version is resolved from the context.
     */
    public static Component<?> createLibraryComponent(
            String identity, ContextResolver<Context> version) {
        return Component.j(LibraryIdentity.class)
                .add(Dependency.required(Context.class))
                .factory(c -> create(identity, version, c))
                .build();
    }

    private static LibraryIdentity create(
            String identity, ContextResolver<Context> version, ComponentContainer container) {

        // This runs inside the factory, so only when the container builds the component. Context
        // must be resolvable from the container by then.
        String resolvedVersionFromContext = version.resolve(container.get(Context.class));
        return LibraryIdentity.create(identity, resolvedVersionFromContext);
    }

    /** Interface that resolves version name from a given context. */
    public interface ContextResolver<T> {
        /**
         * The returned string becomes the version passed to LibraryIdentity.create.
         */
        String resolve(T context);
    }
}
