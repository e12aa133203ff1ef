/*
 * Builds the navigation action from the product plans screen to product details. Callers get it
 * only through the factory, which hides the private action class. Its arguments getter makes a new
 * Bundle on each access holding just the productId string, and its action id comes from ViewIds.
 */
package com.talnemex.smartphone.screens.payments.productPlans

import android.os.Bundle
import androidx.navigation.NavDirections
import resources.ViewIds

class ProductPlansFragmentDirections private constructor() {
    private data class ActionProductPlansToProductDetails(
        val productId: String
    ) : NavDirections {

        override val actionId: Int = ViewIds.actionProductPlansToProductDetails

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("productId", this.productId)
                return result
            }

    }

    companion object {

        fun actionProductPlansToProductDetails(productId: String): NavDirections =
                ActionProductPlansToProductDetails(productId)

    }
}
