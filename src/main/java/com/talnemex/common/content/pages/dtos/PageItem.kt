/*
 * Turns page JSON objects into a sealed tree of presentation pages and offers lookups over that
 * tree. fromDto picks a subclass from the page's object type string and recurses into subpages
 * with isNested set, so only top-level pages can become the index page. Unsupported or incomplete
 * pages come back as null and are dropped from their parent's list. Every page carries a
 * PageItemInfo: its slug, or its id when the slug is blank, becomes the analytics id, and its
 * screen feeds the cards context. The list extensions search the tree by id and pick the index
 * page, and setIndexPage copies a page with a new index flag.
 */
package com.talnemex.common.content.pages.dtos

import android.os.Parcelable
import app.security.KeyProvider
import com.talnemex.analytics.ResourceType
import com.talnemex.common.AppResources
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsListInfo
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.base.ContentElement
import com.talnemex.common.content.cardCollection.CardCollection
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.images.CardImages
import com.talnemex.common.content.images.Image
import com.talnemex.common.utils.hideDownloadsPage
import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.SluggableItem
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * Searches depth-first in list order, so an earlier page's whole subtree is searched before any
 * later sibling. firstNotNullOf throws when nothing matches, and runCatching turns that into null.
 * Looking up an id that exists at no level therefore returns null rather than throwing.
 */
fun List<PageItem>.findPageById(pageId: String): PageItem? = runCatching {
    firstNotNullOf {
        if (pageId == it.id) it else it.getSubpages()?.findPageById(pageId)
    }
}.getOrNull()

/**
 * Only Navigation and Blocks pages can hold children, so the search above stops at every other
 * subtype. A Blocks page may return an empty list rather than null.
 */
fun PageItem.getSubpages(): List<PageItem>? = when (this) {
    is PageItem.Navigation -> subpages
    is PageItem.Blocks -> subpages
    else -> null
}

fun List<PageItem>.mainPageIndex(): Int {
    // indexOfFirst returns -1 when no page is flagged, and that falls back to 0. For example,
    // flags [false, true, true] give 1, and [false, false] give 0. An empty list also gives 0, so
    // callers must check the size before indexing.
    return indexOfFirst { it.info.indexPage }.takeIf { it >= 0 } ?: 0
}

/**
 * The page id serves as both the card id and the resource id, and the catalog preview becomes the
 * 2:3 card image. There is no deeplink and no progress, so the card only identifies the page.
 */
fun PageItem.toCardInfo(): CardInfo {
    val imageUrl = info.catalogPreview
    return CardInfo(
        id = id,
        resourceId = id,
        contentType = ContentType.PAGES,
        title = info.name,
        contentImage = CardImages(
            card2By3 = imageUrl
        ),
        deeplink = null, inappropriate = false, progress = null
    )
}

/**
 * Only the watch-later and favorites types map to user-based card lists. Every other type gives
 * null, which makes BuiltIn.listInfo return null.
 */
internal fun PageItem.BuiltIn.Type.toCardsType(): CardsType? = when (this) {
    PageItem.BuiltIn.Type.WATCH_LATER -> CardsType.UserBased.ContinueWatching
    PageItem.BuiltIn.Type.FAVORITES -> CardsType.UserBased.Favourites
    else -> null
}

/**
 * Presentation object for pages built from [PageDto].
 */
