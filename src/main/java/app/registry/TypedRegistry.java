/*
 * Registry whose register returns its self type T so calls can be chained.
 */
package app.registry;

import com.google.firebase.encoders.ObjectEncoder;

public interface TypedRegistry<T extends TypedRegistry<T>> {
    <U> T register(Class<U> cls, ObjectEncoder<? super U> handler);
}
