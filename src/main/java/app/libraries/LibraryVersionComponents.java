package app.libraries;

import android.content.Context;

import ta.c_2;
import ta.e_2;
import ta.r_2;

public class LibraryVersionComponents {
    /**
     * The version is resolved from Context only when the container creates the value.
     */
    public static c_2<?> contextualComponent(String libraryName, ContextVersionSource<Context> contextVersionSource) {
        return c_2.m(LibraryVersion.class).b(r_2.j(Context.class)).f(container -> create(libraryName, contextVersionSource, container)).d();
    }

    /**
     * Built immediately, so a null name or version fails at this call.
     */
    public static c_2<?> staticComponent(String libraryName, String version) {
        return c_2.l(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }

    private static LibraryVersion create(String libraryName, ContextVersionSource contextVersionSource, e_2 container) {
        return LibraryVersion.create(libraryName, contextVersionSource.resolve((Context) container.a(Context.class)));
    }

    public interface ContextVersionSource<T> {
        String resolve(T t);
    }
}