sealed class PageItem : Identifiable, Serializable, Parcelable, ContentElement {
    /**
     * fromDto compares these strings with the JSON object field to choose the page subtype.
     */
    companion object {
        const val mainPageType = "main_page"
        const val competitionPageType = "competition_page"
        const val contentPageType = "content_page"
        const val builtInPageType = "built_in_page"
        const val epgPageType = "epg_page"
        const val subscribePageType = "subscribe_page"
        const val singleCardCollectionPageType = "single_card_collection_page"
        const val webPageType = "web_page"
        const val searchPageType = "search_page"
        const val personalPageType = "personal_page"

        /**
         * A search page gets these types only when its JSON has no resource_types at all. An empty
         * list from JSON is kept as it is.
         */
        private val DEFAULT_SEARCH_RESOURCE_TYPES = listOf(
            "channels",
            "movies",
            "series",
            "program_events",
            "audio_shows"
        )

        /**
         * fromDto looks a page up here by uid first, then by its object type with "_page" removed.
         * For example, a page of type "epg_page" with an unknown uid gets the epg icon.
         */
        private val predefinedImagesByUid: Map<String, Int> = mapOf(
            "main" to AppResources.mainIcon,
            "epg" to AppResources.epgIcon,
            "tv" to AppResources.tvIcon,
            "radio" to AppResources.radioIcon,
            "movies" to AppResources.moviesIcon,
            "series" to AppResources.seriesIcon,
            "search" to AppResources.searchIcon,
            "personal" to AppResources.personalIcon,
            "subscription" to AppResources.subscriptionIcon
        )

        /**
         * The slug does three jobs: it picks the Type by matching a key, falling back to OTHER; it
         * becomes the screen; and it becomes the analytics id unless blank, in which case the id
         * is used.
         */
        private fun createBuiltInPage(
            id: String,
            slug: String,
            name: String,
            predefinedImageRes: Int? = null
        ) = BuiltIn(
            info = PageItemInfo(
                id = id,
                slug = slug,
                name = name,
                predefinedImageRes = predefinedImageRes,
                screen = slug
            ),
            type = BuiltIn.Type.values().firstOrNull { it.key == slug } ?: BuiltIn.Type.OTHER,
            analyticId = slug.takeIf { it.isNotBlank() } ?: id
        )

        /**
         * The slug "downloads" resolves to Type.DOWNLOADS. The title is read from the
         * application's resources, so TvApplication.instance must already exist.
         */
        private fun createDownloadsPage(): BuiltIn = createBuiltInPage(
            id = "downloads",
            slug = "downloads",
            name = TvApplication.instance.resources.getString(StringResources.downloadsTitle)
        )

        private fun fromTabDto(tab: TabDto): BuiltIn {
            // Resource type keys that match no ContentType are dropped silently rather than
            // failing the tab.
            val resourceTypes = tab.resource_types.mapNotNull { key ->
                ContentType.values().firstOrNull { it.key == key }
            }
            // The screen is the tab type followed by what VoteOffer.toContext returns for the
            // resolved content types. The tab type is also used as the analytics id.
            return BuiltIn(
                PageItemInfo(
                    id = tab.id,
                    slug = tab.type,
                    name = tab.title,
                    contentTypes = resourceTypes,
                    screen = tab.type + PageBlockType.VoteOffer.toContext(resourceTypes)
                ),
                tab.type?.let { type -> BuiltIn.Type.values().find { it.key == type } } ?: BuiltIn.Type.OTHER,
                tab.type
            )
        }

        // Strips the "2" suffix of v2 built-in slugs when the rest is a known page key.
        private fun fromV2BuiltIn(slug: String): String {
            // For example, "favorites2" becomes "favorites", "search2" becomes "search", and
            // "foo2" stays "foo2".
            val f = slug.removeSuffix("2")
            // "search" and "epg" are kept even though no BuiltIn.Type has those keys. For those
            // slugs, fromDto's built-in branch finds no Type and returns null.
            return if (BuiltIn.Type.values().any { it.key == f } || f in listOf("search", "epg"))
                f
            else
                slug
        }

        /**
         * The index flag is set, so mainPageIndex selects this page when it is in the list. It has
         * no blocks and no subpages.
         */
        fun createEmptyMainPage(): Blocks = Blocks(
            info = PageItemInfo(
                id = "id_empty_page",
                slug = "slug_empty_page",
                name = TvApplication.instance.resources.getString(StringResources.emptyMainPageTitle),
                indexPage = true
            )
        )

        /**
         * isNested is true only for the recursive call on subpages. It forces indexPage to false,
         * so a nested page never claims the index position. Returns null for unknown object types
         * and for pages missing required data.
         */
        fun fromDto(dto: PageDto, isNested: Boolean): PageItem? {
            val info = PageItemInfo(
                id = dto.id,
                slug = dto.slug,
                name = dto.name.orEmpty(),
                catalogPreview = Image.catalogPreview(dto.images),
                icon = Image.icon(dto.images),
                iconFilled = Image.iconFilled(dto.images),
                predefinedImageRes = predefinedImagesByUid[dto.uid]
                    ?: predefinedImagesByUid[dto.type?.removeSuffix("_page")],
                screen = dto.slug,
                indexPage = dto.indexPage == true && !isNested,
                resourceTypes = dto.resourceTypes
            )
            when (dto.type) {
                mainPageType,
                competitionPageType,
                contentPageType -> {
                    // For example, blocks [Expandable, Banner, Expandable] give expandedCardsBlock
                    // set to the first and firstLevelBlocks set to [Banner]. Only index 0 is taken
                    // as the expanded block, and every expandable block is filtered out of the
                    // first-level list. An expandable block at any later position is therefore
                    // dropped entirely.
                    val blocks = PageBlockItem.blocksFromPageDto(dto)
                    val expandedCardsBlock = blocks.getOrNull(0)?.type as? PageBlockType.ExpandableCardCollectionBlock
                    val firstLevelBlocks = blocks.filter { it.type !is PageBlockType.ExpandableCardCollectionBlock }
                    // Subpages whose own conversion returns null are removed, which can leave an
                    // empty list.
                    val subpages = dto.subpages.orEmpty().mapNotNull { fromDto(it, true) }
                    val navigationStyle = dto.navigationStyle?.let { style ->
                        NavigationStyle.values().find { it.key == style }
                    }
                    // Tabs navigation needs both the "tabs" style and at least one surviving
                    // subpage. In every other case, including an unknown or "cards" style, the
                    // page becomes Blocks and keeps its subpages.
                    return if (navigationStyle == NavigationStyle.TABS && subpages.isNotEmpty()) {
                        Navigation(
                            info = info,
                            subpages = subpages,
                            blocks = firstLevelBlocks,
                            expandedCardsBlock = expandedCardsBlock
                        )
                    } else {
                        Blocks(
                            info = info,
                            blocks = firstLevelBlocks,
                            expandedCardsBlock = expandedCardsBlock,
                            subpages = subpages
                        )
                    }
                }

                builtInPageType -> {
                    // The slug is first normalised from its v2 form. A slug matching no Type, or
                    // one matching "other", makes the whole page unsupported.
                    val type = fromV2BuiltIn(dto.slug).let { slug ->
                        BuiltIn.Type.values().find { it.key == slug }
                    }?.takeIf {
                        it != BuiltIn.Type.OTHER
                    } ?: return null

                    // The analytics id is the raw JSON slug, not the normalised one, and falls
                    // back to the id when that slug is blank.
                    return BuiltIn(info, type, dto.slug?.takeIf { it.isNotBlank() } ?: dto.id)
                }

                epgPageType -> return Epg(info)
                subscribePageType -> return Products(info)
                // A missing URL becomes an empty string, and the external browser is used only
                // when the JSON says true.
                webPageType -> return Web(info, dto.url.orEmpty(), dto.openInExternalBrowser == true)
                personalPageType -> {
                    // A missing tabs field drops the page. An empty tabs list still yields a
                    // Navigation page, holding at most the downloads page, which is appended after
                    // every tab unless hideDownloadsPage() is true.
                    val subpages = dto.tabs?.let { tabs ->
                        tabs.map { fromTabDto(it) } + if (hideDownloadsPage()) {
                            emptyList()
                        } else {
                            listOf(createDownloadsPage())
                        }
                    } ?: return null

                    return Navigation(info, subpages, isPersonal = true)
                }

                singleCardCollectionPageType -> {
                    // Only block types matter here, and the first block of each kind wins
                    // regardless of its position.
                    val blocks = PageBlockItem.blocksFromPageDto(dto).map { it.type }

                    return SingleCollection(
                        info = info,
                        bigBannersBlock = blocks.filterIsInstance<PageBlockType.BigBanners>().firstOrNull(),
                        middleBannersBlock = blocks.filterIsInstance<PageBlockType.MiddleBanners>().firstOrNull(),
                        collection = blocks.filterIsInstance<PageBlockType.Filters>().firstOrNull().let { filters ->
                            blocks.filterIsInstance<PageBlockType.CardCollectionBlock>().firstOrNull()?.collection?.let {
                                // A Filters block, when present, is attached to the collection
                                // through a copy. Without one, the collection is used unchanged.
                                // Without any card collection block, the page is dropped.
                                if (filters == null) {
                                    it
                                } else {
                                    it.copy(
                                        filters = CollectionFiltersItem(
                                            id = filters.id,
                                            filters = filters.filters
                                        )
                                    )
                                }
                            }
                        } ?: return null
                    )
                }

                searchPageType -> {
                    val blocks = PageBlockItem.blocksFromPageDto(dto)
                    // As for content pages, only the first block can be the expanded block, but
                    // the other blocks are not kept at all.
                    val expandedCardsBlock = blocks.firstOrNull()?.type as? PageBlockType.ExpandableCardCollectionBlock
                    return Search(
                        info.takeIf { it.resourceTypes != null }
                            ?: info.copy(resourceTypes = DEFAULT_SEARCH_RESOURCE_TYPES),
                        expandedCardsBlock
                    )
                }

                else -> return null
            }
        }
    }

