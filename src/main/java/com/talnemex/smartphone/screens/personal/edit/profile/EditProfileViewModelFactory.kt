/*
 * Builds the edit-profile view model from the fragment's argument bundle. The bundle is parsed
 * into navigation args, and the profile they carry, if any, seeds the view model. The fragment
 * parameter is not read.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import android.os.Bundle
import com.talnemex.common.users.profiles.items.ProfileItem
import app.ui.binding.ComposeViewBinding
import com.talnemex.common.features.viewmodels.personal.EditProfileViewModel
import com.talnemex.mvvm.base.MvvmBaseFragment

internal object EditProfileViewModelFactory : (
    MvvmBaseFragment<ComposeViewBinding, EditProfileViewModel>, Bundle
) -> EditProfileViewModel {
    override fun invoke(
        fragment: MvvmBaseFragment<ComposeViewBinding, EditProfileViewModel>,
        bundle: Bundle
    ): EditProfileViewModel {
        // Parses the bundle into the generated navigation args class for this screen.
        val args = EditProfileFragmentArgs.fromBundle(bundle)
        // No profile: a new one (its empty id makes saving create it).
        return EditProfileViewModel(args.profile ?: ProfileItem())
    }
}
