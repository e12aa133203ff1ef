/*
 * Holds the optional promo code argument for a navigation destination and rebuilds it from a
 * Bundle, leaving it null when the "promoCode" key is absent.
 */
package com.talnemex.smartphone.screens.personal.promocode

import android.os.Bundle
import androidx.navigation.NavArgs

data class PromoCodeFragmentArgs(
    val promoCode: String? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromoCodeFragmentArgs {
            bundle.classLoader = PromoCodeFragmentArgs::class.java.classLoader
            return PromoCodeFragmentArgs(
                promoCode = if (bundle.containsKey("promoCode")) bundle.getString("promoCode") else null,
            )
        }
    }
}