    abstract val info: PageItemInfo

    override val id get() = info.id
    abstract val analyticId: String
    abstract val analyticType: ResourceType
    /**
     * Built from info.screen, with an empty screen name when screen is null. BuiltIn.listInfo
     * passes this context on to its cards list.
     */
    open val context: CardsContext
        get() = CardsContext.Screen(info.screen.orEmpty())

    /**
     * Rebuilds the same subtype with only the index flag changed. The when covers every sealed
     * subclass, so a new subclass needs its own branch here. Each subclass computes its analytics
     * id from info at construction, while BuiltIn copies its stored one.
     */
    fun setIndexPage(indexPage: Boolean): PageItem {
        val newInfo = info.copy(indexPage = indexPage)
        return when (this) {
            is Blocks -> copy(info = newInfo)
            is Navigation -> copy(info = newInfo)
            is Epg -> copy(info = newInfo)
            is Products -> copy(info = newInfo)
            is Web -> copy(info = newInfo)
            is Search -> copy(info = newInfo)
            is SingleCollection -> copy(info = newInfo)
            is BuiltIn -> copy(info = newInfo)
        }
    }

    /**
     * contentTypes holds parsed ContentType values and is filled only for pages built from tabs.
     * resourceTypes keeps the raw strings from the page JSON.
     */
    @Parcelize
    data class PageItemInfo(
        override val id: String,
        override val slug: String,
        val name: String,
        val contentTypes: List<ContentType> = emptyList(),
        val catalogPreview: Image? = null,
        val icon: Image? = null,
        val iconFilled: Image? = null,
        val predefinedImageRes: Int? = null,
        val screen: String? = null,
        val indexPage: Boolean = false,
        val resourceTypes: List<String>? = null
    ) : SluggableItem, Serializable, Parcelable

