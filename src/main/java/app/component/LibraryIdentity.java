package app.component;

/** A library name and its version, as listed in the version string. */
public final class LibraryIdentity {
    private final String name;
    private final String version;

    private LibraryIdentity(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static LibraryIdentity create(String name, String version) {
        return new LibraryIdentity(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
