/*
 * Fetches rent plans and their cards, and turns plans into purchasable items paired with the
 * available payment methods. Plan DTOs fetched by content id alone are kept in a per-content cache
 * with a one-minute age, while requests carrying a promo code go straight to the API.
 * observeRentPlans drives the work: each emission of payment methods triggers a plan lookup and a
 * conversion of every DTO into a rent item.
 */
package com.talnemex.common.content.rentPlans

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.helpers.cache.LastLoadedDataCache
import com.talnemex.common.payments.products.dtos.RentPlanDto
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object RentPlansRepository {

    /**
     * Keyed by content id and shared by all callers, since the repository is a singleton object.
     */
    private val rentsPlanDtosCacheMap = ConcurrentHashMap<String, LastLoadedDataCache<List<RentPlanDto>>>()

    private suspend fun getRentPlanDtosByContentId(contentId: String): List<RentPlanDto> {
        // On a concurrent map, getOrPut may run this factory more than once under contention, but
        // only one cache per id is kept and returned.
        val cache = rentsPlanDtosCacheMap.getOrPut(contentId) {
            // Each cache is built with a one-minute (60,000 ms) age and a loader bound to this
            // content id only.
            LastLoadedDataCache(
                TimeUnit.MINUTES.toMillis(1),
            ) {
                ApiSet.rentPlans.getRentPlans(contentId).data
            }
        }
        return cache.getOrReload()
    }

    /**
     * @param rentPlanId id of the rent plan whose cards are requested
     */
    suspend fun getRentPlanCards(
        rentPlanId: String?,
        types: Array<ContentType>
    ): List<CardInfo> {
        // DTOs that CardInfo.fromDto maps to null are dropped from the result.
        return ApiSet.rentPlans.getRentPlansCards(
            types = types.joinToString(separator = ",") { it.key },
            rentPlanId = rentPlanId,
        ).data.mapNotNull { CardInfo.fromDto(it) }
    }

    /**
     * @param contentId - may be null, if promoCode is provided.
     */
    fun observeRentPlans(
        contentId: String?,
        promoCode: PromoCodeItem?
    ): Flow<List<PlanItem.Rent>> =
        RepositoryHolder.paymentMethodsRepository.observeAvailablePaymentMethods(promoCode?.code)
            .map { methods ->
                val rentPlanDtos = if (promoCode == null && contentId != null) {
                    // Only the promo-free, content-specific lookup uses the cache, because the
                    // cache key has no room for a promo id.
                    getRentPlanDtosByContentId(contentId)
                } else {
                    // A promo code or a missing content id bypasses the cache and calls the API on
                    // every emission; with both null, the request carries neither filter.
                    ApiSet.rentPlans.getRentPlans(contentId, catalogPromoId = promoCode?.id).data
                }
                rentPlanDtos.mapNotNull {
                    // Plans for which create returns null are left out of the emitted list.
                    PlanItem.Rent.create(it, methods, promoCode?.id)
                }
            }

    /**
     * Observes rent plans for the given promo code when the content id is not known.
     */
    fun observeRentPlansForPromoCode(promoCode: PromoCodeItem): Flow<List<PlanItem.Rent>> =
        observeRentPlans(null, promoCode)
}
