package uservote;

import android.app.Activity;

import app.lifecycle.FirstInitializer;

/**
 * Counts an app launch at construction when already in the foreground, and again on each later
 * return to the foreground.
 */
public class AppLaunchActivityCallback extends FirstInitializer.ForegroundListenerAdapter {
    public AppLaunchActivityCallback() {
        // count the launch right away unless the app is still in the background
        if (!FirstInitializer.isInBackground()) {
            UserVoteHelper.getInstance().onAppLaunched();
        }
    }

    @Override // app.lifecycle.FirstInitializer.ForegroundListener
    public void onForeground(Activity activity) {
        UserVoteHelper.getInstance().onAppLaunched();
    }
}
