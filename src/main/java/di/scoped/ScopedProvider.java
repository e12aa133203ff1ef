/*
 * Marker interface that adds no methods to Provider.
 */
package di.scoped;

import javax.inject.Provider;

public interface ScopedProvider<T> extends Provider<T> {
}
