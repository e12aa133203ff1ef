/*
 * Wraps the two empty lambda bodies with composableLambdaInstance under fixed keys and exposes
 * them as shared, typed function values.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object VodContentDetailsFragmentSingletons {

    /**
     * The wrapped result is cast to the Function2 shape of VodContentDetailsEmptyContent, and its
     * key matches that body's trace key.
     */
    @Suppress("UNCHECKED_CAST")
    var lambda1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1694371048,
        false,
        VodContentDetailsEmptyContent
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    var lambda2: Function3<f_2, Composer, Int, Unit> = composableLambdaInstance(
        1991854022,
        false,
        VodContentDetailsEmptyScopedContent
    ) as Function3<f_2, Composer, Int, Unit>
}
