/*
 * Supplies a ViewPager2 with one fragment per navigation page, built lazily from a list of factory
 * lambdas. A caller maps each PageItem to a factory through getFragmentFactory, which picks a
 * builder by page subtype (or by built-in type) and logs and returns null for anything it does not
 * handle. The adapter invokes the factory at a position whenever FragmentStateAdapter asks for
 * that page. Each call yields a new fragment instance with its own arguments bundle.
 */
package com.talnemex.smartphone.screens.navigation

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.smartphone.screens.blocks.BlocksPageFragment
import com.talnemex.smartphone.screens.blocks.BlocksPageFragmentArgs
import com.talnemex.smartphone.screens.cards.CardsFragment
import com.talnemex.smartphone.screens.downloads.list.DownloadsFragment
import com.talnemex.smartphone.screens.downloads.list.DownloadsFragmentArgs
import com.talnemex.smartphone.screens.epg.EpgPageFragment
import com.talnemex.smartphone.screens.epg.EpgPageFragmentArgs
import com.talnemex.smartphone.screens.products.ProductsFragment
import com.talnemex.smartphone.screens.products.ProductsFragmentArgs
import com.talnemex.smartphone.screens.purchases.PurchasesFragment
import com.talnemex.smartphone.screens.singleCollection.SingleCollectionPageFragment
import com.talnemex.smartphone.screens.singleCollection.SingleCollectionPageFragmentArgs
import com.talnemex.smartphone.screens.webview.WebFragment
import com.talnemex.smartphone.screens.webview.WebFragmentArgs
import com.talnemex.utils.Log

/**
 * Positions map directly to indices of pagesFactories, so the item count and the factory used at
 * each position both come from this one list.
 */
class NavigationFragmentAdapter(
    fragment: Fragment,
    private val pagesFactories: List<() -> Fragment>
) : FragmentStateAdapter(fragment) {
    /**
     * Calls the factory instead of caching a fragment, because FragmentStateAdapter may destroy
     * and later recreate a page, and each call returns a fresh instance. A position outside the
     * list throws IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment =
        pagesFactories[position]()

    override fun getItemCount(): Int = pagesFactories.size

    companion object {
        /**
         * A null result lets the caller skip the page. The logged message names the analytic type
         * or id and the page name. For example, a BuiltIn page of type PURCHASES yields a factory
         * that does not use the page at all.
         */
        fun getFragmentFactory(page: PageItem): (() -> Fragment)? =
            when (page) {
                is PageItem.Blocks -> page.blocksPageFragmentFactory()
                is PageItem.Navigation -> page.navigationPageFragmentFactory()
                is PageItem.SingleCollection -> page.singleCollectionPageFragmentFactory()
                is PageItem.BuiltIn -> when (page.type) {
                    // Watch-later and favorites read the page's info.contentTypes, so they are
                    // built as PageItem extensions. The purchases and downloads builders take no
                    // page.
                    PageItem.BuiltIn.Type.WATCH_LATER -> page.builtInWatchLaterFactory()
                    PageItem.BuiltIn.Type.FAVORITES -> page.builtInFavoritesFactory()
                    PageItem.BuiltIn.Type.PURCHASES -> builtInPurchasesFactory()
                    PageItem.BuiltIn.Type.DOWNLOADS -> builtInDownloadsFactory()
                    else -> {
                        // Reached for any built-in type other than the four handled above.
                        Log.logMessage { "Unknown builtin page: ${page.analyticId} (${page.info.name})}" }
                        null
                    }
                }
                is PageItem.Epg -> page.epgPageFragmentFactory()
                is PageItem.Web -> page.webFragmentFactory()
                is PageItem.Products -> page.productsFragmentFactory()
                else -> {
                    Log.logMessage { "Unknown page: ${page.analyticType}/${page.analyticId} (${page.info.name})}" }
                    null
                }
            }
        /**
         * Inside apply, plain this is the new fragment, so the labelled this@ is needed to read
         * the captured page's id.
         */
        private fun PageItem.Blocks.blocksPageFragmentFactory(): () -> Fragment = {
            BlocksPageFragment().apply {
                arguments = BlocksPageFragmentArgs(
                    pageId = this@blocksPageFragmentFactory.id,
                    isNavigationPage = true
                ).toBundle()
            }
        }

        private fun PageItem.Navigation.navigationPageFragmentFactory(): () -> Fragment = {
            NavigationPageFragment().apply {
                // Navigation pages pass only the id, with no isNavigationPage flag.
                arguments = NavigationPageFragmentArgs(this@navigationPageFragmentFactory.id).toBundle()
            }
        }

        private fun PageItem.Epg.epgPageFragmentFactory(): () -> Fragment = {
            EpgPageFragment().apply {
                arguments = EpgPageFragmentArgs(
                    pageId = this@epgPageFragmentFactory.id,
                    isNavigationPage = true
                ).toBundle()
            }
        }

        private fun PageItem.Products.productsFragmentFactory(): () -> Fragment = {
            ProductsFragment().apply {
                arguments = ProductsFragmentArgs(
                    pageId = this@productsFragmentFactory.id,
                    isNavigationPage = true
                ).toBundle()
            }
        }

        private fun PageItem.SingleCollection.singleCollectionPageFragmentFactory(): () -> Fragment = {
            SingleCollectionPageFragment().apply {
                arguments = SingleCollectionPageFragmentArgs(
                    pageId = this@singleCollectionPageFragmentFactory.id,
                    isNavigationPage = true
                ).toBundle()
            }
        }

        private fun PageItem.Web.webFragmentFactory(): () -> Fragment = {
            WebFragment().apply {
                // Web pages also pass only the id.
                arguments = WebFragmentArgs(this@webFragmentFactory.id).toBundle()
            }
        }

        /**
         * Because the lambda captures the page, info.contentTypes is read when the fragment is
         * created, not when the factory is built.
         */
        private fun PageItem.builtInWatchLaterFactory(): () -> Fragment = {
            CardsFragment.createContinueWatchingFragment(context, info.contentTypes, true)
        }

        private fun PageItem.builtInFavoritesFactory(): () -> Fragment = {
            CardsFragment.createFavouritesFragment(context, info.contentTypes, true)
        }

        /**
         * PurchasesFragment is created with no arguments bundle.
         */
        private fun builtInPurchasesFactory(): () -> Fragment = { PurchasesFragment() }

        private fun builtInDownloadsFactory(): () -> Fragment = {
            DownloadsFragment().apply {
                // Downloads carry no page id, only the navigation flag.
                arguments = DownloadsFragmentArgs(isNavigationPage = true).toBundle()
            }
        }
    }
}
