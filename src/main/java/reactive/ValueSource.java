/*
 * Source that pushes values into the emitter; subscribe may throw.
 */
package reactive;

public interface ValueSource<T> {
    void subscribe(ValueEmitter<T> emitter) throws Exception;
}
