package app.component;

/** The "name/version" string of the libraries in use. */
public interface LibraryInfo {
    String getVersionInfo();
}
