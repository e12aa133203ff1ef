package app.events2;

import java.util.concurrent.Executor;

/**
 * Subscription contract; the executor variant chooses the thread that delivers each event.
 */
public interface EventBus {

  <T> void subscribeOn(Class<T> cls, Executor executor, BlockingOverlayHolder<? super T> blockingOverlayHolder);

  <T> void subscribe(Class<T> cls, BlockingOverlayHolder<? super T> blockingOverlayHolder);

}
