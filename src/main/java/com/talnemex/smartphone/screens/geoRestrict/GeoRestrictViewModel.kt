/*
 * Gives the screen its base config and signs the user out in the background when asked.
 */
package com.talnemex.smartphone.screens.geoRestrict

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import kotlinx.coroutines.launch

class GeoRestrictViewModel : ViewModel() {
    val baseConfig = RepositoryHolder.configRepository.baseConfig

    fun logoutPressed() {
        viewModelScope.launch {
            // Any failure from the check or from signOut is swallowed. An already signed-out user
            // causes no signOut call.
            runCatching {
                if (UserInfo.isAuthorized()) {
                    RepositoryHolder.userRepository.signOut()
                }
            }
        }
    }
}
