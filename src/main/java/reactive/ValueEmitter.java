/*
 * A ValueObserver type handed to ValueSource.subscribe for pushing values.
 */
package reactive;

public interface ValueEmitter<T> extends ValueObserver<T> {

}
