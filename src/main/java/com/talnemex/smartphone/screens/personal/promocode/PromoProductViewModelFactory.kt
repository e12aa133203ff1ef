/*
 * Creates a PromoProductViewModel from the fragment's argument bundle, passing its product and
 * promo code item; the fragment argument is ignored.
 */
package com.talnemex.smartphone.screens.personal.promocode

import android.os.Bundle
import com.talnemex.mvvm.base.MvvmBaseFragment

internal object PromoProductViewModelFactory : (MvvmBaseFragment<*, PromoProductViewModel>, Bundle?) -> PromoProductViewModel {

    override fun invoke(fragment: MvvmBaseFragment<*, PromoProductViewModel>, bundle: Bundle?): PromoProductViewModel {
        // A null bundle is swapped for an empty one, so fromBundle never receives null.
        val args = PromoProductFragmentArgs.fromBundle(bundle ?: Bundle())
        return PromoProductViewModel(args.product, args.promoCodeItem)
    }

}
