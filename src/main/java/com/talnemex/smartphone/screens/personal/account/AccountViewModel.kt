/*
 * Exposes the FAQ feature flag, read from the base config once when the view model is built.
 */
package com.talnemex.smartphone.screens.personal.account

import androidx.lifecycle.ViewModel
import com.talnemex.common.RepositoryHolder
import toothpick.Scope
import toothpick.ktp.KTP

class AccountViewModel(
    scope: Scope = KTP.openRootScope()
) : ViewModel() {

    val featureFaq = RepositoryHolder.configRepository.baseConfig.featureFaq
}
