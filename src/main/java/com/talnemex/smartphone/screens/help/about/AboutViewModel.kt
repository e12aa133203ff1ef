/*
 * Exposes the auth config only while the config repository reports it as loaded, otherwise null,
 * and re-reads it on every access.
 */
package com.talnemex.smartphone.screens.help.about

import androidx.lifecycle.ViewModel
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.RepositoryHolder

class AboutViewModel : ViewModel() {
    val authConfig: AuthConfigItem?
        get() = if (RepositoryHolder.configRepository.isConfigLoaded) {
            RepositoryHolder.configRepository.authConfig
        } else {
            null
        }
}
