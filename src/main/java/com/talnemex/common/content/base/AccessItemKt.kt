/*
 * Picks the string resource to show when content access fails.
 */
@file:JvmName("AccessItemKt")

package com.talnemex.common.content.base

import com.talnemex.common.StringResources

/**
 * A null item gives errorNoAccess. A non-null item gives a message only for the four fail reasons,
 * and null otherwise.
 */
fun getErrorRes(item: AccessItem?): Int? = if (item != null) {
    when (item.reason) {
        AccessItem.ReasonType.NOT_PURCHASED -> StringResources.errorNotPurchased
        AccessItem.ReasonType.NOT_AUTHORIZED -> StringResources.errorNotAuthorized
        AccessItem.ReasonType.SUBSCRIPTION_ON_HOLD -> StringResources.errorSubscriptionOnHold
        AccessItem.ReasonType.RESTRICTED_BY_GEO -> StringResources.errorRestrictedByGeo
        else -> null
    }
} else {
    StringResources.errorNoAccess
}
