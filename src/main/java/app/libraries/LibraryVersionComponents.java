/*
 * Builds Firebase components that each add one LibraryVersion to the set collected under
 * LibraryVersion.class. A static component holds a name and version that are fixed when the
 * component is built. A contextual component declares a required Context dependency. When the
 * container runs its factory, the factory asks the ContextVersionSource to turn that Context into
 * the version string.
 */
package app.libraries;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponents {
    public static Component<?> contextualComponent(String libraryName, ContextVersionSource<Context> contextVersionSource) {
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(container -> create(libraryName, contextVersionSource, container)).build();
    }

    public static Component<?> staticComponent(String libraryName, String version) {
        return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }

    private static LibraryVersion create(String libraryName, ContextVersionSource contextVersionSource, ComponentContainer container) {
        // The version is resolved each time the container invokes the factory, not when
        // contextualComponent is called.
        return LibraryVersion.create(libraryName, contextVersionSource.resolve(container.get(Context.class)));
    }

    public interface ContextVersionSource<T> {
        String resolve(T t);
    }
}
