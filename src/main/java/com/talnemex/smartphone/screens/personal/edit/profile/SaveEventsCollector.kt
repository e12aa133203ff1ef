/*
 * Reacts to each save outcome: a failure shows an error dialog, and any other event shows a long
 * snackbar, then a PIN warning or back navigation.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import com.google.android.material.snackbar.Snackbar
import com.talnemex.common.features.viewmodels.personal.EditProfileViewModel
import com.talnemex.kotlin.extensions.view.resolveString
import com.talnemex.smartphone.screens.base.navigateBack
import resources.StringRes

internal class SaveEventsCollector(
    private val fragment: EditProfileFragment,
) : suspend (EditProfileViewModel.SaveEvent) -> Unit {
    override suspend fun invoke(value: EditProfileViewModel.SaveEvent) {
        when (value) {
            is EditProfileViewModel.SaveEvent.Failure -> fragment.showErrorAlertDialog(value.message)
            else -> {
                // If the fragment has no view, the snackbar is skipped, but the next step still
                // runs.
                fragment.view?.let { Snackbar.make(it, fragment.resolveString(StringRes.profileSaved), Snackbar.LENGTH_LONG).show() }
                // Only Saved with canChooseKids true shows the PIN warning; every other
                // non-failure event navigates back.
                if (value is EditProfileViewModel.SaveEvent.Saved && fragment.viewModelOf().canChooseKids) {
                    fragment.showCreatePinWarning()
                } else {
                    fragment.navigateBack()
                }
            }
        }
    }
}
