package com.talnemex.smartphone.screens.personal.edit.account

import app.ui.binding.FormLayoutBinding

internal class PhoneLayoutVisibility(
    private val binding: FormLayoutBinding,
    private val fragment: EditAccountFragment
) : () -> Unit {

    override fun invoke() {
        val phoneLayout = binding.editAccountPhoneLayout
        // Shown only when there is no error and a phone number is present
        var visibility = if (fragment.viewModel.error.value == null && !fragment.viewModel.phone.value.isNullOrBlank()) {
            0
        } else {
            8
        }
        phoneLayout.visibility = visibility
    }
}
