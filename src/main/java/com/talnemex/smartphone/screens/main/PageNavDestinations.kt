/*
 * Builds navigation destinations for menu pages at runtime and checks the back stack.
 * createDestination maps each page variant to a fragment class and returns null for built-in pages
 * other than downloads. It then names the destination after the page and derives its id from the
 * menu index. The shared helper registers the fragment class and a required string pageId
 * argument. It adds an isNavigationPage flag only for blocks, single-collection and downloads
 * pages.
 */
package com.talnemex.smartphone.screens.main

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavDestination
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.NavController
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.utils.toDestinationId
import com.talnemex.smartphone.screens.blocks.BlocksPageFragment
import com.talnemex.smartphone.screens.downloads.list.DownloadsFragment
import com.talnemex.smartphone.screens.epg.EpgPageFragment
import com.talnemex.smartphone.screens.navigation.NavigationPageFragment
import com.talnemex.smartphone.screens.products.ProductsFragment
import com.talnemex.smartphone.screens.search.SearchFragment
import com.talnemex.smartphone.screens.singleCollection.SingleCollectionPageFragment
import com.talnemex.smartphone.screens.webview.WebFragment
import kotlin.reflect.KClass

fun createDestination(
    navigator: FragmentNavigator,
    page: PageItem,
    index: Int
): NavDestination? {
    return when (page) {
        is PageItem.BuiltIn -> {
            // Only DOWNLOADS has a screen here; every other built-in type yields no destination,
            // so the caller gets null.
            when (page.type) {
                PageItem.BuiltIn.Type.DOWNLOADS -> createFragmentDestination(navigator, DownloadsFragment::class)
                else -> null
            }
        }

        is PageItem.Blocks -> createFragmentDestination(
            navigator,
            BlocksPageFragment::class
        )

        is PageItem.SingleCollection -> createFragmentDestination(
            navigator,
            SingleCollectionPageFragment::class
        )

        is PageItem.Navigation -> createFragmentDestination(
            navigator,
            NavigationPageFragment::class,
            isNavigationPage = false
        )

        is PageItem.Epg -> createFragmentDestination(
            navigator,
            EpgPageFragment::class,
            isNavigationPage = false
        )

        is PageItem.Web -> createFragmentDestination(
            navigator,
            WebFragment::class,
            isNavigationPage = false
        )

        is PageItem.Search -> createFragmentDestination(
            navigator,
            SearchFragment::class,
            isNavigationPage = false
        )

        is PageItem.Products -> createFragmentDestination(
            navigator,
            ProductsFragment::class,
            isNavigationPage = false
        )
    }?.apply {
        // This runs only when a destination was created; the id comes from the page's position, so
        // moving a page in the menu changes its destination id.
        label = page.info.name
        id = index.toDestinationId()
    }
}

private fun createFragmentDestination(
    navigator: FragmentNavigator,
    pageClass: KClass<*>,
    isNavigationPage: Boolean = true
): NavDestination =
    navigator.createDestination().apply {
        // If the class has no qualified name, as with anonymous or local classes, no fragment
        // class name is set.
        pageClass.qualifiedName?.let { setClassName(it) }

        // pageId is a non-nullable string with no default, so each navigation to these
        // destinations is expected to supply it.
        addArgument(
            "pageId",
            NavArgumentBuilder().apply {
                nullable = false
                type = NavType.StringType
            }.build()
        )

        if (isNavigationPage) {
            addArgument(
                "isNavigationPage",
                NavArgumentBuilder().apply {
                    // Where it is declared, isNavigationPage is a boolean that falls back to false
                    // when the caller omits it.
                    type = NavType.BoolType
                    defaultValue = false
                }.build()
            )
        }
    }

/**
 * Checks whether the back stack holds an entry with the given destination id.
 */
fun isInBackStack(navController: NavController, rootDestinationId: Int): Boolean = navController
    .currentBackStack
    .value
    .any { it.destination.id == rootDestinationId }
