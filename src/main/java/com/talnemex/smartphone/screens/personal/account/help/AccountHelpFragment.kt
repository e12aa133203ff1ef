/*
 * Shows the account help section, where the settings, FAQ, about and feedback rows each navigate
 * through AccountDirections on this fragment's NavController, and a developer menu row opens
 * DevMenu. Its view model wraps the AccountViewModel owned by the parent fragment, so the help
 * section and the account screen share one instance. The base class's visibility follows the view
 * model's loading state, and insets are not applied here.
 */
package com.talnemex.smartphone.screens.personal.account.help

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.talnemex.kotlin.extensions.view.setOnClickWithDoubleCheck
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.personal.account.AccountDirections
import com.talnemex.smartphone.screens.personal.account.AccountViewModel
import com.talnemex.smartphone.databinding.FragmentAccountHelpBinding
import devmenu.DevMenu
import kotlinx.coroutines.flow.StateFlow

class AccountHelpFragment : MvvmDiFragment<FragmentAccountHelpBinding, AccountHelpViewModel>(
    FragmentAccountHelpBinding::inflate,
    AccountHelpViewModel::class,
    {
        // The account screen hosting this fragment owns the shared view model
        val parentViewModelStoreOwner = requireParentFragment()
        /**
         * requireParentFragment throws if this fragment is not nested in another fragment. The
         * provider returns the instance already in the parent's store and creates one on the first
         * request.
         */
        val parentViewModel = ViewModelProvider(parentViewModelStoreOwner)
            .get(AccountViewModel::class.java)
        AccountHelpViewModel(parentViewModel)
    }
) {

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)

        with(binding) {
            accountHelpFaq.isVisible = data.isEditable
            accountHelpSettings.setOnClickWithDoubleCheck {
                findNavController().navigate(AccountDirections.toSettings())
            }
            accountHelpFaq.setOnClickWithDoubleCheck {
                findNavController().navigate(AccountDirections.toFaq())
            }
            accountHelpAbout.setOnClickWithDoubleCheck {
                findNavController().navigate(AccountDirections.toAbout())
            }
            accountHelpFeedback.setOnClickWithDoubleCheck {
                findNavController().navigate(AccountDirections.toFeedback())
            }

            // This is checked once when the view is set up, so a menu enabled later shows its row
            // only after the view is created again.
            devMenu.isVisible = DevMenu.getInstance().isEnabled()
            devMenu.setOnClickWithDoubleCheck { DevMenu.getInstance().show() }
        }
    }

    override val visibilityFlow: StateFlow<Boolean> get() = data.loadingState
    override val shouldApplyInsets: Boolean get() = false
}
