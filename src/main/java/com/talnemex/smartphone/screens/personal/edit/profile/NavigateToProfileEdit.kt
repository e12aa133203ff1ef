/*
 * Navigates from the account destination to the profile editor with a null profile, which the view
 * model factory replaces with a new ProfileItem.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.navigation.fragment.findNavController
import com.talnemex.smartphone.screens.personal.account.AccountDirections

internal fun EditProfileFragment.navigateToProfileEdit() {
    this.findNavController().navigate(AccountDirections.toEditProfile(null))
}
