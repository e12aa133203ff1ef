/*
 * Declares the Retrofit endpoints for subscriptions, purchases, invoices and payments as suspend
 * functions, so each one runs inside a coroutine and returns the parsed body or throws. Paying
 * takes two steps: first an invoice is created, then each payment call takes an invoice id as a
 * query parameter. In-app purchases also use a pair of calls: a form post validates the purchase,
 * then a status lookup by id follows. Query options fixed in an annotation's URL go with every
 * call.
 */
package com.talnemex.common.payments

import com.talnemex.common.api.response.BaseServerResponse
import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.purchases.PurchaseDto
import com.talnemex.common.content.subscriptions.dtos.SubscriptionDto
import com.talnemex.common.payments.dtos.ExternalPaymentFormDto
import com.talnemex.common.payments.dtos.InvoiceDto
import com.talnemex.common.payments.dtos.PaymentDto
import com.talnemex.common.payments.inapp.InAppValidationDto
import com.talnemex.common.payments.products.dtos.NestedPlanDto

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface RestApiSubscriptionsInterface {
    /**
     * Offset and limit page the list, so offset 20 with limit 10 asks for items 21 to 30.
     */
    @GET("/v3/subscriptions.json?expand[subscription]=plan.product,phase,next_phase,autorenew&fields[product]=id,name&fields[plan]=id,product")
    suspend fun subscriptions(
        @Query("page[offset]") pageOffset: Int,
        @Query("page[limit]") pageLimit: Int
    ): ListItemsResponse<SubscriptionDto>

    /**
     * The id fills the path segment, and each map entry becomes an extra query parameter.
     */
    @DELETE("/v3/subscriptions/{id}")
    suspend fun unsubscribe(
        @Path("id") id: String,
        @QueryMap options: Map<String, String>
    ): BaseServerResponse

    /**
     * The max-stale header lets an HTTP cache answer with a stored response up to 3600 seconds
     * old, if the client has a cache.
     */
    @GET("/v3/subscriptions?expand[subscription]=plan.product&&fields[subscription]=plan&fields[plan]=id,product&fields[product]=id,name")
    @Headers("Cache-Control: max-stale=3600")
    suspend fun getConflictProduct(
        @Query("filter[conflict_with_product_id]") productId: String
    ): ListItemsResponse<NestedPlanDto>

    /**
     * Only purchases with status purchased or active come back, sorted by expires_at.
     */
    @GET("/v4/purchases?sort=expires_at&expand[tvod_purchase]=resource,resource.slug,resource.images,resource.genres,resource.series,resource.series.images&expand[est_purchase]=resource,resource.slug,resource.images,resource.genres,resource.series,resource.series.images&filter[status_in]=purchased,active")
    suspend fun getPurchases(
        @Query("filter[resource_id_in]") filterIdIn: String
    ): ListItemsResponse<PurchaseDto>

    @POST("/v3/payments/invoices.json")
    suspend fun createRentInvoices(
        @Query("plan_id") planId: String,
        @Query("plan_type") planType: String,
        @Query("payment_method_type") paymentMethodType: String,
        @Query("resource_id") resourceId: String,
        @Query("promo_code") promoCode: String
    ): OneItemResponse<InvoiceDto>

    /**
     * Retrofit leaves out a query parameter whose value is null, so the method type and promo code
     * are optional here, unlike in the rent call.
     */
    @POST("/v1/payments/invoices.json")
    suspend fun createSubscriptionInvoices(
        @Query("plan_id") planId: String,
        @Query("payment_method_type") paymentMethodType: String?,
        @Query("promo_code") promoCode: String?
    ): OneItemResponse<InvoiceDto>

    @POST("/v1/payments/operator.json")
    suspend fun payOperator(@Query("invoice_id") invoiceId: String): OneItemResponse<PaymentDto>

    @POST("/v1/payments/cash.json")
    suspend fun payByCash(@Query("invoice_id") invoiceId: String): OneItemResponse<PaymentDto>

    @POST("/v1/payments/promo_code.json")
    suspend fun payByPromo(@Query("invoice_id") invoiceId: String): OneItemResponse<Any>

    /**
     * The method string fills the path segment before .json, which picks the payment endpoint.
     */
    @POST("/v1/payments/{method_type}.json")
    suspend fun payWithPaymentMethod(
        @Path("method_type") method: String,
        @Query("invoice_id") invoiceId: String, @Query("payment_method_id") paymentMethodId: String
    ): OneItemResponse<PaymentDto>

    @POST("/v1/payments/external")
    suspend fun getExternalPayment(
        @Query("plan_id") planId: String
    ): OneItemResponse<ExternalPaymentFormDto>

    /**
     * Form encoding sends data and signature in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/v1/payments/android_purchases.json")
    suspend fun validateInApp(
        @Field("data") data: String,
        @Field("signature") signature: String
    ): OneItemResponse<InAppValidationDto>

    @GET("/v1/payments/android_purchases/status.json")
    suspend fun getInAppValidationStatus(
        @Query("id") id: String
    ): OneItemResponse<InAppValidationDto>

    @GET("/v1/payments.json")
    suspend fun getPayments(
        @Query("filter[id_in]") idIn: String
    ): ListItemsResponse<PaymentDto>
}
