/*
 * After a fixed 20-second delay, drops one product's error from the shared errors map under
 * errorMutex, then signals errorsChanged with the current time.
 */
package com.talnemex.common.payments

import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun deletePendingError(identity: ProductIdentity) {
    delay(20L.toDuration(DurationUnit.SECONDS))
    // Removal happens under the lock, so it does not overlap other writes to errors that hold
    // errorMutex.
    PaymentStatusManager.errorMutex.withLock { PaymentStatusManager.errors.remove(identity) }
    PaymentStatusManager.errorsChanged.tryEmit(System.currentTimeMillis())
}
