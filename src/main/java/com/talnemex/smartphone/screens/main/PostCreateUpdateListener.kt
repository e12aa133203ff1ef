package com.talnemex.smartphone.screens.main

import com.google.android.material.snackbar.Snackbar
import com.talnemex.smartphone.R

/**
 * Called by the in-app update check once the update is downloaded (with the app in the foreground and the
 * player empty): offers the restart that installs it.
 */
class PostCreateUpdateListener(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        Snackbar.make(activity.window.decorView, R.string.need_restart_app, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.update) { activity.viewModel.completeInAppUpdate() }
            .show()
    }
}
