/*
 * Supplies a string provider that always returns the empty string.
 */
package com.talnemex.smartphone.screens

internal object EmptyStringProvider : () -> String {
    override fun invoke() = ""
}
