package com.talnemex.smartphone.screens.blocks

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.talnemex.common.ManagerHolder
import com.google.android.material.tabs.TabLayout
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.banners.items.BigBannersList
import com.talnemex.common.content.banners.v1.BannersV1List
import com.talnemex.common.content.cardCollection.BlockCardCollectionWithItems
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.features.blocks.BlocksPageState
import com.talnemex.common.features.blocks.BlocksPageViewModel
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.banners.InfiniteScrollAdapter
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.navigation.NavigationPageFragment
import com.talnemex.smartphone.util.view.resetProgress
import com.talnemex.smartphone.util.view.updateProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import com.yarolegovich.discretescrollview.DiscreteScrollView
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

/**
 * The content pages from the main screen's tabs, against the stub backend: the main page's blocks (big banners,
 * banners, continue watching, a collection row, recommendations) show the catalog's items as the user scrolls to
 * them; the movies page (a navigation page) shows its sub-pages as tabs and switches between them.
 */
@RunWith(RobolectricTestRunner::class)
class BlocksPageTest {

    @Test
    fun blocksPageShowsItsRowsAndNavigationPageSwitchesSubTabs() {
        signIn()
        val activity = startFromLauncher()

        val main = awaitValue { activity.pageFragment<BlocksPageFragment>() }
        val seenHolders = mutableSetOf<String>()
        val items = activity.scrollUntil(main, seenHolders) { items ->
            items.takeIf { it.any { item -> item is CardsBlockItem && item.id == "blk-rec" } }
        }
        assertEquals(listOf("big-1", "big-2", "big-3"), items.filterIsInstance<BigBannersList>().single().items.map { it.id })
        assertEquals(listOf("Amber premiere", "Birch premiere"), items.filterIsInstance<BannersV1List>().single().items.map { it.title })
        assertEquals(listOf("Fjord Story", "Granite Story", "Iris Story"), items.titlesOf("blk-cw"))
        assertEquals(listOf("Harbor Story", "Juniper Story", "Kestrel Story", "Lagoon Story"), items.titlesOf("blk-rec"))
        // The collection row shows the first page of the collection (20 of its 40 cards) and offers the rest.
        val row = items.filterIsInstance<BlockCardCollectionWithItems>().first { it.id == "blk-all" }
        assertEquals("All titles", row.name)
        assertEquals(20, row.items.size)
        assertEquals("Amber Story", row.items.first().cardInfo.title)
        assertTrue(row.hasMoreItems)
        assertTrue(seenHolders.toString(), seenHolders.containsAll(listOf("BigBannerBlockViewHolder", "BannersBlockViewHolder", "RowBlockViewHolder")))

        // The movies tab: a navigation page with its sub-pages as tabs.
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
        bottomNav.selectedItemId = bottomNav.menu.children.first { it.title == "Movies" }.itemId
        val navigation = awaitValue { activity.pageFragment<NavigationPageFragment>() }
        val tabs = navigation.requireView().findViewById<TabLayout>(R.id.tabLayout)!!
        // The first sub-page's fragment resumes once the pager lays out, after the tabs are made.
        awaitValue { activity.drawFrame(); tabs.takeIf { it.tabCount == 2 && activity.shownPages() == listOf("page-movies-new") } }
        assertEquals(listOf("New", "Series"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(1)!!.select()
        awaitValue { activity.drawFrame(); true.takeIf { activity.shownPages() == listOf("page-movies-series") } }
        val series = activity.pageFragment<BlocksPageFragment>()!!
        val seriesItems = activity.scrollUntil(series, mutableSetOf()) { items ->
            items.takeIf { it.any { item -> item is BlockCardCollectionWithItems } }
        }
        val seriesRow = seriesItems.filterIsInstance<BlockCardCollectionWithItems>().single()
        assertEquals("col-series", seriesRow.collection.id)
        assertTrue(seriesRow.items.isNotEmpty())
        assertTrue(seriesRow.items.all { it.cardInfo.deeplink.orEmpty().startsWith("talnemex://series/") })
        // Its vertical cards' posters are 2:3 (a poster 0 high never starts its load, nor shows its placeholder).
        awaitValue { activity.drawFrame(); findView(series.requireView()) { it.id == R.id.poster && it.isShown && it.height > it.width } }
    }

    @Test
    fun bannersRowShowsNoRemovedBanner() {
        // The banners row's looped list, over banners that fill its width, two beside the current one laid out.
        val banners = mutableListOf("Amber", "Birch", "Cedar")
        val wrapped = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = banners.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100) }
            ) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = banners[position]
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = DiscreteScrollView(activity).apply { setOffscreenItems(2); adapter = InfiniteScrollAdapter(wrapped) }
        activity.setContentView(list)
        val shown = { list.children.map { (it as TextView).text.toString() }.toList() }
        awaitValue { shown().takeIf { "Cedar" in it } }

        banners.removeAt(2)
        wrapped.notifyItemRemoved(2)
        val after = awaitValue { list.takeIf { !it.isLayoutRequested }?.let { shown() } }
        assertTrue(after.toString(), after.isNotEmpty() && "Cedar" !in after)
    }

    @Test
    fun liveProgressResetHidesTheIndicator() {
        // A live program's progress bar, as the sport rows and the live line bind it: half of its hour gone.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val bar = LinearProgressIndicator(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(bar) })
        val now = ManagerHolder.ntp.currentTimeMillis()
        bar.updateProgress(Date(now - 1_800_000), Date(now + 1_800_000))
        awaitValue { bar.takeIf { it.progress == 50 && it.visibility == View.VISIBLE } }

        // Reset, it no longer shows that program's progress.
        bar.resetProgress()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(View.INVISIBLE, bar.visibility)
    }

    private fun List<Any>.titlesOf(blockId: String): List<String?> =
        filterIsInstance<CardsBlockItem>().single { it.id == blockId }.items.map { (it as CardItem).cardInfo.title }

    /** The page ids of the block pages shown (resumed) now. */
    private fun MainActivity.shownPages(): List<String> =
        allFragments(supportFragmentManager.fragments).filterIsInstance<BlocksPageFragment>().filter { it.isResumed }
            .map { BlocksPageFragmentArgs.fromBundle(it.requireArguments()).pageId }

    /**
     * Scrolls [page]'s list down step by step, as the user does (each block loads as it comes near), until
     * [loaded] accepts the page's items; notes the holders the list shows on the way in [seenHolders].
     */
    private fun MainActivity.scrollUntil(
        page: BlocksPageFragment,
        seenHolders: MutableSet<String>,
        loaded: (List<Any>) -> List<Any>?
    ): List<Any> {
        val viewModel = ViewModelProvider(page)[BlocksPageViewModel::class.java]
        val list = page.requireView().findViewById<RecyclerView>(R.id.blocksList)!!
        return awaitValue {
            drawFrame()
            list.children.forEach { seenHolders += list.getChildViewHolder(it).javaClass.simpleName }
            list.scrollBy(0, 60)
            (viewModel.stateHandler.content as? BlocksPageState)?.items?.let(loaded)
        }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
