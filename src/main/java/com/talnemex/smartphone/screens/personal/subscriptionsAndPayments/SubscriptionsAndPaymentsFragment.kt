/*
 * Hosts the subscriptions, purchases and payments-history screens as ViewPager2 pages with
 * matching tabs. initializeView sets the adapter first and only then attaches the
 * TabLayoutMediator, which throws if the pager has no adapter. The page count, and so how many
 * tabs appear, depends on data.showTestPayments.
 */
package com.talnemex.smartphone.screens.personal.subscriptionsAndPayments

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.talnemex.common.utils.ellipsizeTabTitles
import com.talnemex.kotlin.extensions.view.getString as getStringResource
import com.talnemex.kotlin.extensions.view.setBackgroundColorRes
import com.talnemex.smartphone.databinding.FragmentSubscriptionsAndPaymentsBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.personal.paymentsHistory.PaymentsHistoryFragment
import com.talnemex.smartphone.screens.personal.subscriptions.SubscriptionsFragment
import com.talnemex.smartphone.screens.purchases.PurchasesFragment
import resources.CommonColorResources
import resources.StringRes
import viewmodels.SubscriptionsAndPaymentsViewModel

class SubscriptionsAndPaymentsFragment : MvvmDiFragment<FragmentSubscriptionsAndPaymentsBinding, SubscriptionsAndPaymentsViewModel>(
    createViewBinding = FragmentSubscriptionsAndPaymentsBinding::inflate,
    dataClass = SubscriptionsAndPaymentsViewModel::class,
    createViewModel = { SubscriptionsAndPaymentsViewModel() },
)
{

    // Builds pages by position; any position outside 0 to 2 throws IllegalStateException, so
    // pageCount must never exceed 3.
    class SubscriptionsPagerAdapter(
        fragment: SubscriptionsAndPaymentsFragment,
        private val pageCount: Int
    ) : FragmentStateAdapter(fragment)
    {
        override fun getItemCount(): Int = pageCount

        /**
         * A FragmentStateAdapter built from a fragment uses that fragment's child fragment manager
         * and lifecycle, so the pages are tied to this fragment.
         */
        override fun createFragment(position: Int): Fragment = when (position)
        {
            0 -> SubscriptionsFragment()
            1 -> PurchasesFragment()
            2 -> PaymentsHistoryFragment()
            else -> error("Wrong page number")
        }
    }

    override val toolbar: Toolbar?
        get() = binding.toolbar

    override val shouldApplyInsets: Boolean = true

    override fun initializeView(savedInstanceState: Bundle?)
    {
        super.initializeView(savedInstanceState)
        binding.viewPager.run {
            // With showTestPayments false the count is 2, which leaves Subscriptions and
            // Purchases; true gives 3 and adds PaymentsHistoryFragment at position 2.
            val purchasesTabCount = 1.takeIf { data.showTestPayments }
                ?: 0
            adapter = SubscriptionsPagerAdapter(
                this@SubscriptionsAndPaymentsFragment, pageCount = 2 + purchasesTabCount
            )
        }
        binding.divider.setBackgroundColorRes(CommonColorResources.divider)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.ellipsizeTabTitles()
            // Titles follow the same positions as createFragment; if mainActivity is null, the tab
            // text is set to null.
            tab.text =
                when (position) {
                    0 -> StringRes.subscriptions
                    1 -> StringRes.purchases
                    2 -> StringRes.paymentsHistory
                    else -> null
                }?.let { mainActivity?.getStringResource(it)
                }
        }.attach()
    }
}
