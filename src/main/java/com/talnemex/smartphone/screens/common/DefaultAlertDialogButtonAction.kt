/*
 * A no-op button action: invoking it does nothing and returns Unit.
 */
package com.talnemex.smartphone.screens.common

private object DefaultAlertDialogButtonAction : () -> Unit {
    override fun invoke() = Unit
}
