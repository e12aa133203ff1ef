/*
 * Keeps one typed value in memory, backed by a SharedPreferences key, and uses a default until a
 * stored or explicitly set value exists. If storage is unavailable at construction, the preference
 * registers with SharedPreferencesHolder and later receives sync, which loads the stored value
 * only if nothing was set in the meantime. Subclasses supply load and save for their type. Every
 * change reaches the optional listener through notifyValueChanged.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;

public abstract class BasePreference<T> implements Preference<T> {

    private final String mPreferenceKey;
    private final ValueChangeListener mListener;
    private T mValue;
    private T mDefault;
    /**
     * True while the value comes from the default rather than from storage or setValue; sync and
     * setDefaultValue act only while this is true.
     */
    private boolean mIsDefaultValue;
    /**
     * Compared by reference (!=), so the listener fires whenever a different object is stored,
     * even one equal in content, and is skipped only for the same instance.
     */
    private T mLastNotifiedValue;

    protected BasePreference(String preferenceKey, T defaultValue) {
        this(preferenceKey, defaultValue, null);
    }

    protected BasePreference(String preferenceKey, T defaultValue, ValueChangeListener listener) {
        mListener = listener;
        mPreferenceKey = preferenceKey;
        mDefault = defaultValue;
        mValue = mDefault;
        mIsDefaultValue = true;

        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences == null) {
            // With no storage yet, the default stays in place and the holder calls sync once
            // storage is supplied.
            SharedPreferencesHolder.getInstance().register(this);
        } else if (sharedPreferences.contains(preferenceKey)) {
            mValue = load(sharedPreferences, preferenceKey, mDefault);
            mIsDefaultValue = false;
        }
        // Seeding this from the initial value means construction never fires the listener.
        mLastNotifiedValue = mValue;
    }

    private SharedPreferences getSharedPreferences() {
        return SharedPreferencesHolder.getInstance().getSharedPreferences();
    }

    public void sync(SharedPreferences sharedPreferences) {
        // A value set through setValue before storage arrived wins over the stored one, because
        // loading happens only while the default flag is still true.
        if (mIsDefaultValue && sharedPreferences.contains(mPreferenceKey)) {
            mValue = load(sharedPreferences, mPreferenceKey, mDefault);
            mIsDefaultValue = false;
            notifyValueChanged();
        }
    }

    private void notifyValueChanged() {
        if (mLastNotifiedValue != mValue) {
            mLastNotifiedValue = mValue;
            notifyValueChangedInternal();
        }
    }

    protected void notifyValueChangedInternal() {
        if (mListener != null) {
            mListener.onValueChanged();
        }
    }

    @Override
    public T getValue() {
        return mValue;
    }

    @Override
    public void setValue(T value) {

        // Null means reset: the default returns and the stored key is removed.
        if (value == null) {
            resetDefault();
        } else {
            mValue = value;
            mIsDefaultValue = false;
            SharedPreferences sharedPreferences = getSharedPreferences();
            // Without storage the value lives only in memory and is not written later; sync will
            // not overwrite it either, since the default flag is now false.
            if (sharedPreferences != null) {
                save(sharedPreferences, mPreferenceKey, mValue);
            }
            notifyValueChanged();
        }
    }

    @Override
    public void resetDefault() {
        mValue = mDefault;
        mIsDefaultValue = true;
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // Removing the key, rather than saving the default, lets a later construction or sync
            // see the preference as unset; apply writes asynchronously.
            sharedPreferences.edit().remove(mPreferenceKey).apply();
        }
        notifyValueChanged();
    }

    protected abstract T load(SharedPreferences sharedPreferences, String key, T defaultValue);

    protected abstract void save(SharedPreferences sharedPreferences, String key, T value);


    public T getDefault() {
        return mDefault;
    }

    public void setDefaultValue(T value) {
        mDefault = value;
        // A new default changes the visible value only while no stored or set value is in effect.
        if (mIsDefaultValue) {
            mValue = value;
            notifyValueChanged();
        }
    }

    public interface ValueChangeListener {
        void onValueChanged();
    }
}
