/*
 * Loads the avatar list once, when the view model is created. The API call runs on Dispatchers.IO
 * inside runCatching. On success, avatars is replaced with the converted items; on failure, one
 * readable message is emitted on errorMessages.
 */
package com.talnemex.common.features.viewmodels.personal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.api.Api
import com.talnemex.common.users.profiles.items.AvatarItem
import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectAvatarDialogViewModel : ViewModel() {
    /**
     * Starts as an empty list and stays empty if the load fails.
     */
    val avatars: MutableStateFlow<List<AvatarItem>> = FlowUtils.stateFlow(listOf<AvatarItem>())
    val errorMessages: MutableSharedFlow<String> = FlowUtils.eventFlow<String>()

    init {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // runCatching catches the exception, so a failed request becomes an error message
                // instead of crashing the coroutine.
                runCatching {
                    Api().getAvatars()
                }
            }
            result.onFailure {
                errorMessages.emit(ErrorMessage.toErrorMessage(it).message)
            }
            result.onSuccess {
                // mapNotNull drops any DTO for which fromDto returns null, so the list can be
                // shorter than the response data.
                avatars.value = it.data.mapNotNull { AvatarItem.fromDto(it) }
            }
        }
    }

}
