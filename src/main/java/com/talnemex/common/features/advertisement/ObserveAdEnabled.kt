/*
 * Emits whether ads should be shown and whether a "disable ads" button should be offered. A cached
 * set of product ids that disable ads is loaded through paged API calls, refreshed hourly and kept
 * valid for 14 days. An empty set means no such product exists, so ads stay on and the button is
 * hidden. Otherwise each subscription change triggers a check against the current token. The
 * result is combined with the profile's own ad setting.
 */
package com.talnemex.common.features.advertisement

import android.os.Parcelable
import com.talnemex.common.ManagerHolder
import com.talnemex.common.TvApplication
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.UserInfo
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.configs.globalConfig
import com.talnemex.common.payments.ApiSubscriptions
import com.talnemex.utils.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.parcelize.Parcelize
import java.util.concurrent.TimeUnit

object ObserveAdEnabled {

    private val productsWithAdsDisable = DbCache.getFlow(
        clazz = AdvProducts::class.java,
        id = "id",
        updatePeriodMs = TimeUnit.HOURS.toMillis(1),
        validPeriodMs = TimeUnit.DAYS.toMillis(14),
        request = ::loadProductsWithAdsDisable
    ).map {
        // The cache stores the ids wrapped in AdvProducts, so only the bare set flows onward.
        it.list
    }

    private suspend fun loadProductsWithAdsDisable(
        productId: String,
        date: Long?,
        etag: String?
    ): DataWithTag<AdvProducts> {
        val adsDisableProductId = globalConfig.baseConfig.adsDisableProductId
        // With no configured product id, an empty set with a null tag is returned, which interact
        // treats as ads on with no button.
        if (adsDisableProductId.isNotEmpty()) {
            delay(1000)
            // Pages are requested 100 items at a time, passing the previous etag and date as
            // conditional headers.
            val (products, newEtag) = ApiUtils.pagedLoadAll(etag, date) { e, d, offset ->
                ApiSet.products.getProductsIds(adsDisableProductId, offset = offset, limit = 100, ifNoneMatch = e, ifModifiedSince = d).toListItemsResult()
            }
            val set = products.map { it.id }.toSet()
            return DataWithTag(
                AdvProducts(set),
                newEtag
            )
        }
        return DataWithTag(AdvProducts(setOf()), null)
    }

    private fun hasSubscriptionWithDisableAdProductFlow(productIds: Set<String>): Flow<Boolean> {
        return ManagerHolder.subscriptionsManager.observeSubscriptionsChanged()
            .flatMapLatest {
                // Without a token the check yields false, so ads stay enabled.
                UserInfo.tokenInstance?.let { token ->
                    Log.debugFor(this, "[ad] checking if ad enabled")
                    ApiSubscriptions.hasSubscriptionWithDisableAdProductFlow(
                        accessToken = token.accessToken,
                        productIds = productIds
                    )
                } ?: flowOf(false)
            }
            .catch { emit(false) }
    }

    @Parcelize
    data class AdvProducts(val list: Set<String>) : Parcelable

    fun interact(): Flow<AdAvailabilityState> {
        return if (TvApplication.isAdvertisementSupported) {
            val isAdEnabledInProfile = UserInfo.profileFlow
                .map { it?.isAdsEnabled ?: true }
            val isAdEnabledBySubscriptionFlow = productsWithAdsDisable
                .flatMapLatest { productIds ->
                    if (productIds.isEmpty()) {
                        flowOf(AdAvailabilityState(adsEnabled = true, disableAdsButtonEnabled = false))
                    } else {
                        hasSubscriptionWithDisableAdProductFlow(productIds)
                            .map { AdAvailabilityState(adsEnabled = !it, disableAdsButtonEnabled = true) }
                    }
                }
            // Ads show only when both sources allow them, and the button flag comes from the
            // subscription side. For example, profile true and subscription check true gives
            // adsEnabled false with the button shown.
            combine(
                isAdEnabledInProfile,
                isAdEnabledBySubscriptionFlow,
                transform = { fromProfile, fromSubscription ->
                    fromSubscription.copy(adsEnabled = fromProfile && fromSubscription.adsEnabled)
                }
            ).distinctUntilChanged()
        } else {
            // Unsupported builds get a single constant state with ads and button both off.
            flowOf(AdAvailabilityState(adsEnabled = false, disableAdsButtonEnabled = false))
        }
    }
}
