/*
 * Tracks a target orientation and calls UnlockCallback.unlock once the device is physically held
 * that way. The constructor works out whether the display's natural orientation is landscape.
 * lockLandscape and lockPortrait record the target and enable a reused OrientationEventListener.
 * Its readings are folded into 0 to 180, and a reading within 10 degrees of the target axis
 * disables the listener, which clears the lock and fires the callback. releaseLock ends a pending
 * lock early.
 */
package com.talnemex.smartphone.features.player.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationLock {

    private final Activity activity;
    private final UnlockCallback unlockListener;
    private OrientationSensor orientationSensor;
    private boolean locked;
    private boolean landscape;
    private boolean baseOrientationLandscape;

    public OrientationLock(Activity activity, UnlockCallback unlockListener) {
        this.activity = activity;
        this.unlockListener = unlockListener;

        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        final Configuration config = activity.getResources().getConfiguration();

        final int rotation = windowManager.getDefaultDisplay().getRotation();

        final boolean standardRotation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;

        final boolean standardOrientation = config.orientation == Configuration.ORIENTATION_PORTRAIT;

        // True only when rotation and configuration disagree. Rotation 0 with portrait gives false
        // (natural portrait), rotation 0 with landscape gives true (natural landscape), and
        // rotation 90 with landscape gives false.
        baseOrientationLandscape = standardRotation != standardOrientation;
    }

    private void lockOrientation(boolean landscape) {
        locked = true;

        this.landscape = landscape;

        if(orientationSensor == null) {
            orientationSensor = new OrientationSensor(activity);
        }

        orientationSensor.enable();
    }

    private void unlockOrientation() {
        locked = false;

        unlockListener.unlock();
    }

    public void releaseLock() {
        if(locked) {
            unlockOrientation();

            if(orientationSensor != null) {
                orientationSensor.disable();
            }
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void lockLandscape() {
        lockOrientation(true);
    }

    public void lockPortrait() {
        lockOrientation(false);
    }

    public interface UnlockCallback {
        void unlock();
    }

    private final class OrientationSensor extends OrientationEventListener {

        public OrientationSensor(Context context) {
            super(context);
        }

        /**
         * Disabling also unlocks, so reaching the target angle both stops the sensor and notifies
         * the callback.
         */
        @Override
        public void disable() {
            super.disable();
            OrientationLock.this.unlockOrientation();
        }

        @Override
        public void onOrientationChanged(int degrees) {
            if(degrees == ORIENTATION_UNKNOWN) {
                return;
            }

            // Readings are relative to the natural orientation, so a target that differs from it
            // is shifted by 90. For natural portrait locked to landscape, a reading of 270 becomes
            // 360, folds to 180 and unlocks, while a reading of 0 becomes 90 and keeps waiting.
            int offset = baseOrientationLandscape != landscape ? 90 : 0;

            degrees += offset;

            while(degrees > 180) {
                degrees -= 180;
            }

            while(degrees < 0) {
                degrees += 180;
            }

            if(degrees < 10 || (180 - degrees) < 10) {
                disable();
            }
        }
    }
}
