/*
 * A Serializable value for an ad click target and whether to open it in an external browser. Both
 * properties can only be set inside the class, so filled instances come from deserialization, such
 * as the Gson parsing in the ad JavaScript bridge.
 */
package com.talnemex.common.features.advertisement

import java.io.Serializable

class AdUrl : Serializable {
    var url: String? = null
        private set

    var useExternalBrowser: Boolean? = null
        private set

    /**
     * Equality is by value on both nullable fields, so two separately parsed copies compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdUrl) return false

        if (url != other.url) return false
        if (useExternalBrowser != other.useExternalBrowser) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        // A null field contributes 0, so {null, null} hashes to 0.
        result = 31 * result + (useExternalBrowser?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdUrl(url=$url, useExternalBrowser=$useExternalBrowser)"
    }
}
