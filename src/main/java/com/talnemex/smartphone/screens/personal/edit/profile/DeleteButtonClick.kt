/*
 * Delete-button click handler that asks the fragment to show its delete warning dialog.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

internal class DeleteButtonClick(private val fragment: EditProfileFragment) : () -> Unit {
    override fun invoke() {
        fragment.showDeleteDialogWarning()
    }
}
