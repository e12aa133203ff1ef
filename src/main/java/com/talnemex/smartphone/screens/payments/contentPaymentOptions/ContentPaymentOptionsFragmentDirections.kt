/*
 * Builds the navigation action from the payment options screen to product details, packing the
 * product id into a Bundle under "productId".
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions

import android.os.Bundle
import androidx.navigation.NavDirections
import res.ViewIds

class ContentPaymentOptionsFragmentDirections private constructor() {
    private data class ActionContentPaymentOptionsToProductDetails(
        val productId: String,
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionContentPaymentOptionsToProductDetails

        /**
         * The getter builds a new Bundle on each access, so changes a caller makes to it do not
         * persist.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("productId", this.productId)
                return result
            }
    }

    companion object {
        fun actionContentPaymentOptionsToProductDetails(productId: String): NavDirections =
            ActionContentPaymentOptionsToProductDetails(productId)
    }
}
