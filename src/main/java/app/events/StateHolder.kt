/*
 * Holds one current value that accept replaces. flow() exposes it read-only, and that StateFlow
 * does not re-emit a value equal to the current one.
 */
package app.events

import app.player.Consumer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StateHolder < T >(initialValue: T) : Consumer< T > {
    private val state = MutableStateFlow< T >(initialValue)

    override fun accept(value: T)  {
        state.value = value
    }

    fun flow(): StateFlow<T>  {
        return state.asStateFlow()
    }
}