    /**
     * Keys are compared with the JSON navigation_style value. Only TABS changes the result of
     * fromDto.
     */
    enum class NavigationStyle(
        override val key: String
    ) : KeyProvider {
        TABS("tabs"),
        CARDS("cards")
    }

    @Parcelize
    data class Epg(override val info: PageItemInfo) : PageItem() {
        override val analyticId: String = info.analyticId()
        override val analyticType: ResourceType = ResourceType.EPG
    }

    @Parcelize
    data class Navigation(
        override val info: PageItemInfo,
        val subpages: List<PageItem>,
        val isPersonal: Boolean = false,
        val blocks: List<PageBlockItem> = emptyList(),
        val expandedCardsBlock: PageBlockType.ExpandableCardCollectionBlock? = null,
    ) : PageItem() {
        override val analyticId: String = info.analyticId()
        override val analyticType: ResourceType = ResourceType.NAVIGATION

        /**
         * Drops subpages and isPersonal and clears the index flag, so the resulting Blocks page
         * cannot be taken as the main page.
         */
        fun toBlocks(name: String): Blocks = Blocks(
            info = info.copy(name = name, indexPage = false),
            blocks = blocks,
            expandedCardsBlock = expandedCardsBlock
        )
    }

    @Parcelize
    data class Products(override val info: PageItemInfo) : PageItem() {
        override val analyticId: String = info.analyticId()
        override val analyticType: ResourceType = ResourceType.PRODUCTS
    }

    @Parcelize
    data class Blocks(
        override val info: PageItemInfo,
        val blocks: List<PageBlockItem> = emptyList(),
        val expandedCardsBlock: PageBlockType.ExpandableCardCollectionBlock? = null,
        val subpages: List<PageItem> = emptyList()
    ) : PageItem() {
        override val analyticId: String = info.analyticId()
        override val analyticType: ResourceType = ResourceType.BLOCKS
    }

    @Parcelize
    data class BuiltIn(
        override val info: PageItemInfo,
        val type: Type,
        override val analyticId: String
    ) : PageItem() {
        override val analyticType: ResourceType = ResourceType.BUILT_IN

        /**
         * Non-null only for WATCH_LATER and FAVORITES, per toCardsType.
         */
        fun listInfo(): CardsListInfo? = type.toCardsType()?.let { cardsType ->
            CardsListInfo(cardsType, context, info.contentTypes)
        }

        @Parcelize
        enum class Type(override val key: String) : KeyProvider, Parcelable {
            PRODUCTS("subscribe"),
            DOWNLOADS("downloads"),
            WATCH_LATER("watch_later"),
            FAVORITES("favorites"),
            PURCHASES("purchases"),
            OTHER("other");
        }
    }

    @Parcelize
    data class Search(
        override val info: PageItemInfo,
        val expandedCardsBlock: PageBlockType.ExpandableCardCollectionBlock? = null
    ) : PageItem() {
        override val analyticId: String = info.analyticId()
        override val analyticType: ResourceType = ResourceType.SEARCH
    }

    @Parcelize
    data class Web(
        override val info: PageItemInfo,
        val url: String,
        val useExternalBrowser: Boolean
    ) : PageItem() {
        override val analyticId: String = info.analyticId()
        override val analyticType: ResourceType = ResourceType.WEB
    }

    @Parcelize
    data class SingleCollection(
        override val info: PageItemInfo,
        val bigBannersBlock: PageBlockType.BigBanners?,
        val middleBannersBlock: PageBlockType.MiddleBanners?,
        val collection: CardCollection
    ) : PageItem() {
        override val analyticId: String = info.analyticId()
        override val analyticType: ResourceType = ResourceType.COLLECTION
    }
}

/**
 * Same rule as built-in pages: the slug, or the id when the slug is blank.
 */
private fun PageItem.PageItemInfo.analyticId(): String = slug.takeIf { it.isNotBlank() } ?: id
