/*
 * Sealed result of mapping availability states to a warning message with a severity.
 */
package com.talnemex.common.ui.watchAvailability

sealed class WarningText(val text: String) {
    class Info(text: String) : WarningText(text)
    class Error(text: String) : WarningText(text)
    object Empty : WarningText("")
}
