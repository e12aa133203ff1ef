/*
 * Produces a user agent string from the LibraryVersion set that the Firebase container gathers.
 * component() registers a factory that passes that set and the InfoSource singleton to the
 * constructor, which joins the set once and caches the result. Each getUserAgent call then appends
 * whatever libraries InfoSource reports at that moment.
 */
package app.libraries;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class UserAgentPublisher implements UserAgentProvider {
    private final InfoSource infoSource;
    private final String userAgent;

    UserAgentPublisher(Set<LibraryVersion> set, InfoSource infoSource) {
        // The set is joined only here; getUserAgent never rereads it.
        this.userAgent = joinLibraries(set);
        this.infoSource = infoSource;
    }

    public static Component<UserAgentProvider> component() {
        return Component.builder(UserAgentProvider.class).add(Dependency.setOf(LibraryVersion.class)).factory(container -> create(container)).build();
    }

    private static UserAgentProvider create(ComponentContainer container) {
        return new UserAgentPublisher(container.setOf(LibraryVersion.class), InfoSource.getInstance());
    }

    // Joins entries as "name/version" separated by spaces.
    private static String joinLibraries(Set<LibraryVersion> set) {
        // Entries appear in the set's iteration order, for example {a/1, b/2} gives "a/1 b/2" with
        // no trailing space.
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // With no extra libraries the cached string is returned as is, so no separator is added.
        if (this.infoSource.getLibraries().isEmpty()) {
            return this.userAgent;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.userAgent);
        sb.append(" ");
        // Example: cached "a/1" plus InfoSource libraries {c/3} gives "a/1 c/3".
        sb.append(joinLibraries(this.infoSource.getLibraries()));
        return sb.toString();
    }
}
