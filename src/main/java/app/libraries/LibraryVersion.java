/*
 * Abstract pair of a library name and a version; create always returns the LibraryVersionValue
 * implementation.
 */
package app.libraries;

abstract class LibraryVersion {
    static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersionValue(libraryName, version);
    }

    public abstract String getLibraryName();

    public abstract String getVersion();
}
