/*
 * Single-callback observer that receives each value through onNext.
 */
package reactive;

public interface ValueObserver<T> {
    void onNext(T t);
}
