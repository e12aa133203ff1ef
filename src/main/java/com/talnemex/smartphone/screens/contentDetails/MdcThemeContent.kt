/*
 * Shows the dialog content through customDialog inside MdcTheme, using the fragment's current
 * state.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.compose.runtime.Composable
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.smartphone.screens.common.customDialog

private class MdcThemeContent(
    private val fragment: VodContentDetailsFragment,
    private val dialogContent: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        // stateFlow.value is read during composition and is not collected, so later emissions do
        // not recompose this content on their own.
        MdcTheme(content = {
            customDialog(
                fragment.stateFlow.value,
                dialogContent
            )
        })
    }

}
