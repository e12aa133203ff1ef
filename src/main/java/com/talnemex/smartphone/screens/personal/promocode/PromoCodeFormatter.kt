/*
 * Normalizes a promo code by dropping characters that are not letters, digits or listed symbols,
 * and upper-casing the rest; for example "ab-1 c" becomes "AB-1C".
 */
package com.talnemex.smartphone.screens.personal.promocode

object PromoCodeFormatter {
    fun normalize(value: String): String = buildString(value.length) {
        value.forEach { char ->
            val normalizedChar = when {
                !char.isLetterOrDigit() && char !in "~!@#$%^&*()_+-=\"№;:?*|\\/{}[]'.,`<>" -> null
                !char.isUpperCase() -> char.uppercaseChar()
                else -> char
            }
            normalizedChar?.let(::append)
        }
    }
}
