/*
 * Wraps the subscription and payment endpoints of ApiSet as suspend calls, and most of them return
 * only the data of the response. Invoice creation, external payment forms and in-app validation
 * are first passed through validateResponse. The ad-flag check is the only cached path. DbCache
 * serves it as a Flow, and each load fetches all subscription pages, sends conditional headers on
 * the first page only, and reduces the result to a boolean. That boolean is stored as
 * SubscriptionAdFlag.
 */
package com.talnemex.common.payments

import android.os.Parcelable
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.response.BaseServerResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.purchases.Purchase
import com.talnemex.common.content.subscriptions.dtos.SubscriptionDto
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.payments.dtos.ExternalPaymentFormDto
import com.talnemex.common.payments.dtos.InvoiceDto
import com.talnemex.common.payments.dtos.PaymentDto
import com.talnemex.common.payments.inapp.InAppValidationDto
import com.talnemex.common.payments.products.dtos.NestedPlanDto
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.parcelize.Parcelize

object ApiSubscriptions {

    /**
     * ApiUtils.loadAll drives the paging and supplies the offset and count for each request, so
     * the result holds every page.
     */
    suspend fun getSubscriptions(): List<SubscriptionDto> = ApiUtils.loadAll { offset, count ->
        ApiSet.subscriptions.subscriptions(offset, count)
    }

    /**
     * The cache key is the sum of the hash codes of the token and the product set. A set's hash
     * code does not depend on element order, so the same ids in any order give the same key. One
     * hour and fourteen days are passed to DbCache unchanged.
     */
    fun hasSubscriptionWithDisableAdProductFlow(
        accessToken: String,
        productIds: Set<String>
    ): Flow<Boolean> = DbCache.getFlow<SubscriptionAdFlag>(
        SubscriptionAdFlag::class.java,
        "${accessToken.hashCode() + productIds.hashCode()}",
        TimeUnit.HOURS.toMillis(1),
        TimeUnit.DAYS.toMillis(14),
    ) { _, lastModified, requestETag ->
        delay(1000)
        // Only the first page carries the cache tag of the whole list
        var eTag: String? = null
        // The load waits one second before fetching. Only the offset 0 request sends If-None-Match
        // and If-Modified-Since, with lastModified rendered by formatDate. Later pages are fetched
        // without conditions, and their tags are discarded.
        val subscriptions = ApiUtils.loadAll { offset, count ->
            if (offset == 0) {
                val (response, newETag) = ApiSet.products.getSubscriptions(
                    offset = offset,
                    limit = count,
                    ifNoneMatch = requestETag,
                    ifModifiedSince = lastModified?.let { formatDate(it) }
                ).toListItemsResult()
                eTag = newETag
                response
            } else {
                val (response, _) = ApiSet.products.getSubscriptions(
                    offset = offset,
                    limit = count,
                ).toListItemsResult()
                response
            }
        }
        // The first-page tag is stored together with the flag. The flag is true if any converted
        // item's product id is in productIds. An empty subscription list or an empty productIds
        // set gives false.
        DataWithTag(data = subscriptions, eTag = eTag).let { loaded ->
            val hasDisableAdProduct = SubscriptionItem.fromDtos(loaded.data, true)
                .any { productIds.contains(it.product.id) }
            DataWithTag(
                data = SubscriptionAdFlag(hasDisableAdProduct),
                eTag = loaded.eTag
            )
        }
    }.map { it.hasDisableAdProduct }

    suspend fun getInAppValidationStatus(productId: String): InAppValidationDto =
        ApiSet.subscriptions.getInAppValidationStatus(productId).data

    suspend fun createRentInvoice(
        invoiceOption: String,
        planType: String,
        paymentMethod: String,
        contentId: String,
        promoCode: String,
    ): OneItemResponse<InvoiceDto> =
        validateResponse(
            ApiSet.subscriptions.createRentInvoices(
                planId = invoiceOption,
                planType = planType,
                paymentMethodType = paymentMethod,
                resourceId = contentId,
                promoCode = promoCode,
            )
        )

    suspend fun createSubscriptionInvoice(
        planId: String,
        paymentMethod: String?,
        promoCode: String?
    ): OneItemResponse<InvoiceDto> = validateResponse(
        ApiSet.subscriptions.createSubscriptionInvoices(
            planId = planId,
            paymentMethodType = paymentMethod,
            promoCode = promoCode
        )
    )

    suspend fun payWithPaymentMethod(
        invoiceId: String,
        type: String,
        methodId: String
    ): PaymentDto = ApiSet.subscriptions.payWithPaymentMethod(
        invoiceId = invoiceId,
        method = type,
        paymentMethodId = methodId
    ).data

    /**
     * Takes the first element of data, so an empty list throws NoSuchElementException.
     */
    suspend fun getPayment(id: String): PaymentDto = ApiSet.subscriptions.getPayments(id).data.first()

    suspend fun payByCash(id: String): PaymentDto = ApiSet.subscriptions.payByCash(id).data

    suspend fun getExternalPaymentForm(id: String): ExternalPaymentFormDto =
        validateResponse(ApiSet.subscriptions.getExternalPayment(id)).data

    suspend fun payOperator(id: String): PaymentDto = ApiSet.subscriptions.payOperator(id).data

    /**
     * Returns the raw server response instead of its data.
     */
    suspend fun payByPromo(code: String) = ApiSet.subscriptions.payByPromo(code)

    /**
     * All ids are sent as one comma-joined value, for example "a,b". Entries for which
     * Purchase.from returns null are dropped.
     */
    suspend fun getPurchases(
        ids: Iterable<String>
    ): List<Purchase> = ApiSet.subscriptions
        .getPurchases(ids.joinToString(separator = ","))
        .data
        .mapNotNull { Purchase.from(it) }

    /**
     * Options stay empty for a null or blank confirmation. Otherwise the key embeds the value
     * itself, so "yes" becomes "confirmation[yes]" to "yes".
     */
    suspend fun unsubscribe(
        id: String,
        confirmation: String?
    ): BaseServerResponse = ApiSet.subscriptions.unsubscribe(
        id = id,
        options = if (!confirmation.isNullOrBlank()) mapOf("confirmation[$confirmation]" to confirmation) else emptyMap()
    )

    suspend fun validateInApp(
        receipt: String,
        productId: String
    ): OneItemResponse<InAppValidationDto> =
        validateResponse(ApiSet.subscriptions.validateInApp(
            receipt,
            productId
        ))

    suspend fun getConflictProducts(
        mainProductId: String
    ): List<NestedPlanDto> = ApiSet.subscriptions.getConflictProduct(mainProductId).data

    /**
     * Gives DbCache.getFlow a concrete class to cache, and the Flow's map unwraps it back to a
     * Boolean.
     */
    @Parcelize
    data class SubscriptionAdFlag(val hasDisableAdProduct: Boolean) : Parcelable
}
