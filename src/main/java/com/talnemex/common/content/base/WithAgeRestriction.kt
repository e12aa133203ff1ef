/*
 * Lets an implementer react when age confirmation is declined; by default it does nothing.
 */
package com.talnemex.common.content.base

interface WithAgeRestriction {
    fun ageConfirmationDeclined() {}
}
