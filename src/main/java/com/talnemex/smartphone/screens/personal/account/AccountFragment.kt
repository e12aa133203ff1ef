/*
 * Shows the account screen. A signed-in user gets a toolbar avatar and a three-tab pager of
 * options, profiles and help. A signed-out user gets navigation buttons for sign-in, promo code,
 * settings, FAQ, feedback and about. initView wires the pager, the tabs and the click handlers
 * once, then observeData switches between the two layouts each time the profile flow emits while
 * the fragment is resumed. Pager pages and tab titles both map positions 0, 1 and 2 in the same
 * order, so the two when blocks must change together.
 */
package com.talnemex.smartphone.screens.personal.account

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talnemex.common.api.UserInfo
import com.talnemex.common.users.security.PinManager
import com.talnemex.common.utils.ellipsizeTabTitles
import com.talnemex.common.widgets.AvatarView
import com.talnemex.kotlin.extensions.view.resolveString
import com.talnemex.kotlin.extensions.view.setBackgroundColorRes
import com.talnemex.kotlin.extensions.view.setOnClickWithDoubleCheck
import com.talnemex.kotlin.extensions.view.setPaddings
import com.talnemex.smartphone.databinding.FragmentAccountBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.common.runWithPinCreateWarning
import com.talnemex.smartphone.screens.personal.account.help.AccountHelpFragment
import com.talnemex.smartphone.screens.personal.account.options.AccountOptionsFragment
import com.talnemex.smartphone.screens.personal.account.profiles.AccountProfilesFragment
import devmenu.DevMenu
import res.CommonColorResources
import res.DimenRes
import res.MenuRes
import res.StringRes
import res.ViewIds

class AccountFragment : MvvmDiFragment<FragmentAccountBinding, AccountViewModel>(
    FragmentAccountBinding::inflate,
    AccountViewModel::class,
) {

    override val toolbar: Toolbar
        get() = binding.accountToolbar

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflation only happens when the avatar item is absent, so repeated calls to this
        // callback do not add duplicate menu items.
        if (menu.findItem(ViewIds.menuAvatar) == null) {
            inflater.inflate(MenuRes.account, menu)
            menu.findItem(ViewIds.menuAvatar)?.actionView?.let { actionItem ->
                actionItem.findViewById<AvatarView>(ViewIds.avatar)?.let { v ->
                    // Opens the current profile behind a PIN check, or sign-in when no profile is active
                    v.setOnClickWithDoubleCheck {
                        // The profile is read when the avatar is clicked, not when the menu is
                        // inflated, so signing in or out after inflation still leads to the right
                        // screen.
                        val profile = UserInfo.profileFlow.value
                        if (profile != null) {
                            // Navigation to the profile is passed as the block to
                            // runWithPinCreateWarning, with the EditProfile action and the compose
                            // view as host, rather than run directly.
                            runWithPinCreateWarning(binding.composeView, PinManager.PinAction.EditProfile) {
                                findNavController().navigate(AccountDirections.toProfile(profile))
                            }
                        } else {
                            findNavController().navigate(AccountDirections.toSignIn())
                        }
                    }
                    // The avatar image is set once, here, from the current profile; the profile
                    // flow collector below does not refresh it.
                    v.setAvatar(com.talnemex.common.api.UserInfo.profile?.avatar)
                }
                actionItem.setPaddings(
                    start = actionItem.resources.getDimensionPixelOffset(DimenRes.avatarActionPadding),
                    end = actionItem.resources.getDimensionPixelOffset(DimenRes.avatarActionPadding),
                )
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.divider.setBackgroundColorRes(CommonColorResources.divider)
        // The adapter must be set before attach(), because TabLayoutMediator throws
        // IllegalStateException when the ViewPager2 has no adapter.
        binding.accountViewPager.adapter = AccountPagerAdapter(this)
        TabLayoutMediator(binding.accountTabs, binding.accountViewPager) { tab, position ->
            setTabTitle(tab, position)
        }.attach()
        binding.accountUnauthorizedSignIn.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toSignIn())
        }
        binding.accountUnauthorizedPromocode.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toPromoCode())
        }
        binding.accountUnauthorizedSettings.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toSettings())
        }
        binding.accountUnauthorizedFaq.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toFaq())
        }
        binding.accountUnauthorizedAbout.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toAbout())
        }
        // Whether the dev menu button shows is decided once, when the view is initialised.
        binding.devMenu.isVisible = DevMenu.getInstance().isEnabled()
        binding.devMenu.setOnClickWithDoubleCheck {
            DevMenu.getInstance().open()
        }
        binding.accountUnauthorizedFeedback.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toFeedback())
        }
    }

    override fun observeData() {
        super.observeData()
        // Auth availability is read once per observeData call, so the title and the auth-dependent
        // buttons do not follow later changes within that call's collection.
        val authEnabled = com.talnemex.common.api.UserInfo.isAuthEnabled()
        toolbar.title = getString(
            if (authEnabled)
                StringRes.account
            else
                StringRes.help,
        )
        com.talnemex.common.api.UserInfo.profileFlow.collectWhenResumed {
            // A null profile means signed out. Example: with a null profile and auth disabled, the
            // title reads help and only settings, feedback, about and (if featureFaq is on) FAQ
            // are shown; hint, sign-in and promo code stay hidden.
            val isAuthorized = it != null
            binding.accountTabs.isVisible = isAuthorized
            binding.divider.isVisible = isAuthorized
            binding.accountViewPager.isVisible = isAuthorized
            binding.accountUnauthorizedHint.isVisible = !isAuthorized && authEnabled
            binding.accountUnauthorizedSignIn.isVisible = !isAuthorized && authEnabled

            binding.accountUnauthorizedPromocode.isVisible = !isAuthorized && authEnabled
            binding.accountUnauthorizedSettings.isVisible = !isAuthorized
            binding.accountUnauthorizedFaq.isVisible = !isAuthorized && data.featureFaq
            binding.accountUnauthorizedFeedback.isVisible = !isAuthorized
            binding.accountUnauthorizedAbout.isVisible = !isAuthorized
        }
    }

    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.ellipsizeTabTitles()
        // Positions past 2 give a null title, so such a tab would show no text.
        val titleRes = when (position) {
            0 -> StringRes.options
            1 -> StringRes.profiles
            2 -> StringRes.help
            else -> null
        }
        // If the fragment has no context at this point, the tab text is set to null.
        tab.text = titleRes?.let { context?.resolveString(it) }
    }

    class AccountPagerAdapter(fragment: AccountFragment) : FragmentStateAdapter(fragment) {
        /**
         * This count must match the branches of createFragment below; any position of 3 or more
         * reaches the throwing branch.
         */
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> AccountOptionsFragment()
            1 -> AccountProfilesFragment()
            2 -> AccountHelpFragment()
            else -> throw IllegalStateException("Wrong page number")
        }
    }
}
