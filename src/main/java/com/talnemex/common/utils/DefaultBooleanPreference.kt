package com.talnemex.common.utils

import com.talnemex.tools.preferences.BooleanPreference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A boolean preference with a default, whose current value can also be observed as a flow.
 */
open class DefaultBooleanPreference(key: String, defaultValue: Boolean) : BooleanPreference(key, defaultValue) {

    private val valueState = MutableStateFlow(value)

    /**
     * Emits the current value and follows every change: a stored value loaded later, a new value
     * or a reset to the default.
     */
    fun observe(): StateFlow<Boolean> = valueState

    override fun notifyValueChangedInternal() {
        super.notifyValueChangedInternal()
        valueState.value = value
    }
}
