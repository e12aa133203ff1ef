/*
 * Registers the profile row holder with a DiffAdapterFactory builder, so each ProfileItem is bound
 * to ITEM_PROFILE by an AccountProfilesViewHolder that switches profile. Unless the view model
 * disables editing, the holder can also open the edit-profile screen. Opening the editor first
 * goes through runWithPinCreateWarning with the VERIFY pin action, and only inside its block does
 * it navigate with the chosen profile.
 */
package com.talnemex.smartphone.screens.personal.account.profiles

import androidx.navigation.fragment.findNavController
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.common.users.security.PinManager
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.smartphone.screens.common.runWithPinCreateWarning
import com.talnemex.smartphone.screens.personal.account.AccountDirections
import resources.LayoutIds

private class ProfileAdapterBuilder(
    private val fragment: AccountProfilesFragment
) : Function1<DiffAdapterFactory.Builder<Unit>, Unit> {
    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>) {
        // One lambda is built per invoke and shared by every holder the factory creates. It
        // captures the fragment rather than a view.
        val openProfile: (ProfileItem) -> Unit = { profile ->
            runWithPinCreateWarning(
                fragment,
                fragment.binding.composeView,
                PinManager.PinAction.VERIFY
            ) {
                fragment.findNavController().navigate(
                    AccountDirections.actionAccountToEditProfile(
                        profile
                    )
                )
            }
        }

        // isEditDisabled is checked inside the holder factory, so each holder reads it when that
        // holder is created, not when the builder is configured.
        builder.addHolder(
            ProfileItem::class.java,
            LayoutIds.ITEM_PROFILE,
            builder.maxRecycledViewsCount,
            false,
            { root ->
                AccountProfilesFragment.AccountProfilesViewHolder(
                    root,
                    fragment::switchProfile,
                    // Editing is not offered when the view model disables it
                    if (fragment.viewModel.isEditDisabled()) {
                        null
                    } else {
                        openProfile
                    }
                )
            },
            null
        )
    }
}
