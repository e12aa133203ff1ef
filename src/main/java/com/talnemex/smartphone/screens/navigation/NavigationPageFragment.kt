/*
 * Shows a navigation page as a tab strip over a ViewPager2 of child fragments. The view model is
 * built from the page id in the fragment arguments. When the state handler emits a Navigation
 * page, observeData builds the pager adapter, tab listeners and TabLayoutMediator once per view,
 * guarded by pagesLoaded. initView resets that flag, and onDestroyView unregisters the page
 * callback, so a recreated view sets everything up again. The NavigationView methods expose the
 * subtitle and floating button.
 */
package com.talnemex.smartphone.screens.navigation

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talnemex.common.content.navigation.NavigationPageViewModel
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.utils.ellipsizeTabTitles
import com.talnemex.kotlin.extensions.view.setBackgroundColorRes
import com.talnemex.smartphone.databinding.FragmentNavigationBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.util.AnalyticUtils
import com.talnemex.smartphone.util.view.setUpNestedScroll
import res.CommonColorResources
import res.DimenRes

class NavigationPageFragment :
    MvvmDiFragment<FragmentNavigationBinding, NavigationPageViewModel>(
        FragmentNavigationBinding::inflate,
        NavigationPageViewModel::class,
        {
            /**
             * fromBundle throws IllegalArgumentException when pageId is missing or null; the view
             * model ignores subPageId.
             */
            val safeArgs = NavigationPageFragmentArgs.fromBundle(it)
            NavigationPageViewModel(
                pageId = safeArgs.pageId
            )
        }
    ),
    NavigationView {

    val args by navArgs<NavigationPageFragmentArgs>()
    // A single listener instance is kept so that onDestroyView can unregister the same object that
    // observeData registered.
    private val pageChangeListener = PageChangeListener()

    // The pager and tabs are set up only once per view
    private var pagesLoaded = false

    override fun onDestroyView() {
        binding.pager.apply {
            unregisterOnPageChangeCallback(pageChangeListener)
        }
        super.onDestroyView()
    }

    override fun setFabIcon(icon: Int) {
        binding.floatingButton.apply {
            setIconResource(icon)
            iconSize = resources.getDimensionPixelSize(DimenRes.fabIconSize)
        }
    }

    override val toolbar: Toolbar
        get() = binding.toolbar

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.divider.setBackgroundColorRes(CommonColorResources.divider)
        binding.pager.isUserInputEnabled = true
        // The fragment can outlive its view, so the flag is cleared here; otherwise a recreated
        // view would keep an empty pager.
        pagesLoaded = false
    }

    override fun observeData() {
        super.observeData()
        binding.pageStateView.bindToLifecycle(viewLifecycleOwner, data.stateHandler)
        binding.pager.setUpNestedScroll()
        // Once pagesLoaded is set, later emissions are ignored, so refreshed content does not
        // rebuild the pager or add duplicate tab listeners.
        data.stateHandler.contentFlow.collectWhenResumed { page ->
            if (page is PageItem.Navigation && !pagesLoaded) {
                toolbar.title = page.info.name
                // Blocks of the page itself come first, followed by its subpages
                val pageItems = listOfNotNull(
                    page.takeIf { it.blocks.isNotEmpty() }
                        ?.toBlocks(page.info.name),
                    *page.subpages.toTypedArray()
                )

                // Page items without a fragment factory are dropped here, which keeps items and
                // the adapter's factories index-aligned. For example, [blocks, A, B] where A has
                // no factory gives tabs [blocks, B], so tab 1 is B.
                val adapterItems = pageItems.mapNotNull { pageItem ->
                    NavigationFragmentAdapter.getFragmentFactory(pageItem)?.let {
                        pageItem to it
                    }
                }
                val items = adapterItems.map { it.first }
                val binding = binding
                val pager = binding.pager
                pager.adapter = NavigationFragmentAdapter(this, adapterItems.map { it.second })
                pager.registerOnPageChangeCallback(pageChangeListener)
                // indexOfFirst returns -1 when subPageId is null or not found, so the pager stays
                // on page 0; otherwise it jumps there without animation.
                items.indexOfFirst {
                    it.id == args.subPageId
                }.takeIf { it >= 0 }?.let {
                    pager.setCurrentItem(it, false)
                }
                binding.tabLayout.addOnTabSelectedListener(
                    TabSelectedListener(items, binding)
                )
                TabLayoutMediator(
                    binding.tabLayout,
                    pager,
                    TabConfigurator(items)
                ).attach()
                pagesLoaded = true
            }
        }
    }

    // The trailing let {} turns the apply result into Unit to match the interface signature.
    override fun setSubtitle(subtitle: String?) = binding.titleText.apply {
        text = subtitle
        isVisible = subtitle != null
    }.let {}

    override fun setFabVisible(visible: Boolean) {
        binding.navigationFabContainer.isVisible = visible
    }

    override fun setFabClickListener(onClickListener: View.OnClickListener) {
        binding.floatingButton.setOnClickListener(onClickListener)
    }

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The button is hidden on every page change, so the newly shown page has to make it
            // visible again.
            setFabVisible(false)
            super.onPageSelected(position)
        }
    }

    private class TabSelectedListener(
        private val items: List<PageItem>,
        private val binding: FragmentNavigationBinding
    ) : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // The item is looked up by the tab layout's selected position rather than the tab
            // argument; positions match items because the mediator makes one tab per item.
            val item = items[binding.tabLayout.selectedTabPosition]
            // Items with an empty analyticId are not tracked.
            if (item.analyticId.isNotEmpty()) {
                AnalyticUtils.trackPageOpened(item.analyticType, item.analyticId)
            }
        }
    }

    private class TabConfigurator(private val items: List<PageItem>) :
        TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            val item = items[position]
            tab.ellipsizeTabTitles()
            // Surrounding whitespace in page names is trimmed before display.
            tab.setText(item.info.name.trim())
        }
    }
}
