/*
 * Holds what an alert dialog shows, which is an optional title, a message and up to three button
 * labels, plus callbacks for the chosen result and for dismissal. The secondary constructor takes
 * plain strings, passes them through toHtmlText, and always leaves forceInvalidate false. Equality
 * and hashing cover every field, including the callbacks and the flag. Two states with identical
 * text can therefore still differ.
 */
package com.talnemex.common.dialog

import text.toHtmlText

class AlertDialogState(
    val title: CharSequence? = null,
    val message: CharSequence,
    val positiveButtonText: String? = null,
    val negativeButtonText: String? = null,
    val neutralButtonText: String? = null,
    val onResult: ((Result) -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null,
    val forceInvalidate: Boolean = false
) {
    /**
     * This is the value type handed to onResult. It names one of the three buttons, or NONE.
     */
    enum class Result {
        POSITIVE, NEGATIVE, NEUTRAL, NONE
    }

    /**
     * When toHtmlText returns null for the message, the raw string is used, because message cannot
     * be null. The title has no such fallback.
     */
    constructor(
        title: String? = null,
        message: String,
        positiveButtonText: String? = null,
        negativeButtonText: String? = null,
        neutralButtonText: String? = null,
        onResult: ((Result) -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) : this(
        title = title.toHtmlText(),
        message = message.toHtmlText() ?: message,
        positiveButtonText = positiveButtonText,
        negativeButtonText = negativeButtonText,
        neutralButtonText = neutralButtonText,
        onResult = onResult,
        onDismiss = onDismiss
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertDialogState) return false

        if (title != other.title) return false
        if (message != other.message) return false
        if (positiveButtonText != other.positiveButtonText) return false
        if (negativeButtonText != other.negativeButtonText) return false
        if (neutralButtonText != other.neutralButtonText) return false
        // Lambdas compare by their own equals, so states built with separately created callbacks
        // are unequal even when all text matches.
        if (onResult != other.onResult) return false
        if (onDismiss != other.onDismiss) return false
        // A state that differs only in this flag counts as a new state.
        if (forceInvalidate != other.forceInvalidate) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal states hash alike. A null field contributes 0
     * before the multiply-by-31 chain.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + message.hashCode()
        result = 31 * result + (positiveButtonText?.hashCode() ?: 0)
        result = 31 * result + (negativeButtonText?.hashCode() ?: 0)
        result = 31 * result + (neutralButtonText?.hashCode() ?: 0)
        result = 31 * result + (onResult?.hashCode() ?: 0)
        result = 31 * result + (onDismiss?.hashCode() ?: 0)
        result = 31 * result + forceInvalidate.hashCode()
        return result
    }

    /**
     * Callbacks appear in their default string form, not their behaviour.
     */
    override fun toString(): String {
        return "AlertDialogState(title=$title, message=$message, positiveButtonText=$positiveButtonText, negativeButtonText=$negativeButtonText, neutralButtonText=$neutralButtonText, onResult=$onResult, onDismiss=$onDismiss, forceInvalidate=$forceInvalidate)"
    }
}
