/*
 * Runs the given dismiss callback each time it is invoked, adding nothing else.
 */
package com.talnemex.smartphone.screens.personal.devices

internal class DismissEditDialogOnConfirm(private val dismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        dismiss()
    }
}
