/*
 * Click handler that starts a save on the fragment's view model.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

internal class OnSubmitClickedAction(private val fragment: EditProfileFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModelOf().save()
    }
}
