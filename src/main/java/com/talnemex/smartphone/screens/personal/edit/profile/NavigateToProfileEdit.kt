package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.navigation.fragment.findNavController

/**
 * Goes to the profile edit destination with no arguments.
 */
internal fun EditProfileFragment.navigateToProfileEdit() {
    this.findNavController().navigate(ProfileEditDirections.navigationAction())
}
