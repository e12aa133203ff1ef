/*
 * Callbacks for a valueless stream: subscription Disposable, completion, or error.
 */
package reactive;

import io.reactivex.disposables.Disposable;

public interface ReactiveObserver {
    void onSubscribe(Disposable disposable);

    void onComplete();

    void onError(Throwable throwable);
}
