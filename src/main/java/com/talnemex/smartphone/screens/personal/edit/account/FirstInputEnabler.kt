/*
 * Copies each Boolean passed to onEnabledChanged onto the enabled state of the binding's
 * firstInputLayout.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import app.ui.binding.FormLayoutBinding

internal class FirstInputEnabler(private val binding: FormLayoutBinding) {
    fun onEnabledChanged(p1: Boolean) {
        this.binding.firstInputLayout.isEnabled = p1
    }
}
