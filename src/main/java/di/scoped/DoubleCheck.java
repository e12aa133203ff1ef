/*
 * Memoising provider. The first get calls the delegate once under a lock, stores the result and
 * drops the delegate; later calls return the stored value without locking. of returns an existing
 * DoubleCheck unwrapped instead of wrapping it again.
 */
package di.scoped;

import javax.inject.Provider;

public final class DoubleCheck<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();
    /**
     * A private sentinel marks "not yet computed", so a null returned by the delegate is cached
     * like any other value.
     */
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> delegate;

    private DoubleCheck(Provider<T> delegate) {
        this.delegate = delegate;
    }

    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        Checks.checkNotNull(delegate);
        if (delegate instanceof DoubleCheck) {
            return delegate;
        }
        return new DoubleCheck<T>(delegate);
    }

    public static Object checkReentrant(Object currentInstance, Object newInstance) {
        // If the delegate re-entered this provider and a value was already stored, a different
        // second result signals a cycle; the same object is accepted.
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    @Override
    public T get() {
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = this.delegate.get();
                    this.instance = checkReentrant(this.instance, result);
                    // Dropping the delegate lets it be collected; it is not read again once
                    // instance holds a value.
                    this.delegate = null;
                }
            }
        }
        return (T) result;
    }
}
