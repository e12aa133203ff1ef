/*
 * Source that delivers completion or error to a ReactiveObserver.
 */
package reactive;

public interface ReactiveSource {
    void subscribe(ReactiveObserver observer);
}
