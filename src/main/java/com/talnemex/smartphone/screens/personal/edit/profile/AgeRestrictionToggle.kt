/*
 * Expansion-change callback that flips the shared expanded flag and ignores the value it is
 * passed.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.compose.runtime.MutableState

internal class AgeRestrictionToggle(private val expanded: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(expandedChange: Boolean) {
        expanded.value = !expanded.value
    }
}
