package com.talnemex.smartphone.screens.personal.promocode

import android.os.Bundle
import com.talnemex.mvvm.base.MvvmBaseFragment

/**
 * Builds the view model from navigation arguments, so the product and promo code must be present
 * in the fragment's bundle.
 */
internal object PromoProductViewModelFactory : (MvvmBaseFragment<*, PromoCodeViewModel2>, Bundle?) -> PromoCodeViewModel2 {

    override fun invoke(fragment: MvvmBaseFragment<*, PromoCodeViewModel2>, bundle: Bundle?): PromoCodeViewModel2 {
        // Parsing the bundle fails if required arguments are missing.
        val args = PromoProductFragmentArgs.fromBundle(bundle ?: Bundle())
        return PromoCodeViewModel2(args.product, args.promoCodeItem)
    }

}
