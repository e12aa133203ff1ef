/*
 * Reactive Streams Publisher whose subscribe override accepts a raw Subscriber.
 */
package reactive;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public interface ReactiveFlow<T> extends Publisher<T> {
    @Override
    void subscribe(Subscriber subscriber);
}
