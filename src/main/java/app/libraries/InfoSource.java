/*
 * Keeps one lazily created set of library name and version pairs: registerVersion adds under the
 * set's lock and getLibraries hands out a read-only snapshot.
 */
package app.libraries;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The process-wide registry of library versions that UserAgentPublisher adds to its user agent. */
public class InfoSource {
    /**
     * Volatile, so a thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile InfoSource instance;
    private final Set<LibraryVersion> libraries = new HashSet<>();

    InfoSource() {
    }

    public static InfoSource getInstance() {
        InfoSource local = instance;
        if (local == null) {
            synchronized (InfoSource.class) {
                local = instance;
                if (local == null) {
                    local = new InfoSource();
                    instance = local;
                }
            }
        }
        return local;
    }

    public void registerVersion(String libraryName, String version) {
        synchronized (libraries) {
            libraries.add(LibraryVersion.create(libraryName, version));
        }
    }

    Set<LibraryVersion> getLibraries() {
        synchronized (libraries) {
            // Copies under the lock, so callers iterate the result without locking and see no
            // later registrations.
            return Collections.unmodifiableSet(new HashSet<>(libraries));
        }
    }
}
