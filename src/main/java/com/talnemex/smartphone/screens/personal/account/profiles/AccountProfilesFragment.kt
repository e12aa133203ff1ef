package com.talnemex.smartphone.screens.personal.account.profiles

import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.common.users.security.PinManager
import com.talnemex.kotlin.extensions.view.setOnClickWithDoubleCheck
import com.talnemex.mvvm.base.MvvmBaseFragment
import com.talnemex.smartphone.screens.common.runWithPinCreateWarning
import com.talnemex.smartphone.screens.personal.account.AccountDirections
import app.ui.binding.SwipeListBinding

class AccountProfilesFragment : MvvmBaseFragment<AccountProfilesViewModel, SwipeListBinding>(
    bindingInflation = SwipeListBinding::inflate
) {

    override val viewModelClass = AccountProfilesViewModel::class

    override fun initializeView(view: View) {
        with(binding) {
            accountProfilesCreateNew.setOnClickWithDoubleCheck {
                // Creating a profile requires the PIN check first
                runWithPinCreateWarning(
                    this@AccountProfilesFragment,
                    composeView,
                    PinManager.PinCheckReason.ProfileCreation
                ) {
                    // A default ProfileItem opens the profile screen for a new, empty profile
                    // rather than an existing one.
                    findNavController().navigate(
                        AccountDirections.actionToProfile(ProfileItem())
                    )
                }
            }
        }
    }

    override fun onViewLifecycleCreated() {
        // Every emission stops the pull-to-refresh spinner, whatever value it carries, so the
        // spinner is only cleared here and never started.
        viewModel.isLoading.collectWhenResumed {
            binding.swipeRefresh.isRefreshing = false
        }
        // Snackbar needs an attached view, so an error that arrives once the fragment's view is
        // gone is dropped rather than shown.
        viewModel.errors.collectWhenResumed { message ->
            view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
        }
        // The create button's visibility follows the view model alone.
        viewModel.createNewVisible.collectWhenResumed { visible ->
            binding.accountProfilesCreateNew.isVisible = visible
        }
    }
}
