package com.talnemex.common.content.products

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.api.UserInfo
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.CachedCardsRepository
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.helpers.cache.LastLoadedDataCache
import com.talnemex.common.payments.products.dtos.ProductDto
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import app.paging.ItemsChunk
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Product lists are held in per-key caches in this process-wide object, so they live as long as
 * the process and are shared by all callers.
 */
object ProductsRepository : CachedCardsRepository {
    /**
     * Cache for product lists filtered by promo code
     */
    private val promoCodeToProducts = ConcurrentHashMap<String, LastLoadedDataCache<List<ProductDto>>>()

    /**
     * Cache for contentId to associated productIds
     */
    private val contentIdToProductIdsCacheMap = ConcurrentHashMap<String, LastLoadedDataCache<List<String>>>()

    /**
     * Caches for single products that are missing from the loaded products in read-only mode
     */
    private val readOnlyProductsCacheMap = ConcurrentHashMap<String, LastLoadedDataCache<ProductDto>>()

    /**
     * Cache for all products loaded without promo code
     */
    private val productDtosCache = LastLoadedDataCache(TimeUnit.HOURS.toMillis(1)) {
        // Pages through the whole product list in one call; the result is kept for one hour or
        // until a profile change clears it.
        ApiUtils.loadAll { offset, limit -> ApiSet.products.getProducts(offset = offset, limit = limit) }
    }

    /**
     * Flow that emits values when profile is changed, clearing the products cache
     */
    private val profileChangedAndProductCacheResetEvent = UserInfo.profileChangedEvent
        .onEach { productDtosCache.clear() }
        .shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly)

    /**
     * Loads product ids associated with given contentId
     */
    private suspend fun getProductIdsByContentId(contentId: String) =
        ApiUtils.loadAll { offset, limit ->
            ApiSet.products.getProductIdsByContent(contentId, offset, limit)
        }
            .map { it.id }

    /**
     * Returns flow that contains product by given id.
     * If readOnly is true and the product is missing from the loaded products then it will be loaded separately.
     */
    fun observeProduct(
        id: String,
        promoCode: PromoCodeItem? = null,
        readOnly: Boolean = false
    ): Flow<Purchasable.Product> =
        observeProducts(listOf(id), promoCode = promoCode, readOnly = readOnly).map { it.first() }

    /**
     * Returns flow containing list of products associated with given content id.
     */
    fun observeProductsByContent(
        id: String,
        promoCode: PromoCodeItem?
    ): Flow<List<Purchasable.Product>> =
        suspend { getProductIdsByContentId(id) }
            .asFlow()
            .flatMapLatest { observeProducts(it, promoCode = promoCode) }

    /**
     * Returns flow containing list of all products.
     */
    fun observeAllProducts(): Flow<List<Purchasable.Product>> =
        observeProducts()

    /**
     * Returns flow containing list of featured products.
     * If no products are cached then the products will be loaded.
     */
    fun observeFeaturedProducts(): Flow<List<Purchasable.Product>> =
        observeProducts(markers = listOf("featured"))

    /**
     * Returns flow containing list of products associated with given promo code.
     */
    fun observePromoProducts(promoCode: PromoCodeItem): Flow<List<Purchasable.Product>> =
        observeProducts(promoCode = promoCode)

    /**
     * Returns flow that contains list of cached products or all products filtered by given filters.
     * It emits again when available payment methods change or the profile changes.
     */
    private fun observeProducts(
        ids: List<String>? = null,
        markers: List<String>? = null,
        promoCode: PromoCodeItem? = null,
        readOnly: Boolean = false
    ) = combine(
        RepositoryHolder.paymentMethodsRepository.observeAvailablePaymentMethods(promoCode?.code),
        profileChangedAndProductCacheResetEvent.onStart { emit(Unit) }
    ) { paymentMethods, _ ->
        val products = if (promoCode != null) {
            // The cache is keyed by promoCode.id, so two promo items with the same id share one
            // product list for the hour even if their codes differ; payment methods are still
            // requested with promoCode.code.
            promoCodeToProducts
                .getOrPut(promoCode.id) {
                    LastLoadedDataCache(TimeUnit.HOURS.toMillis(1)) {
                        ApiUtils.loadAll { offset, limit ->
                            ApiSet.products.promoProducts(offset, limit, promoCode.id)
                        }
                    }
                }
                .getOrReload()
        } else {
            // The inner products shadows the outer val being assigned, which keeps the same name
            // inside this branch.
            @Suppress("NAME_SHADOWING")
            val products = productDtosCache.getOrReload()

            // In read-only mode the requested products missing from the loaded list are loaded one by one
            // into a separate short-lived cache and put before the loaded products.
            if (!readOnly || ids == null) {
                // Outside read-only mode, or when no ids are requested, an id absent from the
                // loaded list is simply dropped, and observeProduct then fails on first() of an
                // empty list.
                products
            } else {
                val idsSet = products.map { it.id }.toSet()
                // ids.minus keeps the order and duplicates of the requested ids, so a missing id
                // asked for twice is fetched once per occurrence but collected into a
                // LinkedHashSet below; if nothing is missing, missingIds is null and the loaded
                // list is used alone.
                val missingIds = ids.minus(idsSet).takeIf { it.isNotEmpty() }

                (missingIds?.mapTo(LinkedHashSet()) {
                    readOnlyProductsCacheMap
                        .getOrPut(it) { LastLoadedDataCache(60000L) {
                            ApiSet.products.getProductById(it).data
                        } }
                        .getOrReload()
                } ?: emptyList()) + products
            }
        }

        // Filtering by ids keeps the order of the source list, not of the requested ids; products
        // put ahead in read-only mode therefore come first, which observeProduct relies on when
        // taking first().
        products
            .filter { ids == null || it.id in ids }
            .filter { markers == null || !it.markers?.intersect(markers).isNullOrEmpty() }.map {
                Purchasable.Product.fromData(
                    productDto = it,
                    methods = paymentMethods,
                    promoCode = promoCode
                )
            }
    }

    /**
     * Requests a chunk of cards of the product described by given params.
     */
    override suspend fun requestCardsChunk(
        params: CardsParams,
        eTag: String?,
        lastModified: String?
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> =
        requestCardsChunk(params as CardsParams.ParamsForType, eTag, lastModified)

    /**
     * Returns flow of the cards of given types that belong to the product.
     */
    fun getFlow(
        productId: String,
        types: List<ContentType>,
        limit: Int
    ): Flow<CardsCachedItems> =
        getFlow(
            CardsParams.ParamsForType(
                cardsType = CardsType.ProductCards(productId),
                types = types,
                pagination = PaginationParams(limit = limit)
            )
        )

    /**
     * The ParamsForType cast in the override and the ProductCards cast here throw
     * ClassCastException for other params, so this repository only accepts params built by
     * getFlow.
     */
    @Suppress("NOTHING_TO_INLINE")
    private suspend inline fun requestCardsChunk(
        params: CardsParams.ParamsForType,
        eTag: String?,
        lastModified: String?
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> {
        val result = ApiSet.products.getProductCardsItems(
            (params.cardsType as CardsType.ProductCards).productId,
            params.types.map { it.key },
            params.pagination.offset,
            params.pagination.limit,
            emptyMap(),
            lastModified,
            eTag
        ).toListItemsResult()
        // The chunk keeps the eTag from the response so the cards cache can send it back with the
        // next request.
        return DataWithTag(
            ApiUtils.responseToCardsChunk(result.list, params),
            result.eTag
        )
    }

}
