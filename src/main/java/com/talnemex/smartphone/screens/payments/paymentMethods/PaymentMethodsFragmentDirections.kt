/*
 * Builds the navigation action from the payment methods screen to product details; the private
 * data class keeps the product id and writes it into a fresh Bundle under "productId" each time
 * arguments is read.
 */
package com.talnemex.smartphone.screens.payments.paymentMethods

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talnemex.smartphone.R

class PaymentMethodsFragmentDirections private constructor() {
  private data class ActionPaymentMethodsToProductDetails(
    private val productId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_paymentMethods_to_productDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("productId", this.productId)
        return result
      }
  }

  companion object {
    @JvmStatic
    fun actionToProductDetails(productId: String): NavDirections = ActionPaymentMethodsToProductDetails(productId)
  }
}
