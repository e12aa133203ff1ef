package com.talnemex.smartphone.screens.personal.edit.account

import com.google.android.material.snackbar.Snackbar
import com.talnemex.kotlin.extensions.view.localizedString
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.ErrorDialogFragment
import com.talnemex.smartphone.util.view.commitFragmentIfAbsent
import resources.StringRes

/**
 * Without an error message shows a snackbar and leaves the screen,
 * otherwise shows the message in an error dialog.
 */
internal fun EditAccountFragment.CollectWhenResumed2Collector(s: String?) {
    // A blank message counts as success, the same as null.
    if (s.isNullOrBlank()) {
        // The view is null when there is no view, so the snackbar is skipped but navigation still
        // happens.
        view?.apply {
            Snackbar.make(this, localizedString(StringRes.changes_saved), Snackbar.LENGTH_LONG)
                .show()
        }
        navigateBack()
    } else {
        // The tag keeps a second error dialog from stacking on one already shown.
        commitFragmentIfAbsent(
            this,
            ErrorDialogFragment.newInstance(s),
            "TAG_ERROR"
        )
    }
}
