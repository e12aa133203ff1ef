/*
 * Holds a loading flag starting false and exposes the parent account view model's featureFaq value
 * as isEditable.
 */
package com.talnemex.smartphone.screens.personal.account.help

import androidx.lifecycle.ViewModel
import com.talnemex.common.utils.FlowUtils
import com.talnemex.smartphone.screens.personal.account.AccountViewModel

class AccountHelpViewModel(
    private val parentData: AccountViewModel
) : ViewModel() {
    val loadingState = FlowUtils.mutableStateFlow(false)
    val isEditable = parentData.featureFaq
}
