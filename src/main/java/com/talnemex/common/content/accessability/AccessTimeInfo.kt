/*
 * Models whether content has access and, for limited rents, turns the rent's expiry into a
 * localized time-left text. Present reads the expiry date and rent period once at construction,
 * only from Rented or RentActivated statuses. getPurchaseInfoText then subtracts the current time
 * from that expiry and formats the result.
 */
package com.talnemex.common.content.accessability

import android.content.res.Resources
import com.talnemex.common.ManagerHolder
import com.talnemex.common.StringResources
import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.content.purchases.AccessStatus
import com.talnemex.common.helpers.time.DurationFormatter
import java.util.Date

sealed class AccessTimeInfo {
    object Absent : AccessTimeInfo()
    data class Present(val content: PurchasableIdentity.Content?, val status: AccessStatus) :
        AccessTimeInfo() {
        /**
         * Null for every status except the two rent kinds, and likewise for the period below.
         */
        private val accessExpiresAt: Date? = when (status) {
            is AccessStatus.Purchased.Rented -> status.expiresAt
            is AccessStatus.Purchased.RentActivated -> status.expiresAt
            else -> null
        }
        private val availableForDuration: PeriodItem? = when (status) {
            is AccessStatus.Purchased.Rented -> status.availableForDuration
            is AccessStatus.Purchased.RentActivated -> status.availableForDuration
            else -> null
        }

        // Remaining rent time, only for limited rents
        fun getPurchaseInfoText(resources: Resources): String? =
            if (status !is AccessStatus.Purchased.Unlimited && availableForDuration != null && availableForDuration.isUnlimited == false) {
                // Reached only when isUnlimited is exactly false, so a null flag counts as not
                // limited. Now is taken from ManagerHolder.ntp in milliseconds, matching
                // Date.time.
                val now = ManagerHolder.ntp.currentTimeMillis()
                // The expiry must be non-null whenever a limited period exists, or this throws;
                // after expiry the difference is negative and passed on unchanged.
                val diff = accessExpiresAt!!.time - now

                // formatQuantity yields a quantity and its unit text, used in that order as format
                // arguments.
                val (value, key) = DurationFormatter.formatQuantity(resources, diff)
                resources.getString(StringResources.purchase_info_time_left, value, key)
            } else null
    }
}
