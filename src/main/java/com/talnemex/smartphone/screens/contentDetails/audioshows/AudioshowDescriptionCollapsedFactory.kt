/*
 * Supplies the description's collapsed flag; each call returns a new mutable state that starts
 * collapsed (true).
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object AudioshowDescriptionCollapsedFactory : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(true)
    }
}
