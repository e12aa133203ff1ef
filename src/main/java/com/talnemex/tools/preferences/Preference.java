/*
 * Read, write and reset contract for a single typed setting.
 */
package com.talnemex.tools.preferences;

public interface Preference<T> {
    T getValue();

    void setValue(T value);

    void resetDefault();
}
