/*
 * Declares subscription to events by class, optionally delivered through a given executor.
 */
package app.events2;

import com.google.firebase.events.EventHandler;

import java.util.concurrent.Executor;

public interface EventBus {

  <T> void subscribeOn(Class<T> cls, Executor executor, EventHandler<? super T> handler);

  <T> void subscribe(Class<T> cls, EventHandler<? super T> handler);

}
