/*
 * Dismisses the delete warning by resetting the fragment's deleteWarningState to null.
 */
package com.talnemex.smartphone.screens.personal.edit.account

internal class ClearDeleteWarningAction(private val fragment: EditAccountFragment) : () -> Unit {
    override fun invoke() {
        fragment.deleteWarningState.value = null
    }

}
