package app.registry;

import hb.c_2;

/**
 * Self-bounded, so register returns the concrete registry type and calls can chain.
 */
public interface TypedRegistry<T extends TypedRegistry<T>> {
    <U> T register(Class<U> cls, c_2<? super U> handler);
}
