package reactive;

import streams.Publisher;
import streams.Subscriber;

/**
 * Narrows Publisher subscribe to a raw Subscriber, so element type checks are lost.
 */
public interface ReactiveFlow<T> extends Publisher<T> {
    @Override
    void subscribe(Subscriber subscriber);
}
