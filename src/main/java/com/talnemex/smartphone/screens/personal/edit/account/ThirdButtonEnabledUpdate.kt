/*
 * Enables thirdButton only when the view model reports no error and either accountChanged or
 * profileChanged is true; otherwise it disables it.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import app.ui.binding.FormLayoutBinding

internal class ThirdButtonEnabledUpdate(
    private val binding: FormLayoutBinding,
    private val fragment: EditAccountFragment
) : () -> Unit {
    override fun invoke() {
        binding.thirdButton.isEnabled =
            fragment.viewModel.error.value == null && (fragment.viewModel.accountChanged.value as Boolean || fragment.viewModel.profileChanged.value as Boolean)
    }

}
