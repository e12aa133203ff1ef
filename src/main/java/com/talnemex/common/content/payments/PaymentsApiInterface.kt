package com.talnemex.common.content.payments

import com.talnemex.common.api.response.BaseServerResponse
import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.content.paymentMethods.PaymentMethodDto
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Actions related to the payments to the servers
 */
interface PaymentsApiInterface {
    /**
     * Get list of user's payment methods
     */
    @GET("/v1/payments/payment_methods.json")
    suspend fun getPaymentMethods(): ListItemsResponse<PaymentMethodDto>

    /**
     * Delete specified payment method
     * @param id ID of payment method
     */
    @DELETE("/v1/payments/payment_methods/{id}")
    suspend fun deletePaymentMethod(@Path("id") id: String): BaseServerResponse

    /**
     * Gets payment history entries for specified page
     * @param offset Offset
     * @param limit Page size
     */
    @GET("/v1/payment_history")
    suspend fun getPaymentHistory(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): ListItemsResponse<PaymentHistoryEntryDto>
}
