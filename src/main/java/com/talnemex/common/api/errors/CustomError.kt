package com.talnemex.common.api.errors

/**
 * Sealed, so a when over these errors can be exhaustive without an else branch.
 */
sealed class CustomError : Throwable() {

    /** An error binding a PROMO_CODE */
    data object PromoCodeCannotBeActivatedOnThisDeviceError : CustomError()

}
