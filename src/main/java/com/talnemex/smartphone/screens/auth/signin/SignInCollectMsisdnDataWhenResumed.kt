/*
 * Mirrors a nullable MSISDN data flow into the visibility and label states of the sign-in MSISDN
 * button, only while the fragment is resumed.
 */
package com.talnemex.smartphone.screens.auth.signin

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.users.dtos.MsisdnDataDto
import com.talnemex.kotlin.extensions.view.getString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import res.StringRes

internal suspend inline fun SignInFragment.collectMsisdnDataWhenResumed(
    flow: Flow<MsisdnDataDto?>,
    signInMsisdnButtonVisible: MutableState<Boolean>,
    signInMsisdnButtonText: MutableState<String>,
) {
    flow
        .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
        .collectLatest { dto ->
            signInMsisdnButtonVisible.value = dto != null
            // A non-null dto with a null msisdn still shows the button, but with the bare label;
            // otherwise the formatted number follows on a second line.
            signInMsisdnButtonText.value = getString(StringRes.signInMsisdnButton) + dto?.msisdn?.let {
                "\n" + phoneHelper.format(it)
            }.orEmpty()
        }
}
